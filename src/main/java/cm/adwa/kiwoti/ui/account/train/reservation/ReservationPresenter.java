/*
 * Loads reserved tickets into a ReservationView. loadTickets reads the cache on the executor and,
 * if it holds no rows, returns to the main thread to ask the server; refreshTickets asks the
 * server straight away. A non-empty server reply is parsed and written to the "R" table on the
 * executor. The list is then reread from the database and posted to the view on the main thread
 * through showTickets.
 */
package cm.adwa.kiwoti.ui.account.train.reservation;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.db.train.entity.Ticket;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.utils.Utils;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Presents reserved tickets, those stored under state "R". Cached rows are shown first and the
 * server is asked when the cache is empty or when the user refreshes.
 */
class ReservationPresenter extends BasePresenter {

    ReservationPresenter(ReservationView view) {
        super(view);
    }

    /**
     * Callers reach this from the executor thread, so the view calls are posted to the main
     * thread. The refresh indicator is hidden before the list is handed over.
     */
    private void showTickets(final ArrayList<Ticket> tickets) {
        Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                ((ReservationView) getView()).hideRefreshing();
                ((ReservationView) getView()).showTickets(tickets);
            }
        });
    }

    private void fetchRemoteTickets() {
        final Person person = getDataManager().getPersonFromPrefs();
        // Without a stored person there is no email to query with, so the method returns without
        // contacting the server or touching the view.
        if (person == null) return;
        getDataManager().doRemoteTicketsFetch(0, "R", person.getEmail(), new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(final JSONArray response) {
                ((ReservationView) getView()).hideRefreshing();
                getDataManager().clearTicketTable("R");
                // An empty reply still pushes an empty list, so rows shown earlier disappear. The
                // error flag is false, so the view treats it as "no reservations" and not as a
                // connection failure.
                if (response.length() == 0) {
                    showTickets(new ArrayList<Ticket>());
                    getDataManager().clearTicketTable("R");
                    ((ReservationView) getView()).showError(R.string.not_reservations_desc, false);
                } else {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing and the table rewrite run off the callback thread. The view
                            // is then fed from getAllTickets(true), not from the parsed array, so
                            // it shows what the cache now holds.
                            Ticket[] tickets = new Gson().fromJson(response.toString(), Ticket[].class);
                            getDataManager().clearTicketTable("R");
                            getDataManager().addMultipleTickets(tickets);
                            showTickets(getDataManager().getAllTickets(true));
                        }
                    });
                }

            }

            // The connection flag lets the view choose a different presentation for network
            // failures than for other API errors.
            @Override
            public void onError(ApiError error) {
                ((ReservationView) getView()).hideRefreshing();
                ((ReservationView) getView()).showError(error.getMessageRes(),
                        error.getType() == ApiError.ErrorType.CONNECTION_ERROR);
            }
        });
    }


    /**
     * Unlike refreshTickets, this does not force a server fetch when the cache holds rows.
     */
    public void reloadTickets() {
        // Delegates entirely, so the server is contacted only when the cache is empty.
        loadTickets();
    }

    public void refreshTickets() {
        ((ReservationView) getView()).showRefreshing();
        // Always goes to the server, even when cached rows exist.
        fetchRemoteTickets();
    }

    public void loadTickets() {
        ((ReservationView) getView()).showRefreshing();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The database read happens on the executor; the fallback fetch is posted back to
                // the main thread.
                final ArrayList<Ticket> tickets = getDataManager().getAllTickets(true);
                // Nothing cached yet: fall back to the server
                if (tickets.size() == 0) {
                    Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            fetchRemoteTickets();
                        }
                    });
                } else {
                    showTickets(tickets);
                }
            }
        });
    }

}
