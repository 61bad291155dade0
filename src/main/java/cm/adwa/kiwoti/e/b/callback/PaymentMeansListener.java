package cm.adwa.kiwoti.e.b.callback;

import cm.adwa.kiwoti.data.network.orm.PaymentOptions;

import network.rest.client.ApiError;

import java.util.ArrayList;

/**
 * onNoPaymentMeans reports that no payment options exist, in place of onPaymentMeansLoaded with an empty list.
 */
public interface PaymentMeansListener {
    void onRequestFinished();

    void onNoPaymentMeans();

    void  onPaymentMeansLoaded(ArrayList<PaymentOptions> options);

    void onRequestError (ApiError error);
}
