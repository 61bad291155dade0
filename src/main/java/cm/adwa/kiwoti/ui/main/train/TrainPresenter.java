/*
 * Holds the train search logic behind TrainView: it turns picker results and date selections into
 * view updates, checks the form and runs the remote search. searchTrains first fills missing
 * stations from the typed labels, then validates the fields in a fixed order. It asks the server
 * for the current version and searches trains only if this build is not outdated. The train reply
 * is parsed with Gson into an outbound list and an optional return list, wrapped in a
 * TrainBookingDelegate and handed to the view. View and data access go through getView() and
 * getDataManager() from the base presenter.
 */
package cm.adwa.kiwoti.ui.main.train;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.data.db.train.entity.Clazz;
import cm.adwa.kiwoti.data.db.train.entity.Station;
import cm.adwa.kiwoti.data.network.orm.Train;
import cm.adwa.kiwoti.train.TrainBookingDelegate;
import cm.adwa.kiwoti.utils.Utils;

import network.rest.client.ResponseCallback;
import network.rest.client.ApiError;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TrainPresenter<V extends TrainView> extends BasePresenter<V> {


    TrainPresenter(V view) {
        super(view);
    }

    /**
     * array holds the outbound trains and rarray the return trains, or null for a one-way search;
     * that null is passed on, so the delegate gets no return list.
     */
    private void deliverTrainResults(JSONArray array, JSONArray rarray, Clazz clazz) {
        Log.d("jsonArray", array.toString());
        Train[] trains = new Gson().fromJson(array.toString(), Train[].class);
        Train[] rtrains = null;
        if (rarray != null) {
            rtrains = new Gson().fromJson(rarray.toString(), Train[].class);
        }

        TrainBookingDelegate delegate = new TrainBookingDelegate(new LinkedList<>(Arrays.asList(trains)),
                rtrains != null ? new LinkedList<>(Arrays.asList(rtrains)) : null, clazz);
        getView().showTravelResult(delegate);
    }

    /**
     * Request codes match the fragment: 1 sets the departure and 2 the arrival. Cancelled results
     * and other codes change nothing.
     */
    public void handlePickedStation(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Station station;
            switch (requestCode) {
                case 1:
                    station = (Station) data.getSerializableExtra("station");
                    getView().setDepartureStation(station);
                    break;
                case 2:
                    station = (Station) data.getSerializableExtra("station");
                    getView().setArrivalStation(station);
                    break;
            }
        }
    }

    public void openArrivalDatePicker() {
        getView().showArrivalDatePicker();
    }

    public void openArrivalStationPicker() {
        getView().openArrivalStationPicker();
    }

    public void resetArrivalDate() {
        getView().resetArrivalDate();
    }

    /**
     * depature is true when the call comes from the departure picker and false when it comes from
     * the arrival picker.
     */
    public void handleDateSelected(int year, int month, int day, boolean depature) {
        if (depature) getView().setDepartureDate(year, month, day);
        else getView().setArrivalDate(year, month, day);
    }

    public void openDepartureDatePicker() {
        getView().showDepartureDatePicker();
    }

    public void validateArrivalDate(long departure, long arrival) {
        // A zero arrival means unset and is never cleared; an arrival equal to the departure is
        // kept.
        if (arrival < departure && arrival != 0) resetArrivalDate();
    }

    public void openDepartureStationPicker() {
        getView().openDepartureStationPicker();
    }

    public void updatePassengerCount() {
        // The count is the number of checked persons in the data manager, so it reflects
        // selections made on the passenger screen.
        getView().setPassengerCount(getDataManager().getAllCheckedPersons().size());
    }

    public void openPassengerPicker() {
        getView().openPassengerScreen();
    }

    public void searchTrains(long dDate, long aDate, Station departure, Station arrivale, int passengerCount, Clazz clazz) {
        String departureQuery = getView().getDepartureStationQuery();
        String aQuery = getView().getArrivalStationQuery();

        // A station that was typed but not picked is resolved by its label; if the lookup finds
        // nothing, it stays null and the station error below is shown.
        if (departure == null && !Utils.isEmpty(departureQuery)) {
            departure = getDataManager().getStationByLabel(departureQuery);
        }

        if (arrivale == null && !Utils.isEmpty(aQuery)) {
            arrivale = getDataManager().getStationByLabel(aQuery);
        }

        // Checks run in this order and only the first failure is shown: departure, arrival,
        // departure date, passengers, a return before the departure, then identical station codes.
        if (departure == null) getView().showDepartureStationError();
        else if (arrivale == null) getView().showArrivalStationError();
        else if (dDate == 0) getView().showDepartureDateError();
        else if (passengerCount == 0) getView().showPassengerError();
        else if (aDate != 0 && aDate < dDate) getView().showErrorSnackbar(R.string.invalid_arrival_date);
        else if (departure.getCode() == arrivale.getCode()) getView().showErrorSnackbar(R.string.stations_are_same);
        else {
            // Writing the resolved stations back keeps the result dialogs, which read the
            // fragment's fields, in line with what was searched.
            getView().setDepartureStation(departure);
            getView().setArrivalStation(arrivale);
            final Station fDeparture = departure, lArrivale = arrivale;
            final long fSDate = dDate, fODate = aDate;

            getView().showLoading();
            // The train search is nested inside the version callback, so it starts only after the
            // version reply arrives.
            getDataManager().doRemoteGetVersion("MYTRAVEL", new ResponseCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {

                    try {
                        JSONObject version = result.getJSONObject("result");
                        // a server version above this build's means the app is outdated
                        if (version.getInt("version") > 38) {
                            getView().hideLoading();
                            getView().showDeprecatedAppDialog();
                        } else {
                            // The first argument is "1" for a round trip when a return date exists
                            // and "0" otherwise. Dates are sent as yyyy/MM/dd in Locale.US
                            // whatever the device locale, so the fifth day of the third month
                            // becomes yyyy/03/05; the return date is empty for one-way.
                            getDataManager().doRemoteTrainFind(fODate == 0 ? "0" : "1", passengerCount,
                                    fDeparture.getCode(),
                                    new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(fSDate)),
                                    lArrivale.getCode(),
                                    fODate == 0 ? "" : new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(fODate)),
                                    clazz.getCode(), new ResponseCallback<Object>() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            getView().hideLoading();
                                            // An empty array means that no trains were found at
                                            // all.
                                            if (result instanceof JSONArray && ((JSONArray) result).length() == 0) {
                                                getView().showNoTrainAvailable(false);
                                            } else if (result instanceof JSONObject) {
                                                JSONObject r = ((JSONObject) result);
                                                try {
                                                    // A holds outbound trains and R return trains. A
                                                    // with a non-empty R gives a round-trip result, A
                                                    // with an empty R only a notice, and A alone a
                                                    // one-way result. R without A shows the no-train
                                                    // dialog with ident true when empty, and otherwise
                                                    // the only-departure dialog.
                                                    if (r.has("A")) {
                                                        if (r.has("R")) {
                                                            if (r.getJSONArray("R").length() == 0) {
                                                                getView().showOnlyDepartureNotice();
                                                            } else
                                                                deliverTrainResults(r.getJSONArray("A"), r.getJSONArray("R"), clazz);
                                                        } else
                                                            deliverTrainResults(r.getJSONArray("A"), null, clazz);
                                                    } else if (r.has("R")) {
                                                        if (r.getJSONArray("R").length() == 0)
                                                            getView().showNoTrainAvailable(true);
                                                        else getView().showOnlyDepartureFound();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    getView().showErrorSnackbar(e.getMessage());
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(ApiError error) {
                                            // Loading is hidden before the error is shown.
                                            getView().hideLoading();
                                            getView().showErrorSnackbar(error.getMessageRes());
                                        }
                                    });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErrorSnackbar(e.getMessage());
                    }
                }

                @Override
                public void onError(ApiError error) {
                    // Loading is hidden before the error is shown.
                    getView().hideLoading();
                    getView().showErrorSnackbar(error.getMessageRes());
                }
            });

        }
    }

    public void onUpdateClicked() {
        // The dialog is dismissed before the store is opened.
        String url = AppShell.getPlayStoreUrl();
        getView().dismissDeprecatedAppDialog();
        getView().openStoreLink(url);
    }

    public void initForm() {
        // Fills the class choices and sets the departure date to today; the arrival is still 0, so
        // the validation step inside setDepartureDate clears nothing.
        getView().showTrainClasses(getDataManager().getAllClasses());
        Calendar calendar = Calendar.getInstance();
        getView().setDepartureDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
