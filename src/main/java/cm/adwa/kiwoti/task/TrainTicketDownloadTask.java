package cm.adwa.kiwoti.task;

import android.util.Log;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.component.EventBusHelper;
import cm.adwa.kiwoti.component.TrainTicketAttachment;
import cm.adwa.kiwoti.model.ExceptionHolder;
import cm.adwa.kiwoti.model.TravelClassInfo;
import cm.adwa.kiwoti.utils.StorageFolders;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.train.TrainDataBase;
import cm.adwa.kiwoti.data.db.train.entity.Ticket;

import app.queue.a;
import app.queue.d_2;

import e.a.b.b_2;
import e.c.d.e_2;

import java.io.File;

import org.json.JSONObject;

/**
 * Queued job that checks one train ticket's detail, then downloads its PDF and records path, size
 * and state in the train database.
 */
public class TrainTicketDownloadTask extends a {

    private static final String TAG = TrainTicketDownloadTask.class.getSimpleName();

    private final Ticket ticket;

    public TrainTicketDownloadTask(Ticket ticket) {
        super(buildSpec());
        this.ticket = ticket;
        Log.d("ticket", new e_2().r(ticket));
    }

    private static d_2 buildSpec() {
        d_2.b_2 builder = d_2.a();
        builder.a(new d.a.c.g.d_2());
        builder.e(1);
        builder.f(true);
        builder.d("pdf");
        return builder.b();
    }

    private void postProgress(long max, long current) {
        TrainTicketAttachment attachments = new TrainTicketAttachment(ticket);
        EventBusHelper.post(new TravelClassInfo(attachments, max, current));
    }


    @Override
    public boolean E(Exception ex) {
        Log.e(TAG, "shouldRetry: ", ex);
        return true;
    }

    @Override
    public void n() {
        // Without enough storage only a sticky "space" error is posted and the state stays
        // unchanged.
        if (StorageFolders.hasEnoughStorage()) {
            Log.e(TAG, "onTaskAddedToQueue: " + ticket.getTicketCode());
            TrainDataBase.getInstance(AppShell.getInstance().getApplicationContext()).getTicketDAO().updateTicketDownloadState(ticket, 3);
        } else {
            EventBusHelper.postSticky(new ExceptionHolder(new Exception("space")));
        }
    }

    @Override
    public void p() {
        // Clears any sticky error before marking the ticket as state 2.
        EventBusHelper.postSticky(new ExceptionHolder(null));
        Log.e(TAG, "onTaskCancelled: " + ticket.getTicketCode());
        TrainDataBase.getInstance(AppShell.getInstance().getApplicationContext()).getTicketDAO().updateTicketDownloadState(ticket, 2);
    }

    @Override
    public void r() throws Exception {
        String code = ticket.getTicketCode();
        d.a.b.a resource = DataManager.getInstance().doNewSynchronizedTicketDownload(0, null, code);
        Log.d("TAG1", resource.toString());
        JSONObject response = new JSONObject(resource.e());
        // An error flag throws so the queue retries.
        if (response.getBoolean("error")) {

            Log.e("TAG_err", resource.toString());
            throw new Exception("Invalid ticket detail . response : " + resource.e());
        }

        Log.d("ticket23", new e_2().r(ticket.getRemoteLink()));
        final File fileToSave = new File(StorageFolders.getTrainFolder(), "ticket_" + code + ".pdf");
        Log.d("dir", "" + StorageFolders.getTrainFolder().getAbsolutePath());
        e.a.b.a download = e.a.a.a(
                        ticket.getRemoteLink(),
                        StorageFolders.getTrainFolder().getAbsolutePath(),
                        "ticket_" + code + ".pdf")
                .n();
        download.M((progress, total) -> {
            Log.d("downloading...", "" + progress);
            postProgress(total, progress);

        });
        cm.adwa.kiwoti.R(new e.a.g.d_2() {
            @Override
            public void a(e.a.d.a error) {
                // A failed download only logs; the state stays at its previous value.
                Log.e("onError", new e_2().r(error));
            }

            @Override
            public void b() {

                TrainDataBase.getInstance(AppShell.getInstance().getApplicationContext()).getTicketDAO().updateTicketPath(ticket, fileToSave.getAbsolutePath());
                TrainDataBase.getInstance(AppShell.getInstance().getApplicationContext()).getTicketDAO().updateTicketDownloadState(ticket, 4);

            }

        });
        b_2 dr = download.n();
        if (dr.e()) {

            // Byte size comes from the synchronous response; state 4 is written again after the
            // callback's update.
            TrainDataBase.getInstance(AppShell.getInstance().getApplicationContext()).getTicketDAO().updateTicketTotalBytes(ticket, dr.c().i().p());
            TrainDataBase.getInstance(AppShell.getInstance().getApplicationContext()).getTicketDAO().updateTicketDownloadState(ticket, 4);

        } else {
            Log.e("ResponseError", new e_2().r(dr.b()));
        }
    }
}
