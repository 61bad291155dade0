package cm.adwa.kiwoti.e.b.callback;

import cm.adwa.kiwoti.model2.TravelPlace;

import d.a.b.d_2;

/**
 * Tracks single seat selection and deselection. onReset clears every selected seat.
 */
public interface ReleaseCallback {
    void onSelected(TravelPlace place);

    void onDeselected(TravelPlace place);

    void onReset();

    void onResult(d_2 error);
}
