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

import androidx.core.app.l;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.e_2;
import androidx.work.m;
import androidx.work.t;
import androidx.work.u;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.network.WebService;
import cm.adwa.kiwoti.data.network.orm.Transaction;
import cm.adwa.kiwoti.ui.account.AccountActivity;
import cm.adwa.kiwoti.utils.StorageFolders;

import e.a.g.d_2;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background worker that downloads the one-way and, for round trips, return ticket PDFs of one
 * sale and reports progress in a notification per travel place.
 */
public class TicketWorker extends Worker {

    l notificationManager;
    androidx.core.app.i_2.e_2 notificationBuilder;
    int notificationId = 1010;
    /**
     * Static, so it is shared by every instance: a second enqueue before the first worker runs
     * replaces the transaction the earlier worker will read.
     */
    static Transaction transaction;
    String notificationGroup = "1010";
    public TicketWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * The channel is created on API 26 and up before building, because notifications posted to a
     * channel that does not exist are not shown there; the builder always names the "DOWNLOAD"
     * channel.
     */
    private androidx.core.app.i_2.e_2 createNotificationBuilder() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String title = a().getString(R.string.app_name);
            // Low importance keeps repeated progress updates silent.
            NotificationChannel chan = new NotificationChannel("DOWNLOAD", title, NotificationManager.IMPORTANCE_LOW);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) a().getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(chan);
            }

        }

        return new androidx.core.app.i_2.e_2(a(), "DOWNLOAD");

    }

    /**
     * Stores the transaction statically and queues unique network-bound work named by the order
     * number.
     */
    public static void enqueueTicketDownload(e_2 inputData, Transaction newTransaction) {

        transaction = newTransaction;
        u.a<m.a, m> builder = new m.a(TicketWorker.class);
        builder.g(inputData);

        m.a ticketDownloadBuilder = (m.a) builder;
        androidx.work.c_2.a constraintsBuilder = new androidx.work.c_2.a();
        constraintsBuilder.b(androidx.work.l.CONNECTED);
        ticketDownloadBuilder.e(constraintsBuilder.a());

        m workRequest = builder.b();
        // KEEP means a second request for an order number that is already queued or running is
        // dropped, but the static transaction above has already been overwritten by then.
        t.i().g(newTransaction.getOrderNumber(),
                androidx.work.f_2.KEEP,
                workRequest);

    }

    /**
     * Walks every travel place of the transaction, reads its ticket entry from the sale JSON and
     * downloads the matching PDFs.
     */
    private void downloadTicketsFromJson(JSONObject saleRequest) throws JSONException {
        Log.d("valueObject", saleRequest.toString());
        // The builder is shared by all downloads of this run; each download overwrites its title,
        // icon and progress before posting.
        notificationManager = l.a(a());
        String title = a().getString(R.string.start_downloading);
        Intent intent = new Intent(a(), AccountActivity.class);
        // Request code equals the notification id, and FLAG_UPDATE_CURRENT reuses one
        // PendingIntent across runs.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(a(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder = createNotificationBuilder();
        notificationBuilder.i(resultPendingIntent);
        notificationBuilder.C(a().getText(R.string.start_downloading_tickets));
        notificationBuilder.v(true);
        notificationBuilder.f(false);
        notificationBuilder.z(android.R.drawable.stat_sys_download);
        notificationBuilder.k(title);
        // Initial text reads "%0"; the progress callbacks later write "N%".
        notificationBuilder.j("%" + 0);
        notificationBuilder.q(notificationGroup);
        Log.d("transaction", new e.c.d.e_2().r(transaction));
        ArrayList<String> travelKeys = transaction.getTravelPlaces();
        Log.d("travelPlaces", "" + travelKeys.size());
        for (String v : travelKeys
        ) {
            Log.d("place", "" + v);
            // A place missing from saleInformations throws JSONException, which ends the whole run
            // in the worker's catch.
            JSONObject value = saleRequest.getJSONObject("ticketList").getJSONObject("saleInformations").getJSONObject(v);
            // An error on any place stops the loop, so later places are not downloaded either.
            if (value.getBoolean("error")) {
                return;
            }
            JSONObject ticketInformations = value.getJSONObject("ticketInformation");
            // The place key must be numeric; it is reused as the notification id, so each place
            // gets its own notification.
            int key = Integer.parseInt(v);
            String codesNormal = ticketInformations.getString("departureTicketCode");
            String linkNormal = ticketInformations.getString("departureLink");
            downloadOneWayTicket("ticket_" + codesNormal + ".pdf", linkNormal, transaction, key);
            if (transaction.isGoBackTicket()) {
                Log.d("returnTicket", "okay");
                String codesReturn = ticketInformations.getString("arrivalTicketCode");
                String linkReturn = ticketInformations.getString("arrivalLink");
                // The return code is passed without the "ticket_" prefix and ".pdf" suffix that
                // the one-way name gets.
                downloadReturnTicket(codesReturn, linkReturn, transaction, key);
            }
        }
    }


    /**
     * Builds the URL and target folder from the transaction type: which == 0 means train, anything
     * else bus under the agency folder.
     */
    private void downloadOneWayTicket(String handledTicketCode, String remoteLink, Transaction t, int key) {
        String baseUrl = t.getWhich() == 0 ? WebService.TRAIN_SERVICES.DOWNLOAD_TICKET : WebService.BUS_SERVICES.DOWNLOAD_TICKET;
        baseUrl += remoteLink;
        File dir = t.getWhich() == 0 ? StorageFolders.getTrainFolder() : StorageFolders.getBusTicketsFolder(t.getAgency());
        e.a.b.a.j downloadRequest = e.a.a.a(baseUrl, dir.getAbsolutePath(), handledTicketCode);
        downloadRequest.o(com.bumptech.glide.s.e_2.b());
        downloadRequest.p(e.a.b.e_2.IMMEDIATE);
        e.a.b.a download = downloadRequest.n();

        // totalBytes of 0 or less would throw ArithmeticException on this division; e.g. 512 of
        // 2048 bytes gives 25.
        download.M((progress, totalBytes) -> {
            // handle download progress
            int percent = (int) (progress * 100L / totalBytes);

            Log.d("percentage", "" + percent);
            notificationBuilder.k(a().getString(R.string.downloading_one_way_ticket));
            // The max is the byte total while the value is a percent, so the bar shows percent of
            // totalBytes, not of 100.
            notificationBuilder.x((int) totalBytes, percent, false);
            notificationBuilder.j(percent + "%");
            notificationManager.c(key, notificationBuilder.b());

        });

        cm.adwa.kiwoti.R(new d_2() {
            @Override
            public void b() {
                String filePath = download.u();
                Log.d("filePath", filePath);
                String title = TicketWorker.this.a().getString(R.string.one_way_ticket_downloaded);
                String desc = TicketWorker.this.a().getString(R.string.successful);
                notificationBuilder.k(title);
                notificationBuilder.z(android.R.drawable.stat_sys_download_done);
                notificationBuilder.v(false);
                notificationBuilder.f(true);
                notificationBuilder.j(desc);
                notificationBuilder.x(0, 0, false);
                notificationManager.c(key, notificationBuilder.b());
            }

            @Override
            public void a(e.a.d.a error) {
                notificationBuilder.k(TicketWorker.this.a().getString(R.string.downloading_failed));
                notificationBuilder.z(android.R.drawable.stat_sys_download_done);
                notificationBuilder.v(false);
                notificationBuilder.f(true);
                notificationBuilder.j(TicketWorker.this.a().getString(R.string.failed));
                notificationBuilder.x(0, 0, false);
                notificationManager.c(key, notificationBuilder.b());
                Log.e("ErrorDownload", new e.c.d.e_2().r(error));
            }
        });

        // Runs the download synchronously on the worker thread; the success and error callbacks
        // above also update the same notification.
        e.a.b.b_2 response = download.n();
        if (response.e()) {
            notificationBuilder.x(0, 0, false);
            notificationManager.c(key, notificationBuilder.b());
            Log.d("TicketWorker", "ticket successfully downloaded! " + download.u());

        }
    }

    /**
     * Same flow as the one-way download, with different titles and the raw code as file name.
     */
    private void downloadReturnTicket(String handledTicketCode, String remoteLink, Transaction t, int key) {
        String baseUrl = t.getWhich() == 0 ? WebService.TRAIN_SERVICES.DOWNLOAD_TICKET : WebService.BUS_SERVICES.DOWNLOAD_TICKET;
        baseUrl += remoteLink;
        File dir = t.getWhich() == 0 ? StorageFolders.getTrainFolder() : StorageFolders.getBusTicketsFolder(t.getAgency());
        e.a.b.a.j downloadRequest = e.a.a.a(baseUrl, dir.getAbsolutePath(), handledTicketCode);
        downloadRequest.o(com.bumptech.glide.s.e_2.b());
        downloadRequest.p(e.a.b.e_2.IMMEDIATE);
        e.a.b.a download = downloadRequest.n();
        download.M((progress, totalBytes) -> {

            int percent = (int) (progress * 100L / totalBytes);

            notificationBuilder.k(a().getString(R.string.downloading_return_ticket));
            notificationBuilder.x((int) totalBytes, percent, false);
            notificationBuilder.j(percent + "%");
            notificationManager.c(key, notificationBuilder.b());

        });

        cm.adwa.kiwoti.R(new d_2() {
            @Override
            public void b() {
                String filePath = download.u();
                Log.d("filePath", filePath);
                String title = TicketWorker.this.a().getString(R.string.return_ticket_downloaded);
                String desc = TicketWorker.this.a().getString(R.string.successful);
                notificationBuilder.k(title);
                notificationBuilder.z(android.R.drawable.stat_sys_download_done);
                notificationBuilder.v(false);
                notificationBuilder.f(true);
                notificationBuilder.j(desc);
                notificationBuilder.x(0, 0, false);
                notificationManager.c(key, notificationBuilder.b());
            }

            @Override
            public void a(e.a.d.a error) {
                notificationBuilder.k(TicketWorker.this.a().getString(R.string.downloading_failed));
                notificationBuilder.z(android.R.drawable.stat_sys_download_done);
                notificationBuilder.v(false);
                notificationBuilder.f(true);
                notificationBuilder.j(TicketWorker.this.a().getString(R.string.failed));
                notificationBuilder.x(0, 0, false);
                notificationManager.c(key, notificationBuilder.b());
                Log.e("ErrorDownload", new e.c.d.e_2().r(error));
            }
        });

        e.a.b.b_2 response = download.n();
        if (response.e()) {
            notificationBuilder.x(0, 0, false);
            notificationManager.c(key, notificationBuilder.b());
            Log.d("TicketWorker", "ticket successfully downloaded! " + download.u());

        }

    }

    /**
     * Any failure, including bad JSON, is only printed; success is always returned so the work is
     * never retried.
     */
    @Override
    public ListenableWorker.a n() {
        e_2 args = f();
        try {
            String saleInfo = args.i("saleInfo");
            JSONObject saleInformations = new JSONObject(saleInfo);


            downloadTicketsFromJson(saleInformations);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ListenableWorker.a.c();
    }
}
