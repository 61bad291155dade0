/*
 * Runs two queued jobs against StubServer: a bus seat release that is retried after a server
 * failure, and an upload of network logs. Handlers registered on the server record each request so
 * the test can count and inspect them. The release test waits on the task manager's retries, while
 * the log upload is called directly on a prepared cache folder.
 */
package cm.adwa.kiwoti.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

import cm.adwa.kiwoti.AppShell;
import stub.server.Json;
import stub.server.Raw;
import stub.server.StubServer;

/** Queue jobs of the app against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppShell.class)
public class SeatDeflagAndLogUploadTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(0);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void busSeatReleaseIsRetriedUntilTheServerAnswers200() throws Exception {
        // Synchronized because the handler adds from the server's thread while the test reads from
        // its own.
        List<String> bodies = Collections.synchronizedList(new ArrayList<>());
        // The server fails the first release, then accepts.
        StubServer.current().bus("deleteFlagSeat", call -> {
            bodies.add(call.agency + " " + call.body);
            // The first call gets status 500 with an empty body; every later call gets "ok".
            return bodies.size() == 1 ? new Raw(500, "text/plain", new byte[0]) : "ok";
        });

        // Schedules the release for one agency and two seat ids through the app's task manager.
        AppShell.getTaskManager().schedule(new BusSeatDeflagTask("AGENCYX", "S1", "S2"));

        // Waits up to 10 seconds for the retried second call.
        long end = System.currentTimeMillis() + 10_000;
        while (bodies.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // A further pause lets any unexpected third call land before the exact count of two is
        // asserted.
        Thread.sleep(300);
        assertEquals(2, bodies.size());
        // The retried body must carry the agency prefix and both seat ids.
        assertTrue(bodies.get(1), bodies.get(1).startsWith("AGENCYX ") && bodies.get(1).contains("S1") && bodies.get(1).contains("S2"));
    }

    @Test
    public void uploadedLogFileIsDeletedAndNetLogKept() throws Exception {
        List<String> logs = Collections.synchronizedList(new ArrayList<>());
        StubServer.current().train("insertLog", call -> {
            // Keeps the "log" field of each request's JSON, or null if it is absent.
            logs.add(Json.string(call.json(), "log", null));
            return "ok";
        });
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "networkLogs");
        dir.mkdirs();
        // A ".ar" log file with two newline-ended lines is the one expected to be sent and
        // removed.
        File ar = new File(dir, "1.ar");
        try (FileWriter out = new FileWriter(ar)) {
            out.write("GET a\nHTTP 200\n");
        }
        File netLog = new File(dir, "netLog.txt");
        try (FileWriter out = new FileWriter(netLog)) {
            out.write("net");
        }

        // Uploads the folder's logs for the given account in one direct call, without the task
        // manager.
        NetworkLogUploadTask.uploadLogs("a@b.cm", dir, 0, false);

        assertFalse(ar.exists());
        assertTrue(netLog.exists());
        assertEquals(1, logs.size());
        // The sent log is Base64 of the file without its newlines: "GET a\nHTTP 200\n" becomes
        // "GET aHTTP 200".
        assertEquals("GET aHTTP 200", new String(Base64.decode(logs.get(0), Base64.NO_WRAP), StandardCharsets.UTF_8));
    }
}
