/*
 * Condition that holds when the device has an active network that is connected or connecting.
 */
package app.queue.condition;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.queue.ContextAware;

public class NetworkCondition implements Condition, ContextAware {

    /**
     * Transient, so a deserialized instance has no Context until attachContext supplies one.
     * Task.attachContext does this when the task is scheduled.
     */
    private transient Context context;

    public NetworkCondition() {

    }

    NetworkCondition(Context context) {
        this.context = context;
    }

    @Override
    public boolean isMet() {
        final ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports not met when the connectivity service is unavailable or when there is no active
        // network.
        if (manager == null) {
            return false;
        }
        final NetworkInfo info = manager.getActiveNetworkInfo();
        boolean isConnected = false;
        if (info != null) {
            isConnected = info.isConnectedOrConnecting();
        }
        return isConnected;
    }

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }
}
