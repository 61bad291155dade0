package cm.adwa.kiwoti.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <h1>NetworkUtils</h1>
 * <p>
 * This final static class provides helper methods for reducing the time spent in writing codes
 * and avoiding duplicate code blocks
 *
 */
public final class NetworkUtils {

    /**
     * This method provide a check on whether this device has access to the Internet at the moment
     * @param context used for obtaining the {@link ConnectivityManager}
     * @return boolean indicating whether the device is connected to the Internet
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = null;

        // The system service may be null, and then the result is false.
        if (connectivityManager!=null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }

        // Connecting counts as available, so true does not guarantee traffic can flow yet.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
