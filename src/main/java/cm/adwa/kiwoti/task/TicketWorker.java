/*
 * Downloads the PDF tickets of a completed sale in the background through WorkManager and reports
 * each download in a notification. enqueueTicketDownload stores the Transaction in a static map
 * under its order number, then queues unique work whose input carries that number plus the
 * caller's data. doWork takes the transaction back out of the map, parses the "saleInfo" JSON and
 * walks the transaction's travel places. For each place it downloads a one-way ticket, and also a
 * return ticket when the sale has one. The notification manager and builder are instance fields
 * set in downloadTicketsFromJson and then shared by every download in that run.
 */
package cm.adwa.kiwoti.task;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.network.WebService;
import cm.adwa.kiwoti.data.network.orm.Transaction;
import cm.adwa.kiwoti.ui.account.AccountActivity;
import cm.adwa.kiwoti.utils.StorageFolders;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.bumptech.glide.util.Executors;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketWorker extends Worker {

    NotificationManagerCompat notificationManager;
    NotificationCompat.Builder notificationBuilder;
    /**
     * Used only as the PendingIntent request code; each notification is posted under its travel
     * place key instead.
     */
    int notificationId = 1010;
    /**
     * Static, so it is shared by every instance; each worker takes its own sale from it, keyed by
     * the order number in its input data.
     */
    private static final Map<String, Transaction> transactions = new ConcurrentHashMap<>();
    private static final String ORDER_NUMBER_KEY = "ticketWorkerOrderNumber";
    /**
     * Set at the start of doWork from the shared map and read by downloadTicketsFromJson; it is
     * null when the map held nothing for the order number.
     */
    Transaction transaction;
    String notificationGroup = "1010";
    public TicketWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * On API 26 and later a notification must name an existing channel, so the low-importance
     * "DOWNLOAD" channel is created first. Creating a channel again with the same id does not add
     * a second one. Older versions ignore the channel id.
     */
    private NotificationCompat.Builder createNotificationBuilder() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String title = getApplicationContext().getString(R.string.app_name);
            NotificationChannel chan = new NotificationChannel("DOWNLOAD", title, NotificationManager.IMPORTANCE_LOW);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(chan);
            }

        }

        return new NotificationCompat.Builder(getApplicationContext(), "DOWNLOAD");

    }

    /**
     * Keeps the transaction under its order number and queues unique network-bound work named by the order
     * number.
     */
    public static void enqueueTicketDownload(Data inputData, Transaction newTransaction) {

        // The map entry is written before the work is enqueued, so it is already present when
        // doWork looks it up.
        transactions.put(newTransaction.getOrderNumber(), newTransaction);
        WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> builder = new OneTimeWorkRequest.Builder(TicketWorker.class);
        // The caller's data is copied first and the order number is added last, so an
        // ORDER_NUMBER_KEY already present in inputData is overwritten.
        builder.setInputData(new Data.Builder().putAll(inputData)
                .putString(ORDER_NUMBER_KEY, newTransaction.getOrderNumber()).build());

        OneTimeWorkRequest.Builder ticketDownloadBuilder = (OneTimeWorkRequest.Builder) builder;
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        // CONNECTED holds the work until some network, of any type, is available.
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        ticketDownloadBuilder.setConstraints(constraintsBuilder.build());

        OneTimeWorkRequest workRequest = builder.build();
        // KEEP means a second request for an order number that is already queued or running is
        // dropped; the transaction kept above under that order number is then the newer one.
        WorkManager.getInstance().enqueueUniqueWork(newTransaction.getOrderNumber(),
                ExistingWorkPolicy.KEEP,
                workRequest);

    }

    private void downloadTicketsFromJson(JSONObject saleRequest) throws JSONException {
        Log.d("valueObject", saleRequest.toString());
        // The manager and builder are created on each run; the download methods below rely on
        // these fields being set first.
        notificationManager = NotificationManagerCompat.from(getApplicationContext());
        String title = getApplicationContext().getString(R.string.start_downloading);
        Intent intent = new Intent(getApplicationContext(), AccountActivity.class);
        // Tapping the notification opens AccountActivity; FLAG_UPDATE_CURRENT reuses a matching
        // pending intent with this request code.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder = createNotificationBuilder();
        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationBuilder.setTicker(getApplicationContext().getText(R.string.start_downloading_tickets));
        // The notification stays ongoing and is not auto-cancelled while downloads run; the
        // completion and error paths reverse both settings.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText("%" + 0);
        notificationBuilder.setGroup(notificationGroup);
        Log.d("transaction", new Gson().toJson(transaction));
        // The keys come from the transaction while the ticket details come from the sale JSON.
        // Each key must therefore exist under ticketList.saleInformations, or getJSONObject throws
        // and the run stops.
        ArrayList<String> travelKeys = transaction.getTravelPlaces();
        Log.d("travelPlaces", "" + travelKeys.size());
        for (String v : travelKeys
        ) {
            Log.d("place", "" + v);
            JSONObject value = saleRequest.getJSONObject("ticketList").getJSONObject("saleInformations").getJSONObject(v);
            // A place marked as an error ends the whole loop, not just this place; tickets already
            // fetched for earlier places stay on disk.
            if (value.getBoolean("error")) {
                return;
            }
            JSONObject ticketInformations = value.getJSONObject("ticketInformation");
            // The place key also serves as the notification id, so each place has its own
            // notification, and its return ticket updates the same notification as its one-way
            // ticket. A non-numeric key throws NumberFormatException, which doWork catches.
            int key = Integer.parseInt(v);
            String codesNormal = ticketInformations.getString("departureTicketCode");
            String linkNormal = ticketInformations.getString("departureLink");
            // File names follow ticket_<code>.pdf; code 7788 gives ticket_7788.pdf.
            downloadOneWayTicket("ticket_" + codesNormal + ".pdf", linkNormal, transaction, key);
            if (transaction.isGoBackTicket()) {
                Log.d("returnTicket", "okay");
                String codesReturn = ticketInformations.getString("arrivalTicketCode");
                String linkReturn = ticketInformations.getString("arrivalLink");
                downloadReturnTicket("ticket_" + codesReturn + ".pdf", linkReturn, transaction, key);
            }
        }
    }


    private void downloadOneWayTicket(String handledTicketCode, String remoteLink, Transaction t, int key) {
        // A which value of 0 selects the train download URL and the train folder; any other value
        // selects the bus URL and a folder per agency. remoteLink is appended to the URL as it is.
        String baseUrl = t.getWhich() == 0 ? WebService.TRAIN_SERVICES.DOWNLOAD_TICKET : WebService.BUS_SERVICES.DOWNLOAD_TICKET;
        baseUrl += remoteLink;
        File dir = t.getWhich() == 0 ? StorageFolders.getTrainFolder() : StorageFolders.getBusTicketsFolder(t.getAgency());
        ANRequest.DownloadBuilder downloadRequest = AndroidNetworking.download(baseUrl, dir.getAbsolutePath(), handledTicketCode);
        // Callbacks for this request are handed to the main-thread executor.
        downloadRequest.setExecutor(Executors.mainThreadExecutor());
        downloadRequest.setPriority(Priority.IMMEDIATE);
        ANRequest download = downloadRequest.build();

        // The percentage is computed in long arithmetic before the int cast; 512 of 2048 bytes
        // gives 51200 / 2048 = 25.
        download.setDownloadProgressListener((progress, totalBytes) -> {
            // handle download progress
            int percent = (int) (progress * 100L / totalBytes);

            Log.d("percentage", "" + percent);
            notificationBuilder.setContentTitle(getApplicationContext().getString(R.string.downloading_one_way_ticket));
            notificationBuilder.setProgress(100, percent, false);
            notificationBuilder.setContentText(percent + "%");
            // Each progress tick rebuilds the notification and posts it again under the place key,
            // replacing the previous one.
            notificationManager.notify(key, notificationBuilder.build());

        });

        // This listener is not attached to the request; its methods are called directly after the
        // synchronous result below.
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                String filePath = download.getDirPath();
                Log.d("filePath", filePath);
                String title = TicketWorker.this.getApplicationContext().getString(R.string.one_way_ticket_downloaded);
                String desc = TicketWorker.this.getApplicationContext().getString(R.string.successful);
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                // Ends the ongoing state so the user can dismiss the notification, and
                // setProgress(0, 0, false) removes the progress bar.
                notificationBuilder.setOngoing(false);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setContentText(desc);
                notificationBuilder.setProgress(0, 0, false);
                notificationManager.notify(key, notificationBuilder.build());
            }

            @Override
            public void onError(ANError error) {
                notificationBuilder.setContentTitle(TicketWorker.this.getApplicationContext().getString(R.string.downloading_failed));
                notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                notificationBuilder.setOngoing(false);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setContentText(TicketWorker.this.getApplicationContext().getString(R.string.failed));
                notificationBuilder.setProgress(0, 0, false);
                notificationManager.notify(key, notificationBuilder.build());
                Log.e("ErrorDownload", new Gson().toJson(error));
            }
        };

        // Runs the download synchronously on the worker thread; the success and error callbacks
        // above then update the same notification.
        ANResponse response = download.executeForDownload();
        // On success the bar is cleared and the notification posted once, then onDownloadComplete
        // posts the final titled version.
        if (response.isSuccess()) {
            notificationBuilder.setProgress(0, 0, false);
            notificationManager.notify(key, notificationBuilder.build());
            Log.d("TicketWorker", "ticket successfully downloaded! " + download.getDirPath());
            listener.onDownloadComplete();
        } else {
            // A failed download only changes the notification. Nothing is thrown, so the loop goes
            // on to the next ticket.
            listener.onError(response.getError());
        }
    }

    /**
     * Same flow as the one-way download, with different titles.
     */
    private void downloadReturnTicket(String handledTicketCode, String remoteLink, Transaction t, int key) {
        String baseUrl = t.getWhich() == 0 ? WebService.TRAIN_SERVICES.DOWNLOAD_TICKET : WebService.BUS_SERVICES.DOWNLOAD_TICKET;
        baseUrl += remoteLink;
        File dir = t.getWhich() == 0 ? StorageFolders.getTrainFolder() : StorageFolders.getBusTicketsFolder(t.getAgency());
        ANRequest.DownloadBuilder downloadRequest = AndroidNetworking.download(baseUrl, dir.getAbsolutePath(), handledTicketCode);
        downloadRequest.setExecutor(Executors.mainThreadExecutor());
        downloadRequest.setPriority(Priority.IMMEDIATE);
        ANRequest download = downloadRequest.build();
        download.setDownloadProgressListener((progress, totalBytes) -> {

            // The percentage is computed as in the one-way download, and because the key is
            // shared, this notification replaces the one-way result.
            int percent = (int) (progress * 100L / totalBytes);

            notificationBuilder.setContentTitle(getApplicationContext().getString(R.string.downloading_return_ticket));
            notificationBuilder.setProgress(100, percent, false);
            notificationBuilder.setContentText(percent + "%");
            notificationManager.notify(key, notificationBuilder.build());

        });

        DownloadListener listener = new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                String filePath = download.getDirPath();
                Log.d("filePath", filePath);
                String title = TicketWorker.this.getApplicationContext().getString(R.string.return_ticket_downloaded);
                String desc = TicketWorker.this.getApplicationContext().getString(R.string.successful);
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                notificationBuilder.setOngoing(false);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setContentText(desc);
                notificationBuilder.setProgress(0, 0, false);
                notificationManager.notify(key, notificationBuilder.build());
            }

            @Override
            public void onError(ANError error) {
                notificationBuilder.setContentTitle(TicketWorker.this.getApplicationContext().getString(R.string.downloading_failed));
                notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                notificationBuilder.setOngoing(false);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setContentText(TicketWorker.this.getApplicationContext().getString(R.string.failed));
                notificationBuilder.setProgress(0, 0, false);
                notificationManager.notify(key, notificationBuilder.build());
                Log.e("ErrorDownload", new Gson().toJson(error));
            }
        };

        ANResponse response = download.executeForDownload();
        if (response.isSuccess()) {
            notificationBuilder.setProgress(0, 0, false);
            notificationManager.notify(key, notificationBuilder.build());
            Log.d("TicketWorker", "ticket successfully downloaded! " + download.getDirPath());
            listener.onDownloadComplete();
        } else {
            // A failure here is also reported only in the notification.
            listener.onError(response.getError());
        }

    }

    @Override
    public ListenableWorker.Result doWork() {
        Data args = getInputData();
        String orderNumber = args.getString(ORDER_NUMBER_KEY);
        // remove takes the entry out, so the map does not keep the transactions of finished work;
        // a missing order number or entry leaves transaction null.
        transaction = orderNumber == null ? null : transactions.remove(orderNumber);
        try {
            // saleInfo must be a JSON object string in the input data; a missing or malformed
            // value throws, and the exception is caught below.
            String saleInfo = args.getString("saleInfo");
            JSONObject saleInformations = new JSONObject(saleInfo);


            downloadTicketsFromJson(saleInformations);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success is returned even after a caught exception, so WorkManager does not retry this
        // work; failures appear only in the log and the notifications.
        return ListenableWorker.Result.success();
    }
}
