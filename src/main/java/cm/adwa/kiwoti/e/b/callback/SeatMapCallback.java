package cm.adwa.kiwoti.e.b.callback;

import cm.adwa.kiwoti.model2.TravelPlace;

import network.rest.client.ApiError;

/**
 * onSeatMatrixLoaded passes the whole map with the passenger's seats marked, the number of those
 * seats and the compartment limit.
 */
public interface SeatMapCallback {
    void onParseError(Exception e);

    void onRequestError(ApiError error);

    void  onSeatMatrixLoaded(TravelPlace[][] map, int seatCount, int limit);
}
