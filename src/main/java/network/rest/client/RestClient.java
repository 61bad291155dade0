/*
 * Builds one-shot HTTP requests around HttpURLConnection. get makes a Request, and its setters and
 * prepare configure the connection. execute sends it on the calling thread, while enqueue runs
 * execute and unwrap on a pooled daemon thread and posts the result through a main-looper Handler.
 * The app name, verbose flag and log file are set by init and read by every request on any thread,
 * so these fields are volatile and file appends share one lock. Before init nothing is logged at
 * all, because logFile is null and verbose is false.
 */
package network.rest.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP client. Every reply of the server is an envelope {"error": bool, "value": X}:
 * {@link Request#enqueue} unwraps it and hands X to the callback (as JSONObject, JSONArray,
 * Integer or String, by what it holds), or an {@link ApiError} of type RETURN_FALSE_ERROR when
 * "error" is true. {@link Request#execute} returns the raw reply.
 * <p>
 * After {@link #init}, every request leaves one line in {@code <dataDir>/networkLogs/netLog.txt};
 * the lines of the previous run are archived as a {@code .ar} file, which the app uploads later.
 */
public final class RestClient {
    private static final String TAG = "RestClient";
    static final String LOG_DIR = "networkLogs";
    static final String CURRENT_LOG = "netLog.txt";

    /**
     * The cached pool starts a thread for each concurrent request and reuses idle ones; daemon
     * threads never keep the JVM from exiting.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "rest-client");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Serializes appends from worker threads, so two log lines are never written at once by this
     * process.
     */
    private static final Object LOG_LOCK = new Object();

    /**
     * Written by init and read by log on worker threads. It is empty until init, and init turns a
     * null name into the empty string too.
     */
    private static volatile String appName = "";
    private static volatile boolean verbose;
    private static volatile File logFile;
    private static volatile Handler mainHandler;

    private RestClient() {
    }

    /**
     * Sets the client up: archives the request log of the previous run as networkLogs/<time>.ar,
     * starts a fresh netLog.txt, then runs onReady (on the calling thread).
     *
     * @param verbose also write every request line to logcat
     */
    public static void init(String name, boolean verbose, File dataDir, Runnable onReady) {
        appName = name == null ? "" : name;
        RestClient.verbose = verbose;
        File dir = new File(dataDir, LOG_DIR);
        if (dir.exists() || dir.mkdirs()) {
            File current = new File(dir, CURRENT_LOG);
            // length() is 0 for a missing file, so only a log with content is archived.
            if (current.length() > 0) {
                // The milliseconds are part of the name, so two inits in the same second do not
                // target the same archive file.
                String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
                // If the rename fails, the old lines stay and new ones are appended after them,
                // because logFile still points at netLog.txt.
                if (!current.renameTo(new File(dir, stamp + ".ar"))) {
                    Log.w(TAG, "could not archive " + current);
                }
            }
            logFile = current;
        } else {
            Log.w(TAG, "no log folder " + dir);
            logFile = null;
        }
        if (onReady != null) {
            onReady.run();
        }
    }

    public static Request get(String url) {
        return new Request(url);
    }

    private static Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static void log(String method, String url, String outcome, long startedAt) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. A line
        // holds the start time, app name, method and URL, then for example "-> HTTP 200 (35 ms)",
        // where the time counts until the reply was read.
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(startedAt))
                + " " + appName + " " + method + " " + url + " -> " + outcome
                + " (" + (System.currentTimeMillis() - startedAt) + " ms)";
        if (verbose) {
            Log.d(TAG, line);
        }
        File file = logFile;
        if (file == null) {
            return;
        }
        synchronized (LOG_LOCK) {
            // The file is opened and closed for each line in append mode. A write failure is only
            // logged, so it never fails the request.
            try (Writer writer = new FileWriter(file, true)) {
                writer.write(line);
                writer.write('\n');
            } catch (IOException e) {
                Log.w(TAG, "request log not written", e);
            }
        }
    }

    /**
     * Turns the envelope {"error":…, "value":…} into its value, or throws RETURN_FALSE_ERROR.
     */
    static Object unwrap(NetworkResponse response) throws ApiError {
        // This check runs first, so a non-2xx reply becomes SERVER_ERROR whatever its body holds;
        // status 404, for example, gives the message "HTTP 404".
        if (response.getStatusCode() < 200 || response.getStatusCode() > 299) {
            throw new ApiError(ApiError.ErrorType.SERVER_ERROR, "HTTP " + response.getStatusCode(), null);
        }
        JSONObject envelope;
        try {
            Object parsed = new JSONTokener(response.getBody()).nextValue();
            // An empty or malformed body has already thrown JSONException. A top-level array,
            // string or number, or an object without an error key, is rejected here; this ApiError
            // is not a JSONException, so it leaves the try unchanged.
            if (!(parsed instanceof JSONObject) || !((JSONObject) parsed).has("error")) {
                throw new ApiError(ApiError.ErrorType.PARSE_ERROR, "Not an envelope: " + response.getBody(), null);
            }
            envelope = (JSONObject) parsed;
            // getBoolean also accepts the strings true and false, and any other error value throws
            // JSONException, which yields PARSE_ERROR. The message of RETURN_FALSE_ERROR is the
            // value as text, or "null" when it is absent.
            if (envelope.getBoolean("error")) {
                throw new ApiError(ApiError.ErrorType.RETURN_FALSE_ERROR,
                        String.valueOf(envelope.opt("value")), null);
            }
        } catch (JSONException e) {
            throw new ApiError(ApiError.ErrorType.PARSE_ERROR, e.getMessage(), e);
        }
        Object value = envelope.opt("value");
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // Integral numbers become Integer through intValue(), so 42 parsed as Long or Integer
        // gives Integer 42. Double and Float values, like Booleans, pass through as parsed.
        if (value instanceof Number && !(value instanceof Double || value instanceof Float)) {
            return ((Number) value).intValue();
        }
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof String
                || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        return value.toString();
    }

    /**
     * Wraps a single call. prepare never replaces a connection that is already open, so sending
     * again reuses the one execute has already disconnected.
     */
    public static class Request {
        private final String url;
        private String body;
        private int connectTimeout = 15 * 1000;
        private int readTimeout = 30 * 1000;
        private HttpURLConnection connection;
        /**
         * Keeps a prepare failure so that execute reports it as CONNECTION_ERROR instead of
         * prepare throwing.
         */
        private IOException prepareError;

        public Request(String url) {
            this.url = url;
        }

        public Request setBody(String body) {
            this.body = body;
            return this;
        }

        public Request setConnectTimeout(int millis) {
            this.connectTimeout = millis;
            if (connection != null) {
                connection.setConnectTimeout(millis);
            }
            return this;
        }

        public Request setReadTimeout(int millis) {
            this.readTimeout = millis;
            if (connection != null) {
                connection.setReadTimeout(millis);
            }
            return this;
        }

        /**
         * Opens the connection with the settings made so far; later timeout settings still apply
         * to it. execute/enqueue call it when the caller did not.
         */
        public void prepare() {
            // After a first success or failure, later calls do nothing, so a failed prepare is
            // never retried.
            if (connection != null || prepareError != null) {
                return;
            }
            try {
                // openConnection does not connect yet. A malformed URL throws an IOException and a
                // non-HTTP scheme fails the cast; both end up in prepareError.
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                connection.setUseCaches(false);
            } catch (IOException | ClassCastException e) {
                prepareError = e instanceof IOException ? (IOException) e : new IOException(e);
            }
        }

        private String method() {
            return body == null ? "GET" : "POST";
        }

        /**
         * Sends the request on the calling thread and returns the raw reply.
         *
         * @throws ApiError CONNECTION_ERROR when the server cannot be reached
         */
        public NetworkResponse execute() throws ApiError {
            long startedAt = System.currentTimeMillis();
            prepare();
            try {
                // Rethrown into the catch below, so a prepare failure is logged and reported like
                // any other connection failure.
                if (prepareError != null) {
                    throw prepareError;
                }
                HttpURLConnection c = connection;
                c.setRequestMethod(method());
                c.setRequestProperty("Accept", "application/json");
                if (body != null) {
                    // The fixed length is the UTF-8 byte count, not the character count: "é" is
                    // one char but two bytes.
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                    c.setFixedLengthStreamingMode(bytes.length);
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(bytes);
                    }
                }
                int status = c.getResponseCode();
                // For 4xx and 5xx, getInputStream would throw, so the error stream is read
                // instead. It can be null, which gives an empty body.
                InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
                String text = in == null ? "" : readAll(in);
                c.disconnect();
                // Every status counts as a success here; only unwrap turns a non-2xx status into
                // an error.
                log(method(), url, "HTTP " + status, startedAt);
                return new NetworkResponse(status, text);
            } catch (IOException e) {
                log(method(), url, "failed: " + e.getClass().getSimpleName(), startedAt);
                throw new ApiError(ApiError.ErrorType.CONNECTION_ERROR, e.toString(), e);
            }
        }

        /**
         * Sends the request on a background thread; the callback runs on the main thread with the
         * envelope's value, or with an ApiError.
         */
        @SuppressWarnings("unchecked")
        public <T> void enqueue(ResponseCallback<T> callback) {
            EXECUTOR.execute(() -> {
                Object value;
                try {
                    value = unwrap(execute());
                } catch (ApiError error) {
                    Log.w(TAG, url + ": " + error.getType() + " " + error.getMessage());
                    mainHandler().post(() -> callback.onError(error));
                    return;
                }
                // The cast does not check the value against T, so a mismatch surfaces as
                // ClassCastException where the callback uses its argument.
                mainHandler().post(() -> ((ResponseCallback<Object>) callback).onSuccess(value));
            });
        }

        private static String readAll(InputStream in) throws IOException {
            try (InputStream input = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        }
    }
}
