/*
 * Represents one group of a trip's coaches as a TravelClass. The price, a zone value and a rate
 * code come from the group's first coach, and the rank is the group's number as text. getOptions
 * builds the preference list for the passengers. It adds the couple option only when computeCouple
 * finds one mr and one or three mme civility codes in a rank 4 or 5 class.
 */
package cm.adwa.kiwoti.train;

import android.util.Log;

import androidx.core.util.Pair;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.network.orm.CoachORM;
import cm.adwa.kiwoti.model2.PreferenceItem;
import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.model2.Trip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class BusBooking extends TravelClass implements Serializable {
    private final String className;
    private final String rank;
    private final double price;
    private final Trip trip;
    private final String rateCode2;
    private String imma2;

    /**
     * The group list must be non-empty, and only its first coach is read. Its split amount must
     * parse as a double, for example "12.5" gives 12.5.
     */
    BusBooking(Trip trip, Pair<String, Long> segId, HashMap<Pair<String, Long>, ArrayList<CoachORM>> segments) {
        this.trip = trip;
        className = segId.first;
        // A rank of 4 becomes "4", which computeCouple parses back.
        rank = String.valueOf(segId.second);
        price = Double.parseDouble(segments.get(segId).get(0).getSplitAmount());
        imma2 = segments.get(segId).get(0).getImma();
        rateCode2 = segments.get(segId).get(0).getRateCode();
    }

    @Override
    public String getClassName() {
        return className;
    }


    @Override
    public int getSeatCount() {
        // Counts the places. For example, two places give 2.
        // Null or an empty list gives 0.
        int placesCal = 0;
        if (getPlaces() == null || getPlaces().size() == 0)return 0;
        else  {
            for (TravelPlace travelOBJ :  getPlaces()) {
                placesCal++;
                Log.d("travelPlacesCal",  "" + placesCal);
            }

            return placesCal;
        }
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
    public TrainSegmentImpl getTrip() {
        // The cast holds because buildSegments passes the TrainSegmentImpl itself.
        return (TrainSegmentImpl) trip;
    }

    @Override
    public ArrayList<PreferenceItem> getOptions(ArrayList<Person> persons) {
        final int[] titles = {
                R.string.train_direction,
                R.string.placement,
                R.string.restroom,
                R.string.socket,
                R.string.is_couple

        };

        ArrayList<PreferenceItem> options = new ArrayList<>();
        boolean[] couple = computeCouple(persons);
        // the couple option is only offered when the passengers form a couple
        for (int i = 0; i < titles.length - ((couple[0]) ? 0 : 1); i++) {
            // Copied to a final local so each anonymous item keeps its own index.
            final int index = i;
            options.add(new PreferenceItem() {
                @Override
                public int getTitleRes() {
                    return titles[index];
                }

                @Override
                public int getItemsRes() {
                    switch (index) {
                        case 0:
                        // Index 3, the socket title, reuses the direction items.
                        case 3:
                            return R.array.pref_direction_items;
                        case 1:
                            // couple[1] is true for ranks 4 and 5, which get the top/bottom
                            // placement items.
                            return (couple[1]) ? R.array.pref_placement_top_bottom_items : R.array.pref_placement_items;
                        case 2:
                            return R.array.pref_restroom_items;
                        case 4:
                            return R.array.pref_couple_items;
                    }
                    return R.array.pref_couple_items;
                }
            });
        }

        return options;
    }

    // [0]: passengers form a couple, [1]: class has top/bottom placement
    private boolean[] computeCouple(ArrayList<Person> persons) {
        // The rank must parse as an int; ranks other than 4 and 5 return [false, false] at once.
        int choice = Integer.parseInt(getRank());

        boolean isCouple = false;
        if (choice == 4 || choice == 5) {
            // Only two or four passengers can count as a couple, and counting stops at the first
            // code containing mlle, so later persons are not counted. For example, mr then mme
            // gives mr 1, mrs 1 and true; mme, mme, mr, mme gives mr 1, mrs 3 and true; mlle first
            // gives 0 and 0 and false.
            if (persons.size() == 2 || persons.size() == 4) {
                int mrs = 0;
                int mr = 0;
                for (Person person : persons) {
                    if (person.getCivility().getCode().toLowerCase().contains("mlle")) {
                        break;
                    } else if (person.getCivility().getCode().toLowerCase().contains("mr"))
                        mr++;
                    else if (person.getCivility().getCode().toLowerCase().contains("mme"))
                        mrs++;
                }
                isCouple = !(mr != 1 || (mrs != 1 && mrs != 3));
            }
        } else {
            return new boolean[]{false, false};
        }
        return new boolean[]{isCouple, true};
    }

    public String getZone() {
        return imma2;
    }

    /**
     * Returns the rate code taken from the group's first coach.
     */
    public String getArrivalTime() {
        return rateCode2;
    }

    /**
     * Overwrites the value that getZone returns.
     */
    public void setCarLabel(String imma2) {
        this.imma2 = imma2;
    }
}
