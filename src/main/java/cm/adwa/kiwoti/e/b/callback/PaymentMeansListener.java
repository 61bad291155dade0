package cm.adwa.kiwoti.e.b.callback;

import cm.adwa.kiwoti.data.network.orm.PaymentOptions;

import d.a.b.d_2;

import java.util.ArrayList;

/**
 * onEmpty reports that no payment options exist, in place of onOptions with an empty list.
 */
public interface PaymentMeansListener {
    void onLoading();

    void onEmpty();

    void  onOptions(ArrayList<PaymentOptions> options);

    void onResult (d_2 error);
}
