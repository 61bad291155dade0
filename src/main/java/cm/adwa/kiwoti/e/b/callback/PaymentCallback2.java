package cm.adwa.kiwoti.e.b.callback;

import cm.adwa.kiwoti.data.network.orm.Payload;

import d.a.b.d_2;

import e.a.d.a;

/**
 * onStart and onFinish bracket a payment attempt. The other methods report what happens between
 * them.
 */
public interface PaymentCallback2 {
    void onStart();
    void onFinish();

        void onError(Exception e);

    void onResult (d_2 error);

    void onStatus (a error);

    void onPayload (Payload payload);

    void  onPaymentUrl (String url);


}
