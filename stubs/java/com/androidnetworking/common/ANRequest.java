// Stand-in for Fast Android Networking (com.androidnetworking), which is not served from Maven Central.
package com.androidnetworking.common;

import android.util.Log;

import com.androidnetworking.core.MainThreadExecutor;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A request built by {@link com.androidnetworking.AndroidNetworking}: a POST of a string body read
 * back as a JSON object, or a download of a URL into a file. Asynchronous work runs on a pool that
 * starts higher priorities first; listeners run on the builder's executor, the main thread by
 * default.
 */
public class ANRequest {
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final ThreadPoolExecutor NETWORK = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<>(), r -> {
        Thread thread = new Thread(r, "an-request");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile boolean logging;

    private final String method;
    private final String url;
    private final String stringBody;
    private final String dirPath;
    private final String fileName;
    private final Priority priority;
    /**
     * The tag is only stored here and read back by getTag. Fast Android Networking also uses a
     * request's tag to cancel it through AndroidNetworking.cancel, which this stub has no
     * counterpart for.
     */
    private final Object tag;
    private final Executor executor;
    private DownloadProgressListener downloadProgressListener;

    private ANRequest(String method, String url, String stringBody, String dirPath, String fileName,
                      Priority priority, Object tag, Executor executor) {
        this.method = method;
        this.url = url;
        this.stringBody = stringBody;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.priority = priority == null ? Priority.MEDIUM : priority;
        this.tag = tag;
        this.executor = executor == null ? new MainThreadExecutor() : executor;
    }

    /** Turns on logging of every request (AndroidNetworking.enableLogging). */
    public static void setLogging(boolean enabled) {
        logging = enabled;
    }

    public String getUrl() {
        return url;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public Priority getPriority() {
        return priority;
    }

    public Object getTag() {
        return tag;
    }

    public RequestBody getRequestBody() {
        return RequestBody.create(TEXT, stringBody == null ? "" : stringBody);
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.downloadProgressListener = listener;
        return this;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        submit(() -> {
            ANResponse<JSONObject> response = executeForJSONObject();
            executor.execute(() -> {
                if (response.isSuccess()) {
                    listener.onResponse(response.getResult());
                } else {
                    listener.onError(response.getError());
                }
            });
        });
    }

    public void startDownload(DownloadListener listener) {
        submit(() -> {
            ANResponse<String> response = executeForDownload();
            executor.execute(() -> {
                if (response.isSuccess()) {
                    listener.onDownloadComplete();
                } else {
                    listener.onError(response.getError());
                }
            });
        });
    }

    /** Sends the request on the calling thread and reads the reply as a JSON object. */
    public ANResponse<JSONObject> executeForJSONObject() {
        try (Response response = CLIENT.newCall(okRequest()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            log(response.code() + " " + text);
            if (!response.isSuccessful()) {
                return ANResponse.failed(serverError(response, text));
            }
            ANResponse<JSONObject> result = ANResponse.success(new JSONObject(text));
            result.setOkHttpResponse(response);
            return result;
        } catch (IOException e) {
            return ANResponse.failed(connectionError(e));
        } catch (JSONException e) {
            ANError error = new ANError(e);
            error.setErrorDetail(ANError.PARSE_ERROR);
            return ANResponse.failed(error);
        }
    }

    /** Downloads the URL into dirPath/fileName on the calling thread. */
    public ANResponse<String> executeForDownload() {
        try (Response response = CLIENT.newCall(okRequest()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                String text = body == null ? "" : body.string();
                log(response.code() + " " + text);
                return ANResponse.failed(serverError(response, text));
            }
            File dir = new File(dirPath);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            long total = body.contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    DownloadProgressListener progress = downloadProgressListener;
                    if (progress != null) {
                        long bytes = done;
                        new MainThreadExecutor().execute(() -> progress.onProgress(bytes, total));
                    }
                }
            }
            log("downloaded " + done + " bytes to " + new File(dir, fileName));
            ANResponse<String> result = ANResponse.success("success");
            result.setOkHttpResponse(response);
            return result;
        } catch (IOException e) {
            return ANResponse.failed(connectionError(e));
        }
    }

    private Request okRequest() {
        log(method + " " + url);
        Request.Builder builder = new Request.Builder().url(url);
        if ("POST".equals(method)) {
            builder.post(getRequestBody());
        }
        return builder.build();
    }

    private static ANError serverError(Response response, String text) {
        ANError error = new ANError(response);
        error.setErrorCode(response.code());
        error.setErrorBody(text);
        error.setErrorDetail(ANError.RESPONSE_FROM_SERVER_ERROR);
        return error;
    }

    private static ANError connectionError(IOException e) {
        ANError error = new ANError(e);
        error.setErrorDetail(ANError.CONNECTION_ERROR);
        return error;
    }

    private void log(String message) {
        if (logging) {
            Log.d("AndroidNetworking", message);
        }
    }

    private void submit(Runnable work) {
        NETWORK.execute(new Queued(priority, work));
    }

    /** Higher priority first, then first come first served. */
    private static final class Queued implements Runnable, Comparable<Queued> {
        private final Priority priority;
        private final long sequence = SEQUENCE.getAndIncrement();
        private final Runnable work;

        Queued(Priority priority, Runnable work) {
            this.priority = priority;
            this.work = work;
        }

        @Override
        public void run() {
            work.run();
        }

        @Override
        public int compareTo(Queued other) {
            int byPriority = other.priority.ordinal() - priority.ordinal();
            return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private String stringBody;
        private Priority priority = Priority.MEDIUM;
        private Object tag;
        private Executor executor;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addStringBody(String body) {
            this.stringBody = body;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequestBuilder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public ANRequest build() {
            return new ANRequest("POST", url, stringBody, null, null, priority, tag, executor);
        }
    }

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private Priority priority = Priority.MEDIUM;
        private Object tag;
        private Executor executor;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public DownloadBuilder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public ANRequest build() {
            return new ANRequest("GET", url, null, dirPath, fileName, priority, tag, executor);
        }
    }
}
