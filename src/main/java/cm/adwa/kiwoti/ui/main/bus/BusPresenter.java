/*
 * Drives the bus search form by turning view events into view updates, filling defaults and
 * checking a search before any network call. A search first fetches a server version, then sends
 * the trip query, sorts the reply into empty, outbound-only or two-list cases, and hands non-empty
 * lists to displayResults, which parses them with Gson into a BusBookingHelper. Picked stations
 * come back through onActivityResult as the "station" extra, with request code 1 for the origin
 * and 2 for the destination. Every outcome reaches the user only through BusView calls.
 */
package cm.adwa.kiwoti.ui.main.bus;

import android.app.Activity;
import android.content.Intent;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.data.db.bus.entity.BusAgency;
import cm.adwa.kiwoti.data.db.bus.entity.BusClass;
import cm.adwa.kiwoti.data.db.bus.entity.BusStation;
import cm.adwa.kiwoti.data.network.orm.BusAgencyORM;
import cm.adwa.kiwoti.bus.BusBookingHelper;
import cm.adwa.kiwoti.utils.Utils;

import com.google.gson.Gson;

import network.rest.client.ResponseCallback;
import network.rest.client.ApiError;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view goes to BasePresenter; getView() and getDataManager(), used throughout, are not
 * declared here and come from that base class.
 */
class BusPresenter<V extends BusView> extends BasePresenter<BusView> {
    BusPresenter(BusView busView) {
        super(busView);
    }

