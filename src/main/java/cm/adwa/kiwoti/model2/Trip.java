/*
 * A read-only view of a trip: agency, departure and arrival timestamps as longs, title, label and
 * its travel classes. BusTrip returns a new list holding its one class each time.
 */
package cm.adwa.kiwoti.model2;

import java.io.Serializable;
import java.util.LinkedList;

public interface Trip extends Serializable {

    Agency getAgency();

    long getArrivalDate();

    long getDepartureDate();

    String getTitle();

    String getTripLabel();

    LinkedList<TravelClass> getTravelClasses();

    /** True when the wanted class is picked among the trip's classes and the others are listed. */
    boolean hasClassChoice();

}
