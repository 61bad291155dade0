/*
 * Builds a Trip from one train record and its coaches. The constructor copies the train's codes
 * and times, formats a title and a departure-arrival label, and converts date and hour strings to
 * timestamps. It then groups the coaches by class label and rank into one BusBooking per group.
 * Those groups are the travel classes the trip offers.
 */
package cm.adwa.kiwoti.train;

import androidx.annotation.NonNull;

import androidx.core.util.Pair;

import cm.adwa.kiwoti.data.network.orm.CoachORM;
import cm.adwa.kiwoti.data.network.orm.TrainORM;
import cm.adwa.kiwoti.model2.Agency;
import cm.adwa.kiwoti.model2.BookingService;
import cm.adwa.kiwoti.model2.Trip;
import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

@SuppressWarnings("ALL")
public class TrainSegmentImpl implements Trip {

    private final long departureDate;
    private final long arrivalDate;
    private final String title;
    private final long departureTimestamp;
    private final long arrivalTimestamp;
    private final String trntra;
    private final String trdtra;
    private final String heured;
    private final String trctra;
    private final BookingService callback;
    private final String tripLabel;
    private LinkedList<TravelClass> segments;

    TrainSegmentImpl(@NonNull BookingService callback, @NonNull TrainORM trainORM, @NonNull CoachORM[] coachesORM) {
        String typtra = trainORM.getTptyp1();
        String tpnabr = trainORM.getTpnabr();
        // getEndId returns the value read from getTpgafn, and getStartId returns the one from
        // getTpgadb.
        departureTimestamp = trainORM.getTpgafn();
        arrivalTimestamp = trainORM.getTpgadb();
        trntra = trainORM.getTrntra();
        trdtra = trainORM.getTrdtra();
        heured = trainORM.getHeured();
        trctra = trainORM.getTrctra();
        this.callback = callback;
        // Only the departure label is trimmed; for example, "A " and "B" give "A - B".
        String label2 = trainORM.getDepartureLibelle().trim().concat(" - ").concat(trainORM.getArrivalLibelle());
        title = "Train " + typtra + " " + tpnabr;
        // Both dates are built from a date string and an hour string; the departure uses the same
        // trdtra and heured values that are kept as fields.
        departureDate = Utils.convertDateAndTimeToTimestamp(trainORM.getTrdtra(), trainORM.getHeured());
        arrivalDate = Utils.convertDateAndTimeToTimestamp(trainORM.getArrivalDate(), trainORM.getArrivalHour());
        tripLabel = label2;
        buildSegments(coachesORM);

    }

    // groups the coaches by (class label, class rank)
    private void buildSegments(CoachORM[] coachORMS) {
        HashMap<Pair<String, Long>, ArrayList<CoachORM>> split = new HashMap<>();
        for (CoachORM coachORM : coachORMS) {
            // androidx Pair compares both members, so coaches with equal label and rank share a
            // list; for example, keys (A,1), (A,1), (B,2) give two groups.
            if (split.containsKey(Pair.create(coachORM.getLiliba(), coachORM.getRdclas()))) {
                ArrayList<CoachORM> temp = split.get(Pair.create(coachORM.getLiliba(), coachORM.getRdclas()));
                temp.add(coachORM);
            } else {
                ArrayList<CoachORM> temp = new ArrayList<>();
                temp.add(coachORM);
                split.put(Pair.create(coachORM.getLiliba(), coachORM.getRdclas()), temp);
            }
        }
        segments = new LinkedList<>();

        // HashMap key order is unspecified, so the order of travel classes can differ between
        // builds of the same trip.
        for (Pair<String, Long> key : split.keySet()) {
            segments.add(new BusBooking(this, key, split));
        }
    }

    @Override
    public boolean hasClassChoice() {
        return true;
    }

    /**
     * Returns heured, the same hour string used for the departure date.
     */
    public String getDestinationCode() {
        return heured;
    }

    public BookingService getCallback() {
        return callback;
    }

    public long getStartId() {
        return arrivalTimestamp;
    }

    public long getEndId() {
        return departureTimestamp;
    }

    public String getTripCode() {
        return trctra;
    }

    public String getOriginCode() {
        return trdtra;
    }

    public String getTripId() {
        return trntra;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Agency getAgency() {
        // Always null, so callers must handle a missing agency; toString prints it as null.
        return null;
    }

    @Override
    public long getDepartureDate() {
        return departureDate;
    }

    @Override
    public String toString() {
        return "[" +
                "title " + title + "\n" +
                "trip " + tripLabel + "\n" +
                "departureDate " + departureDate + "\n" +
                "arrivalDate " + arrivalDate + "\n" +
                "agency " + getAgency() + "\n" +
                "heured " + heured + "\n" +
                "]";
    }

    @Override
    public LinkedList<TravelClass> getTravelClasses() {
        // Returns a new list each time, so callers cannot change the stored list, though the
        // BusBooking objects in it are shared.
        return new LinkedList<>(segments);
    }

    @Override
    public long getArrivalDate() {
        return arrivalDate;
    }

    @Override
    public String getTripLabel() {
        return tripLabel;
    }


}
