/*
 * Turns one bus record into the only travel class of a bus trip. The class name, rank, price,
 * carrier code and arrival time are copied once, when the object is built. The owning BusTrip
 * creates it and passes itself in, which is why getTrip returns that trip. The seat count is read
 * from the places list held by the base class, and that list is filled through setPlaces.
 * getOptions always offers two preference items, and each item picks its title and its list of
 * choices by its position.
 */
package cm.adwa.kiwoti.bus;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.network.orm.Bus;
import cm.adwa.kiwoti.model2.PreferenceItem;
import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.model2.TravelPlace;

import java.util.ArrayList;
import java.util.LinkedList;

public class BusTravelClass extends TravelClass {

    private final BusTrip trip;
    private final String className;
    private final String rank;
    private final String carrierCode;
    private final String arrivalTime;
    private final double price;

    /**
     * Only BusTrip calls this, from inside its own constructor, so most fields of trip are still
     * unset here and must not be read. Double.parseDouble throws on null or non-numeric amount
     * text, and then the trip cannot be built.
     */
    BusTravelClass(Bus bus, BusTrip trip) {
        super();
        this.trip = trip;
        this.className = bus.getRdclas();
        this.rank = bus.getIdclas();
        this.price = Double.parseDouble(bus.getTamont());
        this.carrierCode = bus.getImma();
        this.arrivalTime = bus.getTttari();
    }

    @Override
    public String getClassName() {
        return className;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    @Override
    public int getSeatCount() {
        // Counts the entries of the inherited places list. It returns 0 when setPlaces has never
        // been called (the list is null) or when the list is empty.
        LinkedList<TravelPlace> places = getPlaces();
        int count = 0;
        if (places != null && getPlaces().size() != 0) {
            for (TravelPlace travelPlace : getPlaces()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public String getRank() {
        return rank;
    }

    @Override
    public BusTrip getTrip() {
        return trip;
    }

    @Override
    public ArrayList<PreferenceItem> getOptions(ArrayList<Person> persons) {
        ArrayList<PreferenceItem> list = new ArrayList<>();
        int[] titleRes = {R.string.placement, R.string.restroom};
        for (int i = 0; i < titleRes.length; i++) {
            // The index is copied into a final local so that each anonymous item keeps its own
            // position and does not share the loop variable.
            final int position = i;
            list.add(new PreferenceItem() {
                @Override
                public int getTitleRes() {
                    return titleRes[position];
                }

                @Override
                public int getItemsRes() {
                    switch (position) {
                        case 0:
                            return R.array.pref_placement_items;
                        case 1:
                            return R.array.pref_restroom_items;
                        default:
                            // This cannot be reached with two titles. It fires only if titleRes
                            // grows without a matching case here.
                            throw new RuntimeException("undefined params for position " + position);
                    }
                }
            });
        }
        return list;
    }
}
