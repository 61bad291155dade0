/*
 * Uploads a device id for a user code to the server as background work, and stores the id locally
 * once the server accepts it. enqueueUpload builds a one-time request that waits for a network
 * connection and queues it as unique work keyed by the account id. doWork reads the device id and
 * user code from the same input data, calls the data manager, and blocks until one of the two
 * callbacks fires. A failed or interrupted upload asks WorkManager to retry.
 */
package cm.adwa.kiwoti.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import cm.adwa.kiwoti.data.DataManager;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadDeviceToken extends Worker {

    /**
     * Shared by every request: work starts only while a network connection is available.
     */
    private static Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

    public UploadDeviceToken(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueueUpload(Data data, Context context) {
        OneTimeWorkRequest taskPushDeviceToken = new OneTimeWorkRequest.Builder(UploadDeviceToken.class).setInputData(data).setConstraints(constraints).build();

        WorkManager workManager = WorkManager.getInstance(context);
        // REPLACE means a new upload for the same account id cancels and replaces one still
        // pending, so only the latest data is sent.
        workManager.beginUniqueWork(data.getString("account_id"), ExistingWorkPolicy.REPLACE, taskPushDeviceToken).enqueue();
    }

    @Override
    public Result doWork() {
        Log.d("Working", "===============================  UploadDeviceToken in progress ========================");
        Log.d("push_info", getInputData().getString("device_id") + ", " + getInputData().getString("user_code"));
        final DataManager dataManager = DataManager.getInstance();
        // Counted down once by either callback; failed records which one fired.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicBoolean failed = new AtomicBoolean(false);
        // doWork waits for the callbacks, so the result below reflects whether the upload succeeded.
        dataManager.doUpdateDeviceToken(
                getInputData().getString("device_id"),
                getInputData().getString("user_code"),
                new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("AddedValue", "" + response.toString());
                        // The device id is stored locally only after the server accepts it; on
                        // error nothing is saved and the work is retried.
                        dataManager.saveDeviceToken(UploadDeviceToken.this.getInputData().getString("device_id"));
                        done.countDown();
                    }

                    @Override
                    public void onError(ApiError errorResponse) {
                        Log.e("MinusValue", "" + errorResponse.getLocalizedMessage());
                        failed.set(true);
                        done.countDown();
                    }
                });
        try {
            done.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared, then asks for a
            // later retry.
            Thread.currentThread().interrupt();
            return Result.retry();
        }
        // Reached only after a callback has counted the latch down, so failed already holds that
        // callback's outcome.
        return failed.get() ? Result.retry() : Result.success();
    }


}
