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

    boolean isCancelled();

}
