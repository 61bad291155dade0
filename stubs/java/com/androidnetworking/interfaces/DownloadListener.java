// Stand-in for Fast Android Networking (com.androidnetworking), which is not served from Maven Central.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError error);
}
