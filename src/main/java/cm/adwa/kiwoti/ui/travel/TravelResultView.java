package cm.adwa.kiwoti.ui.travel;

import androidx.annotation.Nullable;

import cm.adwa.kiwoti.data.db.train.entity.Clazz;
import cm.adwa.kiwoti.base.BaseView;
import cm.adwa.kiwoti.model2.BookingService;
import cm.adwa.kiwoti.model2.PreferenceItem;
import cm.adwa.kiwoti.model2.Trip;
import cm.adwa.kiwoti.model2.TravelClass;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

/**
 * <h1>TravelResultView</h1>
 * Interface definition for the travel result screen
 *
 */
interface TravelResultView extends BaseView {

    /**
     * Displays the route for this trip
     * @param journey to be displayed
     * @param isDeparture indicates whether the journey to be displayed is for departure or arrival
     * @param clazz help to determine how much is the cost for the journey
     */
    void showTravelOptions(ArrayList<Trip> journey, boolean isDeparture, Clazz clazz);

    /**
     *
     * @param participants that can be amended
     * @param amounts for each participant
     */
    void showPassengers(ArrayList<PreferenceItem> participants, @Nullable LinkedList<Integer> amounts);

    /**
     * This method informs the user of the current selection
     * for the travel
     * @param search to view the set of options available
     * @param departureJourney the selected departure journey
     * @param returnJourney for the return
     * @param participants that have been selected to amend
     * @param participantCounts for eah of the participants
     */
    void showSelection(BookingService search,
                       TravelClass departureJourney,
                       TravelClass returnJourney,
                       ArrayList<PreferenceItem> participants,
                       Map<PreferenceItem, Integer> participantCounts);
}
