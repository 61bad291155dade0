/*
 * Holds the ticket list for the result screen and downloads a ticket PDF into the train folder on
 * request. startDownload picks the return or the go link and code, and reuses a file already on
 * disk or else fetches it. Either way, a success sets the downloaded flag, clears the loading flag
 * and stores the absolute path on the same TicketData, then tells the view. A failure leaves the
 * TicketData unchanged and only calls onDownloadFailed.
 */
package cm.adwa.kiwoti.ui.main.fetch.result;

import android.util.Log;

import cm.adwa.kiwoti.data.db.TicketData;
import cm.adwa.kiwoti.data.network.WebService;
import cm.adwa.kiwoti.utils.StorageFolders;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.core.MainThreadExecutor;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

public class ResultPresenter {
    ResultView view;
    private final ArrayList<TicketData> tickets;

    public ResultPresenter(ResultView view, ArrayList<TicketData> tickets){
        this.view = view;
        this.tickets = tickets;
        Log.d("ticketData", new Gson().toJson(tickets));
    }

    public void startDownload(TicketData data, int position, boolean isReturn){
        String url = isReturn ? data.getTicket_return_link() : data.getTicket_aller_link();
        String destination = isReturn ? data.getReturnTicketCode() : data.getGoTicketCode();
        // For a code of ABC the file is ticket_ABC.pdf; the code must not be null, since
        // String.concat throws NullPointerException on a null argument.
        String fileName = "ticket_".concat(destination).concat(".pdf");

        // An already downloaded ticket is reused instead of being fetched again
        File file = new File(StorageFolders.getTrainFolder(), fileName);
        if(file.exists()){

            if(isReturn){
                data.setReturnDownloaded(true);
                data.setReturnLoading(false);
                data.setLocal_return_ticket_path(file.getAbsolutePath());
            }else {
                data.setGoDownloaded(true);
                data.setGoLoading(false);
                data.setLocal_go_ticket_path(file.getAbsolutePath());
            }

            getView().onDownloadSuccess(data, position);

            return;
        }else {

            AndroidNetworking.enableLogging();
            // The link is appended to the download base URL, and the file is written under the
            // same folder and name checked above, so a later call finds it and skips the network.
            ANRequest.DownloadBuilder request = AndroidNetworking.download(WebService.TRAIN_SERVICES.DOWNLOAD_TICKET.concat(url), StorageFolders.getTrainFolder().getPath(), fileName);
            request.setTag("downloadTest");
            request.setPriority(Priority.MEDIUM);
            // Runs the listeners on the main thread, where updating the adapter is allowed.
            request.setExecutor(new MainThreadExecutor());
            ANRequest downloadTask = request.build();
            downloadTask.setDownloadProgressListener(((bytesDown, totalBytes) -> {
                // Divides by 1000 for the log only; 250000 of 500000 bytes logs as 250 of 500.
                Log.i("percentage: ", "bytesDown: " + bytesDown / 1000 + ", totalBytes: " + totalBytes / 1000);
            }));
            downloadTask.startDownload(new DownloadListener() {
                @Override
                public void onDownloadComplete() {
                    if(isReturn){
                        data.setReturnDownloaded(true);
                        data.setReturnLoading(false);
                        // Rebuilt from the folder and the file name, giving the same path as the
                        // cached branch.
                        data.setLocal_return_ticket_path(new File(StorageFolders.getTrainFolder(), fileName).getAbsolutePath());
                    }else {
                        data.setGoDownloaded(true);
                        data.setGoLoading(false);
                        data.setLocal_go_ticket_path(new File(StorageFolders.getTrainFolder(), fileName).getAbsolutePath());
                    }

                    getView().onDownloadSuccess(data, position);
                }

                @Override
                public void onError(ANError error) {
                    Log.e("onDownloadError", new Gson().toJson(error));
                    getView().onDownloadFailed(data, position);
                }
            });

        }
    }

    public ResultView getView() {
        return view;
    }

    public void loadTickets() {
        getView().showTickets(tickets);
    }
}
