/*
 * Callbacks PromoBusPresenter uses for the promo list: spinner on and off, the codes, or an error
 * whose flag marks connection failures.
 */
package cm.adwa.kiwoti.ui.account.bus.promo;

import cm.adwa.kiwoti.base.BaseView;
import cm.adwa.kiwoti.data.db.train.entity.PromoCode;

import java.util.ArrayList;

interface PromoBusView extends BaseView {

    void showError(int msg, boolean cnxError);

    void showRefreshing();

    void hideRefreshing();

    void showPromoCodes(ArrayList<PromoCode> promoCodes);
}
