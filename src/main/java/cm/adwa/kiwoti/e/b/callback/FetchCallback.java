/*
 * Serializable callback whose methods report a parse or request error, empty or missing return
 * seats, no available seats, or places split into succeeded and failed lists.
 */
package cm.adwa.kiwoti.e.b.callback;

import cm.adwa.kiwoti.model2.TravelPlace;

import network.rest.client.ApiError;

import java.io.Serializable;
import java.util.LinkedList;

public interface FetchCallback extends Serializable {
    void onReturnSeatsEmpty();

    void onReturnSeatsMissing();

    void onParseError(Exception e);

    void onRequestError(ApiError error);

    void onNoSeatsAvailable();

    void onSeatsReady(LinkedList<TravelPlace> successPlaces, LinkedList<TravelPlace> failedPlaces);
}
