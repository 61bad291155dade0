/*
 * A grid seat that stores only its own seat code. Fare, discount, reductions, label, details and
 * reservation id all come from the place the picker was opened for, reached through the
 * SeatMapCallback that built it. So every seat in one grid prices and books as that place.
 */
package cm.adwa.kiwoti.train;

import cm.adwa.kiwoti.model2.Seat;
import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.e.b.callback.DetailCallback;

import java.util.LinkedList;

class SeatMapItem extends TravelPlace {
    final String seatCode;
    final SeatMapCallback outer;

    SeatMapItem(SeatMapCallback outer, TravelClass travel, String seatCode) {
        super(travel);
        this.outer = outer;
        this.seatCode = seatCode;
    }

    @Override
    public String getCarName() {
        // Each call copies the source place's car name into that place's car label before
        // returning it. That write lands on the shared place whichever grid seat is asked.
        outer.travelPlace.setCarLabel(outer.travelPlace.getCarName());
        return outer.travelPlace.getCarName();
    }

    @Override
    public String getZone() {
        // A seat number set on this item later wins over the code it was built with.
        return seatNumber != null ? seatNumber : seatCode;
    }

    @Override
    public double getFare() {
        return outer.travelPlace.getFare();
    }

    @Override
    public double getDiscount() {
        return outer.travelPlace.getDiscount();
    }

    @Override
    public LinkedList<Seat> getSeats() {
        return outer.travelPlace.getSeats();
    }

    @Override
    public String getLabel() {
        return outer.travelPlace.getLabel();
    }

    @Override
    public void fetchDetails(String code, DetailCallback callback) {
        outer.travelPlace.fetchDetails(code, callback);
    }

    @Override
    public long getReservationId() {
        return outer.travelPlace.getReservationId();
    }
}
