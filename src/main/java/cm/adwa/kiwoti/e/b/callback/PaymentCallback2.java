package cm.adwa.kiwoti.e.b.callback;

import cm.adwa.kiwoti.data.network.orm.Payload;

import network.rest.client.ApiError;

import com.androidnetworking.error.ANError;

/**
 * onPaymentMeanRejected and onLimitExceeded end a payment attempt early. The other methods report
 * the outcome of the payment request.
 */
public interface PaymentCallback2 {
    void onPaymentMeanRejected();
    void onLimitExceeded();

        void onParseError(Exception e);

    void onRequestError (ApiError error);

    void onNetworkError (ANError error);

    void onPaymentRequested (Payload payload);

    void  onPaymentRequestFailed (String code);


}