    /**
     * Parses the outbound array and the optional second array into BusAgencyORM arrays, wraps each
     * in a LinkedList, and passes both with the chosen class and agency to BusBookingHelper; a
     * null second array gives a null second list.
     */
    private void displayResults(JSONArray jsonArray, JSONArray jsonArray1, BusClass busClass, BusAgency busAgency) {
        // jsonArray is never null here, because every caller passes an array it has already
        // checked to be non-empty.
        BusAgencyORM[] busAgencies = new Gson().fromJson(jsonArray.toString(), BusAgencyORM[].class);

        BusAgencyORM[] busAgencies2 = jsonArray1 != null ? new Gson().fromJson(jsonArray1.toString(), BusAgencyORM[].class) : null;

        final BusBookingHelper busBookingHelper = new BusBookingHelper(
                new LinkedList<>(Arrays.asList(busAgencies)),
                busAgencies2 != null ? new LinkedList<>(Arrays.asList(busAgencies2)) : null,
                busClass,
                busAgency
        );

        getView().showResults(busBookingHelper);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything but RESULT_OK is ignored, so data is only read when the picker sent a station;
        // the picker sets RESULT_CANCELED before any pick.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                // Codes 1 and 2 read the same "station" extra that
                // BusStationPickerActivity.returnStation writes, and only the target field
                // differs; other codes do nothing.
                case 1:
                    BusStation fromStation = (BusStation) data.getSerializableExtra("station");
                    getView().setFromStation(fromStation);
                    break;
                case 2:
                    BusStation toStation = (BusStation) data.getSerializableExtra("station");
                    getView().setToStation(toStation);
                    break;
            }
    }

    public void onViewReady() {
        getView().onFormReady();
    }

    public void onViewPaused() {
        getView().showMissingFields();
    }

    public void onNoResults() {
        getView().showNoBusesFound();
    }

    public void openFromPicker() {
        getView().openFromStationPicker();
    }

    public void openAdvancedOptions() {
        getView().openAdvancedOptions();
    }

    /**
     * isDeparting picks whether the date goes to the departure field or the arrival field.
     */
    public void showDate(int year, int month, int day, boolean isDeparting) {
        if (isDeparting) getView().setDate(year, month, day);
        else getView().setArrivalDate(year, month, day);
    }

    public void clearForm() {
        getView().hideDialog();
    }

    /**
     * An arrival of 0 means no return date, so only a nonzero arrival earlier than departure
     * reopens the options; departure 2000 with arrival 1000 opens them, while arrival 0 does not.
     */
    public void validateDates(long departure, long arrival) {
        if (arrival < departure && arrival != 0)
            openAdvancedOptions();
    }

    public void showPassengerPicker() {
        getView().showPassengerPicker();
    }

    public void showPassengers() {
        // The count is the size of the list of persons that the data manager reports as checked.
        getView().setPassengerCount(getDataManager().getAllCheckedPersons().size());
    }

    public void showSearchError() {
        getView().hideProgress();
    }

    /**
     * departure and arrival are epoch milliseconds, since they are passed to new Date(long); 0
     * means unset, and an arrival of 0 makes a one-way search.
     */
    public void submitSearch(long departure, long arrival,
                             BusStation fromStation, BusStation toStation,
                             int passengers,
                             BusClass busClass, BusAgency busAgency) {

        String originLabel = getView().getOriginLabel();
        String destinationLabel = getView().getDestinationLabel();

        // A station the user did not pick is looked up by the typed label; if nothing matches it
        // stays null and the check below catches it.
        if (fromStation == null && !Utils.isEmpty(originLabel))
            fromStation = getDataManager().getBusStationByLabel(originLabel);

        if (toStation == null && !Utils.isEmpty(destinationLabel))
            toStation = getDataManager().getBusStationByLabel(destinationLabel);

        // Checks run in the order origin, destination, date, passengers; the first failure shows
        // its own message and returns, so only one prompt appears at a time.
        if (fromStation == null) {
            getView().showNoFromStation();
            return;
        }

        if (toStation == null) {
            getView().showNoToStation();
            return;
        }

        if (departure == 0) {
            getView().showNoDate();
            return;
        }

        if (passengers == 0) {
            getView().showNoPassengers();
            return;
        }

        // Arrival passes when unset or not before departure; departure 2000 with arrival 1000
        // skips to the invalid_arrival_date snackbar, and the bus class is only checked once the
        // dates pass.
        if (arrival == 0 || arrival >= departure) {
            if (busClass == null)
                getView().showNoBusClass();
            else {
                getView().showLoading();
                // fromStation and toStation are reassigned above, so they are not effectively
                // final; these copies let the anonymous callbacks capture them.
                BusStation finalFromStation = fromStation;
                BusStation finalToStation = toStation;
                getDataManager().doRemoteGetVersion("MYTRAVEL", new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // A server version above 38 means this build must be updated before searching
                            int serverVersion = response.getJSONObject("result").getInt("version");
                            // Otherwise the search sends "1" as the trip flag when a return date
                            // is set and "0" when it is not; both dates are formatted as
                            // yyyy/MM/dd with Locale.US, and empty strings are sent for a missing
                            // return date or agency.
                            if (serverVersion > 38) {
                                getView().hideLoading();
                                getView().showUpdateRequired();
                            } else
                                getDataManager().doRemoteBusFind(
                                        arrival == 0 ? "0" : "1",
                                        passengers,
                                        finalFromStation.getCode(),
                                        new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(departure)),
                                        finalToStation.getCode(),
                                        arrival == 0 ? "" : new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(arrival)),
                                        busClass.getCode(),
                                        busAgency != null ? busAgency.getLabel() : "",
                                        new ResponseCallback<Object>() {
                                            @Override
                                            public void onSuccess(Object response) {
                                                // The loader is hidden before any branching, so
                                                // empty replies, parse errors and shown results all
                                                // leave it hidden.
                                                getView().hideLoading();
                                                // The reply is either a bare array, which is shown
                                                // as the outbound list, or an object holding an "A"
                                                // array, an "R" array or both.
                                                if (response instanceof JSONArray) {
                                                    JSONArray jsonArray = (JSONArray) response;
                                                    if (jsonArray.length() == 0)
                                                        getView().showResultsFor(false);
                                                    else
                                                        displayResults(jsonArray, null, busClass, busAgency);
                                                } else if (response instanceof JSONObject) {
                                                    JSONObject jsonObject = (JSONObject) response;
                                                    try {
                                                        // With a non-empty "A": an empty "R" shows no
                                                        // results, a non-empty "R" passes both lists, and no
                                                        // "R" passes "A" alone. With no "A": an empty "R"
                                                        // calls showResultsFor(true) and a non-empty one
                                                        // calls showNoOutboundTrips. An object with neither
                                                        // key shows nothing more.
                                                        if (jsonObject.has("A")) {
                                                            if (jsonObject.getJSONArray("A").length() == 0)
                                                                getView().showResultsFor(false);
                                                            else {
                                                                if (jsonObject.has("R"))
                                                                    if (jsonObject.getJSONArray("R").length() == 0)
                                                                        getView().showNoResults();
                                                                    else {
                                                                        displayResults(jsonObject.getJSONArray("A"), jsonObject.getJSONArray("R"), busClass, busAgency);
                                                                    }
                                                                else {
                                                                    displayResults(jsonObject.getJSONArray("A"), null, busClass, busAgency);
                                                                }
                                                            }
                                                        } else if (jsonObject.has("R")) {
                                                            if (jsonObject.getJSONArray("R").length() == 0)
                                                                getView().showResultsFor(true);
                                                            else
                                                                getView().showNoOutboundTrips();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        // A malformed reply, such as a key that holds no
                                                        // array, shows the exception message in a snackbar.
                                                        getView().showErrorSnackbar(e.getMessage());
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(ApiError error) {
                                                // A failed search shows the string resource carried
                                                // by the ApiError.
                                                getView().hideLoading();
                                                getView().showErrorSnackbar(error.getMessageRes());
                                            }
                                        });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErrorSnackbar(e.getMessage());
                        }

                    }

                    @Override
                    public void onError(ApiError error) {
                        // A failed version request ends the same way as a failed search, and no
                        // search is sent.
                        getView().hideLoading();
                        getView().showErrorSnackbar(error.getMessageRes());
                    }
                });
            }
        } else
            getView().showErrorSnackbar(R.string.invalid_arrival_date);
    }

    public void onUpdateClicked() {
        String url = AppShell.getPlayStoreUrl();
        // The outdated-app dialog is dismissed before the store link opens.
        getView().dismissDeprecatedAppDialog();
        getView().openStoreLink(url);
    }

    /**
     * Fills the class and agency filters from local data and presets the departure date to today;
     * Calendar.MONTH is zero-based, so January reaches setDate as 0.
     */
    public void loadDefaults() {
        List<BusClass> busClasses = getDataManager().getAllBusClasses();
        List<BusAgency> busAgencies = getDataManager().getAllBusAgencies();

        getView().populateFilters(busClasses, busAgencies);

        Calendar calendar = Calendar.getInstance();
        getView().setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
