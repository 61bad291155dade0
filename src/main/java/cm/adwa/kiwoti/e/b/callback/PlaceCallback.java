package cm.adwa.kiwoti.e.b.callback;

import cm.adwa.kiwoti.model2.TravelPlace;

import d.a.b.d_2;

/**
 * Receives the seat map for a trip, an exception, or a d_2 result.
 */
public interface PlaceCallback {
    void onError(Exception e);

    void onResult(d_2 error);
   void onSeatMap(TravelPlace[][] places);
}
