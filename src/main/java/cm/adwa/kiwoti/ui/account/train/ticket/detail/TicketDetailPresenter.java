/*
 * Loads the detail of one ticket for the ticket detail view, trying the local train database first
 * and the network second. loadDetail shows the loading state and then reads a detail stored under
 * the ticket id. If nothing is stored, or the read throws, fetchDetailRemote asks the data manager
 * for the ticket code. A successful response is parsed, saved under the same id and shown, so the
 * next load is served locally. Every path that ends a load calls hideLoading10 or showError on the
 * view.
 */
package cm.adwa.kiwoti.ui.account.train.ticket.detail;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.data.db.train.TrainDataBase;
import cm.adwa.kiwoti.data.db.train.entity.Ticket;
import cm.adwa.kiwoti.data.network.orm.TicketDetailORM;

import app.queue.serial.Base64Serializer;
import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TicketDetailPresenter extends BasePresenter {
    TicketDetailPresenter(TicketDetailView view) {
        super(view);
    }

    /**
     * Get Ticket details from Remote
     *
     */
    private void fetchDetailRemote(Ticket ticket) {
        // The remote lookup goes by ticket code, while the local store is keyed by ticket id, so
        // both values must stay filled in on the ticket.
        getDataManager().doRemoteFetchTicketDetail(0, ticket.getTicketCode(), new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                ((TicketDetailView) getView()).hideLoading10();

                try {
                    // Only the first element is used. An empty array makes getJSONObject throw
                    // JSONException, which lands in the outer catch and shows the generic error.
                    JSONObject vo = response.getJSONObject(0);
                    TicketDetailORM orm = new Gson().fromJson(vo.toString(), TicketDetailORM.class);

                    //save to db
                    try {
                        // This uses the same serializer type that loadDetail reads with, so the
                        // stored entry can be read back. The inner catch does not return, so if
                        // saving fails the error is shown and the parsed detail is still
                        // displayed.
                        TrainDataBase.getInstance(AppShell.getInstance().getApplicationContext()).getTicketDAO().setTicketDetail(ticket.getId(), orm, new Base64Serializer<>());
                    } catch (IOException e) {
                        e.printStackTrace();
                        ((TicketDetailView) getView()).showError(R.string.error_occur, false);
                    }

                    ((TicketDetailView) getView()).showDetail(orm);

                } catch (JSONException e) {
                    e.printStackTrace();
                    ((TicketDetailView) getView()).showError(R.string.error_occur, false);
                }
            }

            // A connection error sets the network flag, which lets the view choose the network
            // icon over the generic one.
            @Override
            public void onError(ApiError error) {
                ((TicketDetailView) getView()).hideLoading10();
                ((TicketDetailView) getView()).showError(error.getMessageRes(), error.getType() == ApiError.ErrorType.CONNECTION_ERROR);
            }
        });
    }

    /**
     * Load the details of a ticket again
     *
     */
    public void requestDetail(Ticket ticket) {
        // This goes through loadDetail, so a detail already stored is shown again without a
        // network call. Only a missing or unreadable entry reaches the remote fetch.
        loadDetail(ticket);
    }

    /**
     * Load data from db or remote
     *
     */
    public void loadDetail(Ticket ticket) {
        ((TicketDetailView) getView()).showLoading10();
        try {
            TicketDetailORM vo = TrainDataBase.getInstance(AppShell.getInstance().getApplicationContext()).
                    getTicketDAO().getTicketDetail(ticket.getId(), new Base64Serializer<>());
            // On a miss the loading state stays up until the remote callback hides it.
            if (vo == null) {
                fetchDetailRemote(ticket);
            } else {
                ((TicketDetailView) getView()).hideLoading10();
                ((TicketDetailView) getView()).showDetail(vo);
            }
        } catch (IOException e) {
            e.printStackTrace();
            ((TicketDetailView) getView()).showErrorSnackbar(e.getMessage());
            // After a failed read the message appears in a snackbar, and the remote fetch then
            // takes over the still-visible loading state.
            fetchDetailRemote(ticket);
        }
    }
}
