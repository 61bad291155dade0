/*
 * A seat cell in the coach seat map. It keeps its own zone name but forwards fare, discount,
 * label, reservation id, seat list, car name and promo lookups to the passenger place held by the
 * CoachSeatCallback that created it, so each cell prices and labels itself like that place.
 */
package cm.adwa.kiwoti.bus;

import cm.adwa.kiwoti.model2.Seat;
import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.e.b.callback.DetailCallback;

import java.util.LinkedList;

class CoachSeatItem extends TravelPlace {
    final CoachSeatCallback owner;
    final String seatName;

    CoachSeatItem(CoachSeatCallback owner, TravelClass classItem, String zone) {
        super(classItem);
        this.owner = owner;
        this.seatName = zone;
    }

    @Override
    public void fetchDetails(String mResult, DetailCallback callback) {
        owner.place.fetchDetails(mResult, callback);
    }

    @Override
    public String getCarName() {
        return owner.place.getCarName();
    }

    @Override
    public double getFare() {
        return owner.place.getFare();
    }

    @Override
    public long getReservationId() {
        return owner.place.getReservationId();
    }

    @Override
    public double getDiscount() {
        return owner.place.getDiscount();
    }

    @Override
    public LinkedList<Seat> getSeats() {
        return owner.place.getSeats();
    }

    @Override
    public String getZone() {
        // A seat number set on the cell takes precedence over the zone from the server.
        return seatNumber != null ? seatNumber : seatName;
    }

    @Override
    public String getLabel() {
        return owner.place.getLabel();
    }
}
