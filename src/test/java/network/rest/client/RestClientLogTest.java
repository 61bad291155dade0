/*
 * Checks RestClient's request log across two init calls on the same data folder. The first run
 * writes request lines to networkLogs/netLog.txt, and the next init archives that text unchanged
 * into a single .ar file. The callback passed to init is counted and must have run once per init.
 */
package network.rest.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.StubServer;

/** The request log that NetworkLogUploadTask uploads: one run's lines become a .ar file at the next init. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestClientLogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void previousRunLogIsArchivedForUpload() throws Exception {
        StubServer.start(0);
        File dataDir = folder.newFolder("data");
        AtomicInteger ready = new AtomicInteger();

        RestClient.init("Kiwoti", false, dataDir, ready::incrementAndGet);
        // The test server's base URL is read from the kiwoti.server system property.
        NetworkResponse response = RestClient.get(System.getProperty("kiwoti.server") + "train/getStationListFrontOffice").execute();
        assertEquals(200, response.getStatusCode());
        File logs = new File(dataDir, "networkLogs");
        String current = new String(Files.readAllBytes(new File(logs, "netLog.txt").toPath()), "UTF-8");
        assertTrue(current, current.contains("getStationListFrontOffice -> HTTP 200"));

        // Initialising again on the same folder is what moves the previous run's log into an
        // archive.
        RestClient.init("Kiwoti", false, dataDir, ready::incrementAndGet);

        File[] archives = logs.listFiles((dir, name) -> name.endsWith(".ar"));
        // Exactly one .ar file, holding only the first run's log.
        assertEquals(1, archives.length);
        assertEquals(current, new String(Files.readAllBytes(archives[0].toPath()), "UTF-8"));
        assertEquals(2, ready.get());
    }
}
