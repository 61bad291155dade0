package cm.adwa.kiwoti.e.b.callback;

import network.rest.client.ApiError;

/**
 * onPromoAmountLoaded passes a boxed Integer, so implementations must check it for null before unboxing.
 */
public interface DetailCallback {
    void onRequestError(ApiError error);

    void onPromoAmountLoaded(String preference, Integer value);
}
