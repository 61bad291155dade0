/*
 * Drives TicketTrainView for tickets in state "O". It reads the cache on the executor, groups rows
 * into an ordered map keyed by relative day labels, and posts that map to the view on the main
 * thread. loadTickets uses the cache and asks the server only when it is empty; reloadTickets
 * always asks the server. A non-empty reply replaces the cached "O" rows before the cache is
 * reread and shown. showCachedTickets regroups the cache on the caller's thread for the fragment's
 * content observer.
 */
package cm.adwa.kiwoti.ui.account.train.ticket;

import android.text.format.DateUtils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.db.train.entity.Ticket;
import cm.adwa.kiwoti.utils.Utils;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;

class TicketTrainPresenter extends BasePresenter {

    TicketTrainPresenter(TicketTrainView view) {
        super(view);
    }

    /**
     * Executor callers need the view calls posted to the main thread. The indicator is hidden
     * before the map is shown.
     */
    private void displayTickets(final HashMap<String, ArrayList<Ticket>> ticketsMap) {
        Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                ((TicketTrainView) getView()).hideRefreshing();
                ((TicketTrainView) getView()).showTickets(ticketsMap);
            }
        });
    }

    private void fetchRemoteTickets() {
        final Person person = getDataManager().getPersonFromPrefs();
        // Without a stored person there is no email to query, so nothing is fetched.
        if (person == null) return;
        getDataManager().doRemoteTicketsFetch(0, "O", person.getEmail(), new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(final JSONArray response) {
                ((TicketTrainView) getView()).hideRefreshing();
                getDataManager().clearTicketTable("O");
                // An empty reply shows an empty map, clearing old rows, plus a "no tickets"
                // message flagged as not a connection error.
                if (response.length() == 0) {
                    displayTickets(groupByDate(new ArrayList<Ticket>()));
                    getDataManager().clearTicketTable("O");
                    ((TicketTrainView) getView()).showError(R.string.not_tickets_desc, false);
                } else {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing and the rewrite of the "O" rows run on the executor.
                            // Grouping then uses the reread cache, not the parsed array.
                            Ticket[] tickets = new Gson().fromJson(response.toString(), Ticket[].class);
                            getDataManager().clearTicketTable("O");
                            getDataManager().addMultipleTickets(tickets);
                            displayTickets(groupByDate(getDataManager().getAllTickets(false)));
                        }
                    });
                }
            }

            @Override
            public void onError(ApiError error) {
                ((TicketTrainView) getView()).hideRefreshing();
                ((TicketTrainView) getView()).showError(error.getMessageRes(),
                        error.getType() == ApiError.ErrorType.CONNECTION_ERROR);
            }
        });
    }

    // Groups tickets by their relative day label, keeping insertion order
    private HashMap<String, ArrayList<Ticket>> groupByDate(ArrayList<Ticket> tickets) {
        String key;
        // LinkedHashMap keeps labels in first-seen order, which becomes the adapter's row order.
        // The HashMap type matches the view's signature.
        HashMap<String, ArrayList<Ticket>> map = new LinkedHashMap<>();
        for (Ticket ticket : tickets) {
            // The label is relative to now at day resolution. Tickets one day back get something
            // like "Yesterday" in English, and all tickets of one day share a key.
            key = DateUtils.getRelativeTimeSpanString(
                    ticket.getServerParsedDate(),
                    System.currentTimeMillis(),
                    DateUtils.DAY_IN_MILLIS).toString();
            // The first ticket for a label creates that day's list; later ones append.
            if (map.containsKey(key)) {
                map.get(key).add(ticket);
            } else {
                ArrayList<Ticket> ticketsByDate = new ArrayList<>();
                ticketsByDate.add(ticket);
                map.put(key, ticketsByDate);
            }
        }
        return map;
    }

    /**
     * Runs synchronously on the caller's thread and leaves the refresh indicator untouched.
     */
    public void showCachedTickets() {
        ((TicketTrainView) getView()).showTickets(groupByDate(getDataManager().getAllTickets(false)));
    }

    public void reloadTickets() {
        ((TicketTrainView) getView()).showRefreshing();
        // Always goes to the server, whatever the cache holds.
        fetchRemoteTickets();
    }

    public void loadTickets() {
        ((TicketTrainView) getView()).showRefreshing();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The database read happens on the executor; the fallback fetch is posted back to
                // the main thread.
                final ArrayList<Ticket> tickets = getDataManager().getAllTickets(false);
                // Nothing cached yet: fall back to the server
                if (tickets.size() == 0) {
                    Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            fetchRemoteTickets();
                        }
                    });
                } else {
                    displayTickets(groupByDate(tickets));
                }
            }
        });
    }
}
