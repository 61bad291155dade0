/*
 * Queues a network-gated request that releases flagged train seats. doWork sends every seat code
 * in a single DataManager call and throws on any status other than 200, and shouldRetry accepts
 * that exception for another attempt.
 */
package cm.adwa.kiwoti.task;

import android.util.Log;

import cm.adwa.kiwoti.data.DataManager;

import network.rest.client.NetworkResponse;

import app.queue.Task;
import app.queue.TaskSpec;
import app.queue.condition.NetworkCondition;

public class TrainSeatDeflagTask extends Task {

    private static final String TAG = TrainSeatDeflagTask.class.getSimpleName();
    private final String[] seatCodes;

    public TrainSeatDeflagTask(String... seatCodes) {
        super(buildSpec());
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
        Log.e(TAG, "onTaskAddedToQueue: added to queue " + seatCodes.length + " items");
    }

    @Override
    public void onCanceled() {
        Log.e(TAG, "onTaskCancelled: deFlag canceled");
    }

    @Override
    public void doWork() throws Exception {
        // The train form of the call passes 0 and no solibc, where the bus task passes 1 and its
        // solibc.
        NetworkResponse response = DataManager.getInstance().doNewSynchronizedSeatDeFlag(0, null, seatCodes);
        if (response.getStatusCode() != 200) {
            throw new Exception("Failed to deFlags " + seatCodes.length + " seats");
        }
    }
}
