/*
 * Handles the seat availability reply started by updateSeats. Only a result of 1 counts as free;
 * the seat is then flagged on the server with the agency, route, car, label and zone, and
 * FlagSeatCallback reports the outcome. Any other result reports the place as unavailable.
 */
package cm.adwa.kiwoti.bus;

import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.e.b.callback.ReleaseCallback;

import network.rest.client.ResponseCallback;
import network.rest.client.ApiError;

class SeatCheckCallback implements ResponseCallback<Integer> {
    final ReleaseCallback listener;
    final TravelPlace place;
    final TravelClass classItem;
    final BusTrip trip;

    SeatCheckCallback(BusBookingHelper p1, ReleaseCallback listener, TravelPlace place,
                      TravelClass classItem, BusTrip trip) {
        this.listener = listener;
        this.place = place;
        this.classItem = classItem;
        this.trip = trip;
    }

    @Override
    public void onSuccess(Integer result) {
        if (result != 1) {
            listener.onSeatUnavailable(place);
        } else {
            DataManager.getInstance().flagSeat(1, classItem.getTrip().getAgency()
                    .getLabel(), trip.getRouteCode(), place.getCarName(), place.getLabel(), place.getZone(),
                    new FlagSeatCallback(this));
        }
    }

    @Override
    public void onError(ApiError error) {
        listener.onRequestError(error);
    }
}
