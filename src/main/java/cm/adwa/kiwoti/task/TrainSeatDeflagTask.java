package cm.adwa.kiwoti.task;

import android.util.Log;

import cm.adwa.kiwoti.data.DataManager;

import app.queue.a;
import app.queue.d_2;

/**
 * Queued job that releases flagged train seats; retried up to 3 times in the "deFlag" group.
 */
public class TrainSeatDeflagTask extends a {

    private static final String TAG = TrainSeatDeflagTask.class.getSimpleName();
    private final String[] seatCodes;

    public TrainSeatDeflagTask(String... seatCodes) {
        super(buildSpec());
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
        // 0 selects train, which needs no solibc; a non-200 status throws to retry.
        d.a.b.a response = DataManager.getInstance().doNewSynchronizedSeatDeFlag(0, null, seatCodes);
        if (response.a() != 200) {
            throw new Exception("Failed to deFlags " + seatCodes.length + " seats");
        }
    }
}
