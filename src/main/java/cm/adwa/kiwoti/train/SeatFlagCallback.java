package cm.adwa.kiwoti.train;

import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.booking.model.callback.ReleaseCallback;
import cm.adwa.kiwoti.data.DataManager;

class SeatFlagCallback implements d.a.b.b_2<Integer> {
    final ReleaseCallback callback;
    final TravelPlace seat;
    final TrainSegmentImpl trip;
    SeatFlagCallback(TrainBookingDelegate parent, ReleaseCallback callback, TravelPlace seat, TrainSegmentImpl trip) {
        this.callback = callback;
        this.seat = seat;
        this.trip = trip;
    }

    @Override
    public void b(Integer response) {
        if (response == 1) {
            DataManager.getInstance().flagSeat(0, null, trip.getTripId(), seat.getCarName(),
                    seat.getLabel(), seat.getZone(), new SeatFlagResponseCallback(this));
        } else {
            callback.onSeatFree(seat);
        }
    }

    @Override
    public void c(d.a.b.d_2 error) {
        callback.onError(error);
    }
}
