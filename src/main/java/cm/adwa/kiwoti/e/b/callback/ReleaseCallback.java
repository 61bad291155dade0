package cm.adwa.kiwoti.e.b.callback;

import cm.adwa.kiwoti.model2.TravelPlace;

import network.rest.client.ApiError;

/**
 * Reports a seat change: the seat was flagged for the passenger, was not free, or could not be
 * flagged.
 */
public interface ReleaseCallback {
    void onSeatFlagged(TravelPlace place);

    void onSeatUnavailable(TravelPlace place);

    void onFlagFailed();

    void onRequestError(ApiError error);
}
