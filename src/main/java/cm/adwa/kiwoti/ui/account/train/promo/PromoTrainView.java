/*
 * Callbacks through which the promo presenter drives its screen: error display, spinner state and
 * the loaded codes.
 */
package cm.adwa.kiwoti.ui.account.train.promo;

import cm.adwa.kiwoti.data.db.train.entity.PromoCode;
import cm.adwa.kiwoti.base.BaseView;

import java.util.ArrayList;

interface PromoTrainView extends BaseView {
    void showError(int error, boolean isConnectionError);
    void showRefreshing();
    void hideRefreshing();
    void showPromoCodes(ArrayList<PromoCode> codes);
}
