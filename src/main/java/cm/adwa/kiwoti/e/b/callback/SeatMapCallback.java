package cm.adwa.kiwoti.e.b.callback;

import cm.adwa.kiwoti.model2.TravelPlace;

import d.a.b.d_2;

/**
 * onSeatChosen passes the whole map together with the chosen seat's number and position.
 */
public interface SeatMapCallback {
    void onError(Exception e);

    void onResult(d_2 error);

    void  onSeatChosen(TravelPlace[][] map, int seatNumber, int position);
}
