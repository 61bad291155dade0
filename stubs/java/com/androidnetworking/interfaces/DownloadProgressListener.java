// Stand-in for Fast Android Networking (com.androidnetworking), which is not served from Maven Central.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
