package cm.adwa.kiwoti.e.b.callback;

import network.rest.client.ApiError;

/**
 * Reports payment progress to the caller as a text message, an exception or an ApiError.
 */
public interface PaymentCallback {
    void onPaymentState(String message);

    void  onParseError(Exception e);

    void onRequestError (ApiError error);
}
