package cm.adwa.kiwoti.task;

import android.util.Log;

import cm.adwa.kiwoti.component.BusTicketAttachment;
import cm.adwa.kiwoti.component.EventBusHelper;
import cm.adwa.kiwoti.model.ExceptionHolder;
import cm.adwa.kiwoti.model.TravelClassInfo;
import cm.adwa.kiwoti.utils.StorageFolders;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;

import app.queue.a;
import app.queue.d_2;

import e.a.b.b_2;
import e.c.d.e_2;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Queued job that fetches one bus ticket's detail, then downloads its PDF and stores state, path
 * and size on the ticket.
 */
public class BusTicketDownloadTask extends a {
    private static final String TAG = BusTicketDownloadTask.class.getSimpleName();
    private final BusTicket ticket;

    public BusTicketDownloadTask(BusTicket ticket) {
        super(buildSpec());
        this.ticket = ticket;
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
        BusTicketAttachment attachments = new BusTicketAttachment(ticket);
        EventBusHelper.post(new TravelClassInfo(attachments, max, current));
    }

    @Override
    public boolean E(Exception ex) {
        Log.e(TAG, "shouldRetry: ", ex);
        return true;
    }

    @Override
    public void n() {
        // With too little storage the task only posts a sticky "space" error and leaves the state
        // untouched.
        if (StorageFolders.hasEnoughStorage()) {
            Log.e(TAG, "onTaskAddedToQueue: " + ticket.getTicketCode());
            ticket.setDownloadState(3);
            DataManager.getInstance().updateBusTicket(ticket);
        } else {
            EventBusHelper.postSticky(new ExceptionHolder(new Exception("space")));
        }
    }

    @Override
    public void p() {
        // A null holder posts a sticky value that replaces an earlier sticky error.
        EventBusHelper.postSticky(new ExceptionHolder(null));
        Log.e(TAG, "onTaskCancelled: " + ticket.getTicketCode());
        ticket.setDownloadState(2);
        DataManager.getInstance().updateBusTicket(ticket);
    }

    @Override
    public void r() throws Exception {
        // State 3 is written before the request, 2 on cancel or error, and 4 after a finished
        // download.
        ticket.setDownloadState(3);
        DataManager.getInstance().updateBusTicket(ticket);
        String code = ticket.getTicketCode();
        d.a.b.a resource = DataManager.getInstance().doNewSynchronizedTicketDownload(
                1,
                ticket.getSolibc(),
                code);
        Log.d("TAG1", resource.toString());
        JSONObject response = new JSONObject(resource.e());
        // An error flag in the detail response throws so the queue retries.
        if (response.getBoolean("error")) {
            Log.e("TAG_err", resource.toString());
            throw new Exception("Invalid ticket detail . response : " + resource.e());
        }
        Log.d("ticket23", new e_2().r(ticket.getRemoteLink()));
        final File fileToSave = new File(StorageFolders.getBusTicketsFolder(ticket.getSolibc()), "ticket_" + code + ".pdf");
        e.a.b.a download = e.a.a.a(
                        ticket.getRemoteLink(),
                        StorageFolders.getBusTicketsFolder(ticket.getSolibc()).getAbsolutePath(),
                        "ticket_" + code + ".pdf")
                .n();
        download.M((progress, total) -> {
            Log.d("downloading...", "" + progress);
            postProgress(total, progress);

        });
        cm.adwa.kiwoti.R(new e.a.g.d_2() {
            @Override
            public void a(e.a.d.a error) {
                Log.e("ResponseError", new e_2().r(error));
                ticket.setDownloadState(2);
                DataManager.getInstance().updateBusTicket(ticket);
            }

            @Override
            public void b() {
                Log.d("done", "downloading ended with success");
                ticket.setLocalUri(fileToSave.getAbsolutePath());
                ticket.setDownloadState(4);
                try {
                    // The cast to int overflows for files over 2 GiB.
                    ticket.setTotalBytes((int) download.C().a());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                DataManager.getInstance().updateBusTicket(ticket);

            }

        });
        b_2 dr = download.n();
        if (dr.e()) {

            // Overwrites what the success callback may have stored, using the size from the
            // synchronous response.
            ticket.setTotalBytes((int) dr.c().i().p());
            ticket.setLocalUri(fileToSave.getAbsolutePath());
            ticket.setDownloadState(4);
            DataManager.getInstance().updateBusTicket(ticket);
            Log.d("done2", "downloading ended with success");

        } else {
            Log.e("ResponseError", new e_2().r(dr.b()));
        }
    }
}
