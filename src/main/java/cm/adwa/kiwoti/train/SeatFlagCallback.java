/*
 * Checks a seat's availability and, when it is free, flags it with a second request. That
 * request's reply goes to SeatFlagResponseCallback, which reads the seat and ReleaseCallback held
 * here. Both steps report to the same ReleaseCallback.
 */
package cm.adwa.kiwoti.train;

import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.e.b.callback.ReleaseCallback;
import cm.adwa.kiwoti.data.DataManager;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

class SeatFlagCallback implements ResponseCallback<Integer> {
    final ReleaseCallback callback;
    final TravelPlace seat;
    final TrainSegmentImpl trip;
    SeatFlagCallback(TrainBookingDelegate parent, ReleaseCallback callback, TravelPlace seat, TrainSegmentImpl trip) {
        this.callback = callback;
        this.seat = seat;
        this.trip = trip;
    }

    @Override
    public void onSuccess(Integer response) {
        // Only a reply of exactly 1 counts as free. Any other value, 0 included, reports the seat
        // as unavailable and sends no flag request.
        if (response == 1) {
            DataManager.getInstance().flagSeat(0, null, trip.getTripId(), seat.getCarName(),
                    seat.getLabel(), seat.getZone(), new SeatFlagResponseCallback(this));
        } else {
            callback.onSeatUnavailable(seat);
        }
    }

    @Override
    public void onError(ApiError error) {
        callback.onRequestError(error);
    }
}
