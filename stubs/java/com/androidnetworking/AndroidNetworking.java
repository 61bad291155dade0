// Stand-in for Fast Android Networking (com.androidnetworking), which is not served from Maven Central.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/** Entry point: builders for downloads and POST requests. */
public final class AndroidNetworking {
    private AndroidNetworking() {
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    /** Logs every request and reply to logcat. */
    public static void enableLogging() {
        ANRequest.setLogging(true);
    }
}
