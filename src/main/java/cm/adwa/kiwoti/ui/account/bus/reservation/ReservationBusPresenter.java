/*
 * Loads reservation tickets for the fragment. loadTickets gives the view the local table's
 * LiveData to observe, and starts a remote fetch only when that table is empty. A fetch needs a
 * stored person and sends that person's email. On success, the table is cleared and refilled on
 * the executor from the parsed JSON, and the list is posted to the view. Errors and empty results
 * go to showError.
 */
package cm.adwa.kiwoti.ui.account.bus.reservation;

import androidx.lifecycle.LiveData;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.utils.Utils;

import com.google.gson.Gson;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

class ReservationBusPresenter extends BasePresenter {

    ReservationBusPresenter(ReservationBusView view) {
        super(view);
    }

    /**
     * It is called from the executor thread, so it posts to the main thread and hides the spinner
     * before showing the list.
     */
    private void deliverTickets(final ArrayList<BusTicket> tickets) {
        Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                ((ReservationBusView) getView()).hideLoading();
                ((ReservationBusView) getView()).showTickets(tickets);
            }
        });
    }

    private void fetchRemoteTickets() {

        final Person person = getDataManager().getPersonFromPrefs();

        // With no stored person it returns without calling the view at all.
        if (person == null)
            return;

        // "R" selects reservation tickets
        getDataManager().doRemoteTicketsFetch(1, "R", person.getEmail(), new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(final JSONArray response) {

                ((ReservationBusView) getView()).hideLoading();

                // Cleared first, so that the observed LiveData drops the old reservations whatever
                // the response holds.
                getDataManager().clearBusTicketTable("R");

                // An empty array gives an empty list and the no-reservations message; false
                // selects the non-network icon.
                if (response.length() == 0) {
                    deliverTickets(new ArrayList<BusTicket>());
                    getDataManager().clearBusTicketTable("R");
                    ((ReservationBusView) getView()).showError(R.string.not_reservations_desc, false);
                    return;
                }

                // Gson parsing and the database writes run on the executor, not in the response
                // callback.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        BusTicket[] tickets = gson.fromJson(response.toString(), BusTicket[].class);

                        getDataManager().clearBusTicketTable("R");
                        getDataManager().addMultipleBusTickets(tickets);

                        // The array is wrapped in a new ArrayList to match the view's showTickets
                        // parameter type.
                        deliverTickets(new ArrayList<>(Arrays.asList(tickets)));
                    }
                });
            }

            @Override
            public void onError(ApiError error) {
                ((ReservationBusView) getView()).hideLoading();
                ((ReservationBusView) getView()).showError(error.getMessageRes(), error.getType() == ApiError.ErrorType.CONNECTION_ERROR);
            }
        });
    }

    /**
     * Called from the LiveData observer; copying gives the view an ArrayList, whatever List type
     * arrives.
     */
    public void onTicketsLoaded(List<BusTicket> tickets) {
        ((ReservationBusView) getView()).showTickets(new ArrayList<>(tickets));
    }

    /**
     * A swipe and the error panel's button both lead here; this path does not call showLoading.
     */
    public void refresh() {
        fetchRemoteTickets();
    }

    public void loadTickets() {
        // Observing starts before the count check, so any rows already stored appear without
        // waiting for a fetch.
        LiveData<List<BusTicket>> livedata = getDataManager().getAllBusTickets("R");
        ((ReservationBusView) getView()).observeTickets(livedata);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The count query runs on the executor; showLoading and the fetch are then started
                // on the main thread.
                if (getDataManager().getBusTicketCount("R") == 0) {
                    Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            ((ReservationBusView) getView()).showLoading();
                            fetchRemoteTickets();
                        }
                    });
                }
            }
        });
    }
}
