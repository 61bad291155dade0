/*
 * Queues a network-gated request that releases flagged bus seats for one solibc. doWork sends
 * every seat code in a single DataManager call and turns any status other than 200 into an
 * exception, and shouldRetry accepts that exception for another attempt.
 */
package cm.adwa.kiwoti.task;

import android.util.Log;

import cm.adwa.kiwoti.data.DataManager;

import network.rest.client.NetworkResponse;

import app.queue.Task;
import app.queue.TaskSpec;
import app.queue.condition.NetworkCondition;

public class BusSeatDeflagTask extends Task {

    private static final String TAG = BusSeatDeflagTask.class.getSimpleName();
    private final String solibc;
    private final String[] seatCodes;

    public BusSeatDeflagTask(String solibc, String... seatCodes) {
        super(buildSpec());
        this.solibc = solibc;
        this.seatCodes = seatCodes;
    }

    private static TaskSpec buildSpec() {
        TaskSpec.TaskSpecBuilder build = TaskSpec.builder();
        build.addCondition(new NetworkCondition());
        build.setMaxAttempts(3);
        build.setTag("deFlag");
        return build.build();
    }

    @Override
    public boolean shouldRetry(Exception ex) {
        Log.e(TAG, "shouldRetry: ", ex);
        return true;
    }

    @Override
    public void onAdded() {
        // An empty varargs call gives a zero-length array, so this log and the failure message in
        // doWork both report 0 seats.
        Log.e(TAG, "onTaskAddedToQueue: added to queue " + seatCodes.length + " items");
    }

    @Override
    public void onCanceled() {
        Log.e(TAG, "onTaskCancelled: deFlag canceled");
    }

    @Override
    public void doWork() throws Exception {
        // The leading 1 together with the solibc selects the bus form of the call; the train task
        // passes 0 and null instead.
        NetworkResponse response = DataManager.getInstance().doNewSynchronizedSeatDeFlag(1, solibc, seatCodes);
        if (response.getStatusCode() != 200) {
            throw new Exception("Failed to deFlags " + seatCodes.length + " seats");
        }
    }
}
