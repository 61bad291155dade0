package cm.adwa.kiwoti.task;

import android.util.Log;

import cm.adwa.kiwoti.data.DataManager;

import app.queue.a;
import app.queue.d_2;

/**
 * Queued job that releases flagged bus seats of one solibc; retried up to 3 times in the "deFlag"
 * group.
 */
public class BusSeatDeflagTask extends a {

    private static final String TAG = BusSeatDeflagTask.class.getSimpleName();
    private final String solibc;
    private final String[] seatCodes;

    public BusSeatDeflagTask(String solibc, String... seatCodes) {
        super(buildSpec());
        this.solibc = solibc;
        this.seatCodes = seatCodes;
    }

    private static d_2 buildSpec() {
        d_2.b_2 build = d_2.a();
        build.a(new d.a.c.g.d_2());
        build.e(3);
        build.d("deFlag");
        return build.b();
    }

    @Override
    public boolean E(Exception ex) {
        Log.e(TAG, "shouldRetry: ", ex);
        // Always asks for a retry; the spec's retry limit bounds it.
        return true;
    }

    @Override
    public void n() {
        Log.e(TAG, "onTaskAddedToQueue: added to queue " + seatCodes.length + " items");
    }

    @Override
    public void p() {
        Log.e(TAG, "onTaskCancelled: deFlag canceled");
    }

    @Override
    public void r() throws Exception {
        // The first argument 1 selects bus; any status other than 200 throws so the queue retries.
        d.a.b.a response = DataManager.getInstance().doNewSynchronizedSeatDeFlag(1, solibc, seatCodes);
        if (response.a() != 200) {
            throw new Exception("Failed to deFlags " + seatCodes.length + " seats");
        }
    }
}
