/*
 * A class of travel on a trip. Subclasses supply the name, seat count, price, rank, owning trip
 * and options, while this base holds the changeable list of places. getPlaces returns null until
 * setPlaces is called. hasOptions is worked out from getOptions.
 */
package cm.adwa.kiwoti.model2;

import cm.adwa.kiwoti.data.db.train.entity.Person;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class TravelClass implements Serializable {

    private LinkedList<TravelPlace> places;

    public abstract String getClassName();

    public abstract int getSeatCount();

    public abstract double getPrice();

    public abstract String getRank();

    public abstract Trip getTrip();

    public final LinkedList<TravelPlace> getPlaces() {
        return places;
    }

    public abstract ArrayList<PreferenceItem> getOptions(ArrayList<Person> persons);

    /**
     * Calls getOptions every time, and BusTravelClass builds a new list on each call. The result
     * is true only for a list that is non-null and non-empty.
     */
    public final boolean hasOptions(ArrayList<Person> persons) {
        final List<PreferenceItem> list = getOptions(persons);
        return list != null && list.size() > 0;
    }

    public void setPlaces(LinkedList<TravelPlace> places) {
        this.places = places;
    }

    @Override
    public String toString() {
        // Includes getTrip(). BusTrip.toString does not print its travel class, so the two
        // toString methods do not call each other in a loop.
        return "[class " + getClassName() +
                "\nprice " + getPrice() +
                "\nrank " + getRank() +
                "\ntravel " + getTrip()
                + "\n]";
    }

}
