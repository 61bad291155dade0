/*
 * Downloads one train ticket's PDF through the task queue and keeps the ticket's row in
 * TrainDataBase up to date through the ticket DAO. onAdded checks free storage and writes download
 * state 3. doWork confirms the ticket through DataManager, then downloads the file synchronously
 * into the train folder while posting progress on the event bus. On success it stores the path,
 * the byte size and state 4. A failed download is logged and rethrown, and no state is written for
 * it.
 */
package cm.adwa.kiwoti.task;

import android.util.Log;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.component.EventBusHelper;
import cm.adwa.kiwoti.component.TrainTicketAttachment;
import cm.adwa.kiwoti.model.ExceptionHolder;
import cm.adwa.kiwoti.model.TravelClassInfo;
import cm.adwa.kiwoti.utils.StorageFolders;
import cm.adwa.kiwoti.data.DataManager;

import network.rest.client.NetworkResponse;
import cm.adwa.kiwoti.data.db.train.TrainDataBase;
import cm.adwa.kiwoti.data.db.train.entity.Ticket;

import app.queue.Task;
import app.queue.TaskSpec;
import app.queue.condition.NetworkCondition;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONObject;

public class TrainTicketDownloadTask extends Task {

    private static final String TAG = TrainTicketDownloadTask.class.getSimpleName();

    private final Ticket ticket;

    public TrainTicketDownloadTask(Ticket ticket) {
        super(buildSpec());
        this.ticket = ticket;
        Log.d("ticket", new Gson().toJson(ticket));
    }

    private static TaskSpec buildSpec() {
        TaskSpec.TaskSpecBuilder builder = TaskSpec.builder();
        builder.addCondition(new NetworkCondition());
        builder.setMaxAttempts(1);
        builder.setWakeLock(true);
        builder.setTag("pdf");
        return builder.build();
    }

    private void postProgress(long max, long current) {
        TrainTicketAttachment attachments = new TrainTicketAttachment(ticket);
        EventBusHelper.post(new TravelClassInfo(attachments, max, current));
    }


    @Override
    public boolean shouldRetry(Exception ex) {
        Log.e(TAG, "shouldRetry: ", ex);
        return true;
    }

    @Override
    public void onAdded() {
        // When storage is short, a sticky "space" exception is posted and no state is written.
        if (StorageFolders.hasEnoughStorage()) {
            Log.e(TAG, "onTaskAddedToQueue: " + ticket.getTicketCode());
            TrainDataBase.getInstance(AppShell.getInstance().getApplicationContext()).getTicketDAO().updateTicketDownloadState(ticket, 3);
        } else {
            EventBusHelper.postSticky(new ExceptionHolder(new Exception("space")));
        }
    }

    @Override
    public void onCanceled() {
        EventBusHelper.postSticky(new ExceptionHolder(null));
        Log.e(TAG, "onTaskCancelled: " + ticket.getTicketCode());
        TrainDataBase.getInstance(AppShell.getInstance().getApplicationContext()).getTicketDAO().updateTicketDownloadState(ticket, 2);
    }

    @Override
    public void doWork() throws Exception {
        // No state is written when work starts; the row keeps whatever onAdded or an earlier run
        // set.
        String code = ticket.getTicketCode();
        // The leading 0 with a null solibc selects the train form of the confirmation call.
        NetworkResponse resource = DataManager.getInstance().doNewSynchronizedTicketDownload(0, null, code);
        Log.d("TAG1", resource.toString());
        JSONObject response = new JSONObject(resource.getBody());
        // A body without a boolean "error" throws JSONException, which fails the attempt just like
        // the explicit throw.
        if (response.getBoolean("error")) {

            Log.e("TAG_err", resource.toString());
            throw new Exception("Invalid ticket detail . response : " + resource.getBody());
        }

        Log.d("ticket23", new Gson().toJson(ticket.getRemoteLink()));
        // fileToSave uses the same folder and file name handed to the download, so code T42 gives
        // ticket_T42.pdf and the stored path points at the written file.
        final File fileToSave = new File(StorageFolders.getTrainFolder(), "ticket_" + code + ".pdf");
        Log.d("dir", "" + StorageFolders.getTrainFolder().getAbsolutePath());
        ANRequest download = AndroidNetworking.download(
                        ticket.getRemoteLink(),
                        StorageFolders.getTrainFolder().getAbsolutePath(),
                        "ticket_" + code + ".pdf")
                .build();
        // Progress is passed as (total, progress) to match the (max, current) order of
        // postProgress.
        download.setDownloadProgressListener((progress, total) -> {
            Log.d("downloading...", "" + progress);
            postProgress(total, progress);

        });
        // This listener is not attached to the request; both of its methods are called directly
        // below.
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onError(ANError error) {
                // The error callback only logs, so a failure leaves the stored state untouched.
                Log.e("onError", new Gson().toJson(error));
            }

            @Override
            public void onDownloadComplete() {

                TrainDataBase.getInstance(AppShell.getInstance().getApplicationContext()).getTicketDAO().updateTicketPath(ticket, fileToSave.getAbsolutePath());
                TrainDataBase.getInstance(AppShell.getInstance().getApplicationContext()).getTicketDAO().updateTicketDownloadState(ticket, 4);

            }

        };
        // Blocks until the file is written or the request fails.
        ANResponse dr = download.executeForDownload();
        if (dr.isSuccess()) {
            listener.onDownloadComplete();

            // Byte size comes from the synchronous response; state 4 is written again after the
            // listener's update.
            TrainDataBase.getInstance(AppShell.getInstance().getApplicationContext()).getTicketDAO().updateTicketTotalBytes(ticket, dr.getOkHttpResponse().body().contentLength());
            TrainDataBase.getInstance(AppShell.getInstance().getApplicationContext()).getTicketDAO().updateTicketDownloadState(ticket, 4);

        } else {
            listener.onError(dr.getError());
            // Rethrowing the ANError makes the queue see this attempt as failed.
            throw dr.getError();
        }
    }
}
