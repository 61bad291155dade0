package cm.adwa.kiwoti.e.b.callback;

import d.a.b.d_2;

/**
 * Reports payment progress to the caller as a text message, an exception or a d_2 result.
 */
public interface PaymentCallback {
    void onMessage(String message);

    void  onError(Exception e);

    void onResult (d_2 error);
}
