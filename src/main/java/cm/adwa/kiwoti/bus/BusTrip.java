/*
 * Builds a fixed bus trip by joining a departure record (Bus) with an agency and route record
 * (BusAgencyORM). All values are parsed or formatted once, in the constructor. The fares and the
 * agency code are parsed as longs. The departure and arrival timestamps both pair the agency
 * record's travel date with the bus record's departure or arrival hour. The trip owns exactly one
 * BusTravelClass, which points back to this trip, so it reports no class choice. The
 * BusBookingHelper given here is returned as the trip's BookingService.
 */
package cm.adwa.kiwoti.bus;

import cm.adwa.kiwoti.data.network.orm.Bus;
import cm.adwa.kiwoti.data.network.orm.BusAgencyORM;
import cm.adwa.kiwoti.model2.Agency;
import cm.adwa.kiwoti.model2.BookingService;
import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.model2.Trip;
import cm.adwa.kiwoti.utils.Utils;

import java.util.Collections;
import java.util.LinkedList;

public class BusTrip implements Trip {

    private final String routeCode;
    private final String travelDate;
    private final String departureTime;
    private final String originCode;
    private final long minFare;
    private final long maxFare;
    private final long arrivalDate;
    private final long departureDate;
    private final String tripLabel;
    private final String title;
    private final BusBookingHelper handler;
    private final TravelClass travelClass;
    private final Agency agency;

    /**
     * Each Long.parseLong throws NumberFormatException on null or non-numeric text, and that stops
     * the trip from being built.
     */
    BusTrip(Bus bus, BusAgencyORM busAgencyORM, BusBookingHelper handler) {
        this.minFare = Long.parseLong(busAgencyORM.getTpgafn());
        this.maxFare = Long.parseLong(busAgencyORM.getTpgadb());
        this.routeCode = bus.getTrntra();
        this.travelDate = busAgencyORM.getTrdtra();
        this.departureTime = bus.getHeured();
        this.originCode = bus.getTrctra();
        this.handler = handler;
        // The class is created before title, tripLabel, the dates and agency are assigned. So the
        // BusTravelClass constructor only stores this reference and reads nothing from it.
        this.travelClass = new BusTravelClass(bus, this);
        // The title is type and name joined by one space, for example "A" and "B" give "A B".
        // String.concat throws NullPointerException if either part is null.
        this.title = bus.getTptyp1().concat(" ").concat(bus.getTpnabr());
        // The label is departure place, then " - ", then arrival place, for example "X - Y".
        this.tripLabel = busAgencyORM.getGalibd().concat(" - ").concat(busAgencyORM.getGaliba());
        this.departureDate = Utils.convertDateAndTimeToTimestamp(busAgencyORM.getTrdtra(), bus.getHeured());
        // Uses the same travel date as the departure and changes only the hour.
        this.arrivalDate = Utils.convertDateAndTimeToTimestamp(busAgencyORM.getTrdtra(), bus.getHeurea());
        this.agency = new Agency(Long.parseLong(busAgencyORM.getSocode()), busAgencyORM.getSolibc());
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public BookingService getHandler() {
        return handler;
    }

    public long getMaxFare() {
        return maxFare;
    }

    public long getMinFare() {
        return minFare;
    }

    /**
     * Returns the value read from getTrctra, which is not the getTrntra value that getRouteCode
     * returns.
     */
    public String getTripCode() {
        return originCode;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public String getRouteCode() {
        return routeCode;
    }

    @Override
    public Agency getAgency() {
        return agency;
    }

    @Override
    public long getArrivalDate() {
        return arrivalDate;
    }

    @Override
    public long getDepartureDate() {
        return departureDate;
    }

    @Override
    public String getTripLabel() {
        return tripLabel;
    }

    @Override
    public LinkedList<TravelClass> getTravelClasses() {
        // Each call builds a new list holding the single class, so a caller can change the list
        // without touching the trip.
        return new LinkedList<>(Collections.singletonList(travelClass));
    }

    @Override
    public boolean hasClassChoice() {
        // Always false, because the trip has exactly one class.
        return false;
    }

    @Override
    public String toString() {
        return "[title " + title +
                "\ntrip " + tripLabel +
                "\ndepartureDate " + departureDate +
                "\narrivalDate " + arrivalDate +
                "\nagency " + agency +
                "\nheured " + departureTime
                + "\n]";
    }
}
