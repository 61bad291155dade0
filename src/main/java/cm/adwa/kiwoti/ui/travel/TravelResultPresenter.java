package cm.adwa.kiwoti.ui.travel;

import android.util.Log;

import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.model2.BookingService;
import cm.adwa.kiwoti.model2.PreferenceItem;
import cm.adwa.kiwoti.model2.TravelClass;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

class TravelResultPresenter<V extends TravelResultView> extends BasePresenter<TravelResultView> {

    private final BookingService search;

    private Map<PreferenceItem, Integer> travelerCounts;

    private ArrayList<PreferenceItem> selectedTravelers;

    private TravelClass departureJourney, returnJourney;

    /**
     * This is the constructor for {@link TravelResultPresenter}
     *  @param view to which this presenter is associated
     * @param search the booking search whose results are shown
     */
    TravelResultPresenter(TravelResultView view, BookingService search) {
        super(view);

        this.search = search;
        Log.d("travelResult", "travelResult: " + search);
    }

    public void release() {

    }


    /**
     * This method updates the route displayed in {@link #getView()}
     * through a call to {@link TravelResultView#showTravelOptions(ArrayList, boolean, Clazz)}
     */
    public void loadTravelResults() {
        // The view is cast on every call, so the view attached to this presenter must implement
        // TravelResultView.
        TravelResultView view = (TravelResultView) getView();
        view.showTravelOptions(search.getTrips(), true, search.getClazz());
    }

    /**
     * This method is called whenever there is an update to be made to the selection
     * @param travelers that have been checked for this booking
     * @param ownerCounts the updated number of each content to checked passengers
     */
    public void updateSelection(ArrayList<PreferenceItem> travelers,Map<PreferenceItem, Integer> ownerCounts) {
        selectedTravelers = travelers;
        // Both values are kept so later calls to handleJourney and showSelection reuse them.
        travelerCounts = ownerCounts;

        getView().showSelection(search, departureJourney, returnJourney, selectedTravelers, travelerCounts);
    }

    /**
     * This method will help show the next option that is available
     * to a user if he decides to book this trip
     */
    private void handleJourney(TravelClass journey) {

        //we get the available travelers that the user may want to select to amend
        ArrayList<Person> checkedPersons = getDataManager().getAllCheckedPersons();

        // Passengers are shown only when the journey has options for the checked persons;
        // otherwise the summary comes straight up with the current selection.
        if (journey.hasOptions(checkedPersons)){
            getView().showPassengers(journey.getOptions(checkedPersons),
                    travelerCounts == null ? null :  new LinkedList<>(travelerCounts.values()));
        }else {
            getView().showSelection(search, departureJourney, returnJourney, selectedTravelers, travelerCounts);
        }
    }


    /**
     * This method is called when a trip is selected
     * @param departure the selected item to be booked
     * @param isDeparture whether this is for departure or it's a return
     */
    public void selectJourney(TravelClass departure, boolean isDeparture) {
        TravelClass travelItem;
        if (isDeparture) {
            departureJourney = departure;
            travelItem = departureJourney;

            // When the search has trips, picking a departure brings up the list of available trips
            // before any passenger step; handleJourney runs for the departure only when there are
            // none.
            if (search.hasTrips()){
                getView().showTravelOptions(search.getAvailableTrips(), false, search.getClazz());
                return;
            }
        } else {
            returnJourney = departure;
            travelItem = returnJourney;
        }

        handleJourney(travelItem);
    }
}
