/*
 * Downloads one bus ticket's PDF through the task queue, with the BusTicket object as shared
 * state. onAdded checks free storage before marking the ticket. doWork asks DataManager to confirm
 * the ticket, then downloads the file synchronously into the solibc's bus ticket folder while
 * posting progress on the event bus. Each stage writes a download state (3, 4 or 2) onto the
 * ticket and saves it through updateBusTicket. A failed download is rethrown so the queue records
 * the attempt as failed.
 */
package cm.adwa.kiwoti.task;

import android.util.Log;

import cm.adwa.kiwoti.component.BusTicketAttachment;
import cm.adwa.kiwoti.component.EventBusHelper;
import cm.adwa.kiwoti.model.ExceptionHolder;
import cm.adwa.kiwoti.model.TravelClassInfo;
import cm.adwa.kiwoti.utils.StorageFolders;
import cm.adwa.kiwoti.data.DataManager;

import network.rest.client.NetworkResponse;
import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;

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
import java.io.IOException;

import org.json.JSONObject;

public class BusTicketDownloadTask extends Task {
    private static final String TAG = BusTicketDownloadTask.class.getSimpleName();
    private final BusTicket ticket;

    public BusTicketDownloadTask(BusTicket ticket) {
        super(buildSpec());
        this.ticket = ticket;
    }

    private static TaskSpec buildSpec() {
        TaskSpec.TaskSpecBuilder builder = TaskSpec.builder();
        builder.addCondition(new NetworkCondition());
        builder.setMaxAttempts(1);
        builder.setWakeLock(true);
        builder.setTag("pdf");
        return builder.build();
    }

    /**
     * A new attachment wraps the ticket on every call, so subscribers get the ticket together with
     * the byte counts; the argument order is (max, current).
     */
    private void postProgress(long max, long current) {
        BusTicketAttachment attachments = new BusTicketAttachment(ticket);
        EventBusHelper.post(new TravelClassInfo(attachments, max, current));
    }

    @Override
    public boolean shouldRetry(Exception ex) {
        Log.e(TAG, "shouldRetry: ", ex);
        return true;
    }

    @Override
    public void onAdded() {
        // When storage is short the ticket state is left unchanged, and a sticky ExceptionHolder
        // carrying a "space" exception is posted instead, so subscribers that register later still
        // receive it.
        if (StorageFolders.hasEnoughStorage()) {
            Log.e(TAG, "onTaskAddedToQueue: " + ticket.getTicketCode());
            ticket.setDownloadState(3);
            DataManager.getInstance().updateBusTicket(ticket);
        } else {
            EventBusHelper.postSticky(new ExceptionHolder(new Exception("space")));
        }
    }

    @Override
    public void onCanceled() {
        EventBusHelper.postSticky(new ExceptionHolder(null));
        Log.e(TAG, "onTaskCancelled: " + ticket.getTicketCode());
        ticket.setDownloadState(2);
        DataManager.getInstance().updateBusTicket(ticket);
    }

    @Override
    public void doWork() throws Exception {
        // State 3 is written again when work starts, whatever onAdded did, including when onAdded
        // found too little storage.
        ticket.setDownloadState(3);
        DataManager.getInstance().updateBusTicket(ticket);
        String code = ticket.getTicketCode();
        NetworkResponse resource = DataManager.getInstance().doNewSynchronizedTicketDownload(
                1,
                ticket.getSolibc(),
                code);
        Log.d("TAG1", resource.toString());
        // The confirmation body must be a JSON object with a boolean "error". A non-JSON body or a
        // missing key throws JSONException, which fails the attempt just like the explicit throw
        // below.
        JSONObject response = new JSONObject(resource.getBody());
        if (response.getBoolean("error")) {
            Log.e("TAG_err", resource.toString());
            throw new Exception("Invalid ticket detail . response : " + resource.getBody());
        }
        Log.d("ticket23", new Gson().toJson(ticket.getRemoteLink()));
        // fileToSave uses the same folder and "ticket_<code>.pdf" name that are passed to the
        // download, so the stored local URI matches where the file is written; code ABC1 gives
        // ticket_ABC1.pdf.
        final File fileToSave = new File(StorageFolders.getBusTicketsFolder(ticket.getSolibc()), "ticket_" + code + ".pdf");
        ANRequest download = AndroidNetworking.download(
                        ticket.getRemoteLink(),
                        StorageFolders.getBusTicketsFolder(ticket.getSolibc()).getAbsolutePath(),
                        "ticket_" + code + ".pdf")
                .build();
        download.setDownloadProgressListener((progress, total) -> {
            Log.d("downloading...", "" + progress);
            postProgress(total, progress);

        });
        // This listener is not attached to the request. Its onError is called directly below on
        // failure, and the success path does its own updates inline.
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onError(ANError error) {
                Log.e("ResponseError", new Gson().toJson(error));
                ticket.setDownloadState(2);
                DataManager.getInstance().updateBusTicket(ticket);
            }

            @Override
            public void onDownloadComplete() {
                Log.d("done", "downloading ended with success");
                ticket.setLocalUri(fileToSave.getAbsolutePath());
                ticket.setDownloadState(4);
                try {
                    ticket.setTotalBytes((int) download.getRequestBody().contentLength());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                DataManager.getInstance().updateBusTicket(ticket);

            }

        };
        ANResponse dr = download.executeForDownload();
        if (dr.isSuccess()) {

            // The long content length is cast to int before it is stored; OkHttp reports -1 when
            // the length is unknown, and that value is stored as it is.
            ticket.setTotalBytes((int) dr.getOkHttpResponse().body().contentLength());
            ticket.setLocalUri(fileToSave.getAbsolutePath());
            ticket.setDownloadState(4);
            DataManager.getInstance().updateBusTicket(ticket);
            Log.d("done2", "downloading ended with success");

        } else {
            // onError sets state 2 on the ticket and saves it before the ANError is rethrown to
            // fail the attempt.
            listener.onError(dr.getError());
            throw dr.getError();
        }
    }
}
