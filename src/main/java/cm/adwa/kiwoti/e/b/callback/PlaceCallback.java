package cm.adwa.kiwoti.e.b.callback;

import cm.adwa.kiwoti.model2.TravelPlace;

import network.rest.client.ApiError;

/**
 * Receives the seat map for a trip, an exception, or an ApiError.
 */
public interface PlaceCallback {
    void onParseError(Exception e);

    void onRequestError(ApiError error);
   void onPlaceMatrixLoaded(TravelPlace[][] places);
}
