/*
 * Loads a bus ticket's detail for TicketBusDetailView, first from the copy cached on the ticket
 * and otherwise from the server. loadDetail shows the spinner and tries to decode the ticket's
 * stored detail. It then either shows that detail at once or calls fetchRemoteDetail. A remote
 * reply takes the first element of the returned array, parses it with Gson, stores it back on the
 * ticket in serialized form through updateBusTicket, and shows it, so later loads of that ticket
 * are served from the cache. retry simply repeats loadDetail.
 */
package cm.adwa.kiwoti.ui.account.bus.ticket.detail;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;
import cm.adwa.kiwoti.data.network.orm.TicketDetailORM;

import network.rest.client.ResponseCallback;
import network.rest.client.ApiError;

import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TicketBusDetailPresenter extends BasePresenter {
    TicketBusDetailPresenter(TicketBusDetailView view) {
        super(view);
    }

    private void fetchRemoteDetail(final BusTicket ticket) {
        getDataManager().doRemoteFetchTicketDetail(1, ticket.getTicketCode(), new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                ((TicketBusDetailView) getView()).hideDetailLoading();
                try {
                    // Only the first element is used; an empty array makes getJSONObject throw
                    // JSONException, which ends in the generic error message.
                    JSONObject obj = response.getJSONObject(0);
                    TicketDetailORM detail = new Gson().fromJson(obj.toString(), TicketDetailORM.class);
                    try {
                        // Caches the parsed detail on the ticket entity so a later loadDetail
                        // skips the network.
                        ticket.setDetail(toJson(detail));
                        getDataManager().updateBusTicket(ticket);
                    } catch (IOException ex2) {
                        ex2.printStackTrace();
                        ((TicketBusDetailView) getView()).showError(R.string.error_occur, false);
                    }
                    ((TicketBusDetailView) getView()).showDetail(detail);
                } catch (JSONException ex1) {
                    ex1.printStackTrace();
                    ((TicketBusDetailView) getView()).showError(R.string.error_occur, false);
                }
            }

            @Override
            public void onError(ApiError anError) {
                ((TicketBusDetailView) getView()).hideDetailLoading();
                ((TicketBusDetailView) getView()).showError(anError.getMessageRes(), anError.getType() == ApiError.ErrorType.CONNECTION_ERROR);
            }
        });
    }

    private String toJson(TicketDetailORM detail) throws IOException {
        // Produces the Base64Serializer form that is stored as the ticket's detail, the same form
        // parseDetail decodes.
        return new app.queue.serial.Base64Serializer<TicketDetailORM>().serialize(detail);
    }

    private TicketDetailORM parseDetail(BusTicket ticket) throws IOException {
        // A ticket with no cached detail yields null instead of an error.
        if (ticket.getDetail() == null) {
            return null;
        }
        return new app.queue.serial.Base64Serializer<TicketDetailORM>().deserialize(ticket.getDetail());
    }

    public void retry(BusTicket ticket) {
        loadDetail(ticket);
    }

    public void loadDetail(BusTicket ticket) {
        ((TicketBusDetailView) getView()).showDetailLoading();
        try {
            // Decoding runs before the null check below; when there is no stored detail it returns
            // null without calling the serializer.
            TicketDetailORM detail = parseDetail(ticket);
            // No cached detail yet: fetch it from the server
            if (ticket.getDetail() == null) {
                fetchRemoteDetail(ticket);
                return;
            }
            ((TicketBusDetailView) getView()).hideDetailLoading();
            ((TicketBusDetailView) getView()).showDetail(detail);
        } catch (IOException ex) {
            // An unreadable cached detail is reported in a snackbar and then replaced by a fresh
            // fetch, whose success overwrites the cache.
            ex.printStackTrace();
            ((TicketBusDetailView) getView()).showErrorSnackbar(ex.getMessage());
            fetchRemoteDetail(ticket);
        }
    }
}
