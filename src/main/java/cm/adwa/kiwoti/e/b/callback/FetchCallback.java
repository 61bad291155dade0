package cm.adwa.kiwoti.e.b.callback;

import cm.adwa.kiwoti.model2.TravelPlace;

import d.a.b.d_2;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Extends Serializable, so every implementation's fields must also be serializable for it to be
 * written out.
 */
public interface FetchCallback extends Serializable {
    void onStart();

    void onDone();

    void onError(Exception e);

    void onResult(d_2 error);

    void onClear();

    void onSplit(LinkedList<TravelPlace> successPlaces, LinkedList<TravelPlace> failedPlaces);
}
