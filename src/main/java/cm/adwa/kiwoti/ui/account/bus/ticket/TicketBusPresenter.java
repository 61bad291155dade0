/*
 * Loads bus tickets for the view from the local database, and from the server when the table is
 * empty or a refresh is requested. Local tickets arrive as LiveData, which the view observes and
 * passes back to onTicketsUpdated. onTicketsUpdated groups them by relative day and publishes the
 * map on the main thread. A server fetch replaces the stored tickets on the executor but does not
 * publish them itself; the view sees them only through that observer.
 */
package cm.adwa.kiwoti.ui.account.bus.ticket;

import android.text.format.DateUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.utils.Utils;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

class TicketBusPresenter extends BasePresenter {

    TicketBusPresenter(TicketBusView view) {
        super(view);
    }

    private void publishTickets(HashMap<String, ArrayList<BusTicket>> ticketsByDate) {
        // Posts to the main thread, so this can be called from any thread that holds a grouped
        // map.
        Utils.runOnMain(() -> {
            ((TicketBusView) getView()).hideLoading();
            ((TicketBusView) getView()).showTickets(ticketsByDate);
        });
    }

    private void fetchRemoteTickets() {
        // Without a saved person there is no email to query with, so nothing is requested and no
        // callback runs.
        Person person = getDataManager().getPersonFromPrefs();
        if (person == null) {
            return;
        }

        // Always the first page of direction "O", the same key that loadTickets observes and
        // counts.
        final int page = 1;
        final String direction = "O";
        getDataManager().doRemoteTicketsFetch(page, direction, person.getEmail(),
                new ResponseCallback<JSONArray>() {

                    @Override
                    public void onSuccess(JSONArray respArray) {
                        Log.d("tickets---", respArray.toString());
                        ((TicketBusView) getView()).hideLoading();
                        getDataManager().clearBusTicketTable(direction);
                        // An empty reply leaves an empty table and publishes an empty map, so
                        // existing rows disappear. It then shows the no-tickets message, and with
                        // no rows left, showError uses the placeholder rather than a snackbar.
                        if (respArray.length() == 0) {
                            publishTickets(groupByDate(new ArrayList<>()));
                            getDataManager().clearBusTicketTable(direction);
                            ((TicketBusView) getView()).showError(R.string.not_tickets_desc, false);
                        } else {
                            executor.execute(() -> {
                                // Parsing and replacing the table run off the main thread. Nothing
                                // is published from here.
                                BusTicket[] tickets = (new Gson()).fromJson(respArray.toString(), BusTicket[].class);
                                getDataManager().clearBusTicketTable(direction);
                                getDataManager().addMultipleBusTickets(tickets);
                            });
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        ((TicketBusView) getView()).hideLoading();
                        // True for a connection error, which makes the view show the offline
                        // image.
                        boolean isNetAvailable = error.getType() == ApiError.ErrorType.CONNECTION_ERROR;
                        ((TicketBusView) getView()).showError(error.getMessageRes(), isNetAvailable);
                    }
                });
    }

    /**
     * Keys are DateUtils relative labels at day resolution, measured from the current time, so
     * tickets that get the same label share a row. The LinkedHashMap keeps keys in first-seen
     * order, and that becomes the row order in TicketBusAdapter.
     */
    private HashMap<String, ArrayList<BusTicket>> groupByDate(ArrayList<BusTicket> tickets) {
        HashMap<String, ArrayList<BusTicket>> ticketsByDate = new LinkedHashMap<>();
        for (BusTicket ticket : tickets) {
            String dateIndent = DateUtils.getRelativeTimeSpanString(ticket.getServerParsedDate(),
                    System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
            if (ticketsByDate.containsKey(dateIndent)) {
                ArrayList<BusTicket> ticketList = ticketsByDate.get(dateIndent);
                ticketList.add(ticket);
            } else {
                ArrayList<BusTicket> ticketList = new ArrayList<>();
                ticketList.add(ticket);
                ticketsByDate.put(dateIndent, ticketList);
            }
        }
        return ticketsByDate;
    }

    public void onTicketsUpdated(List<BusTicket> tickets) {
        // Copied because groupByDate takes an ArrayList.
        ArrayList<BusTicket> ticketList = new ArrayList<>(tickets);
        publishTickets(groupByDate(ticketList));
    }

    public void refresh() {
        ((TicketBusView) getView()).showLoading();
        fetchRemoteTickets();
    }

    public void loadTickets() {
        // Observed first, so stored tickets can appear while the count check runs.
        LiveData<List<BusTicket>> ticketSource = getDataManager().getAllBusTickets("O");

        ((TicketBusView) getView()).observeTickets(ticketSource);
        executor.execute(() -> {
            // The count runs on the executor, off the main thread. Only a zero count switches back
            // to the main thread to show loading and start the fetch.
            if (getDataManager().getBusTicketCount("O") == 0) {
                Utils.runOnMain(() -> {
                    ((TicketBusView) getView()).showLoading();
                    fetchRemoteTickets();
                });
            }
        });

    }
}
