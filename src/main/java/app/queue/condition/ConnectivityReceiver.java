/*
 * Watches connectivity-change broadcasts and, whenever the network is connected or connecting,
 * notifies its listener. JobManager sets itself as that listener.
 */
package app.queue.condition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ConnectivityReceiver implements ManagerExtension {

    private final NetworkCondition networkCondition;
    private ConnectivityListener listener;

    public ConnectivityReceiver(Context context) {
        networkCondition = new NetworkCondition(context);
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive before setListener is called are ignored.
                if (listener == null) {
                    return;
                }
                if (networkCondition.isMet()) {
                    listener.onConnected();
                }
            }
        };
        // Registration happens at construction, before any listener is set.
        context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void setListener(ConnectivityListener listener) {
        this.listener = listener;
    }
}
