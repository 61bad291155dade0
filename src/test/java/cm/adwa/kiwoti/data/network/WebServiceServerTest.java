/*
 * Drives WebService against StubServer and checks the three outcomes a caller sees: parsed data, a
 * refused request and an unreachable server. Every call reports through a ResponseCallback. The
 * Outcome helper collects the result or the error and pumps the main looper until one arrives. The
 * server is started once for the class, so the test that stops it must start it again.
 */
package cm.adwa.kiwoti.data.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonArray;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;
import stub.server.StubServer;

/** WebService against the server stand-in, through libnative's addresses and the HTTP client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebServiceServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(0);
        // The native library is loaded once, before any WebService is built.
        System.loadLibrary("native");
    }

    /** Collects the callback's outcome, running the main looper until it arrives. */
    private static class Outcome<T> implements ResponseCallback<T> {
        /**
         * Atomic references and a volatile flag let the callback write from a thread other than
         * the test's and still be seen by await.
         */
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicReference<ApiError> error = new AtomicReference<>();
        volatile boolean done;

        @Override
        public void onSuccess(T value) {
            result.set(value);
            done = true;
        }

        @Override
        public void onError(ApiError apiError) {
            error.set(apiError);
            done = true;
        }

        /**
         * Polls for up to 10 seconds, idling the main looper every 5 ms so callbacks posted there
         * can run; if neither callback came, the assertion fails the test.
         */
        Outcome<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertEquals("callback reached", true, done);
            return this;
        }
    }

    /**
     * A new WebService per call, built on the Robolectric application context.
     */
    private static WebService webService() {
        return new WebService(RuntimeEnvironment.getApplication());
    }

    @Test
    public void stationsComeFromTheServerData() throws Exception {
        Outcome<JSONArray> outcome = new Outcome<>();
        webService().doRemoteGetStations(outcome);
        outcome.await();

        assertNull(outcome.error.get());
        // Expected stations come from StubServer's own data file, compared position by position on
        // name and code, so order must match too.
        JsonArray expected = StubServer.current().data().array("train_stations.json");
        JSONArray stations = outcome.result.get();
        assertEquals(expected.size(), stations.length());
        for (int i = 0; i < stations.length(); i++) {
            assertEquals(expected.get(i).getAsJsonObject().get("galibc").getAsString(),
                    stations.getJSONObject(i).getString("galibc"));
            assertEquals(expected.get(i).getAsJsonObject().get("gacode").getAsInt(),
                    stations.getJSONObject(i).getInt("gacode"));
        }
    }

    @Test
    public void refusedRequestIsReturnFalseError() throws Exception {
        Outcome<org.json.JSONObject> outcome = new Outcome<>();
        // An application name the server does not know makes it refuse, which surfaces as
        // RETURN_FALSE_ERROR with no result.
        webService().doRemoteGetVersion("NO_SUCH_APPLICATION", outcome);
        outcome.await();

        assertNull(outcome.result.get());
        assertNotNull(outcome.error.get());
        assertEquals(ApiError.ErrorType.RETURN_FALSE_ERROR, outcome.error.get().getType());
    }

    @Test
    public void serverDownIsConnectionError() throws Exception {
        // Stopping the server before the call makes the request fail to connect.
        StubServer.stop();
        try {
            Outcome<JSONArray> outcome = new Outcome<>();
            webService().doRemoteGetStations(outcome);
            outcome.await();

            assertNull(outcome.result.get());
            assertEquals(ApiError.ErrorType.CONNECTION_ERROR, outcome.error.get().getType());
        } finally {
            // Restarting in finally keeps a server running for later tests, since the class starts
            // it only once.
            StubServer.start(0);
        }
    }
}
