/*
 * Callbacks the ticket detail presenter drives: loading on and off, an error with a network flag,
 * and the parsed detail.
 */
package cm.adwa.kiwoti.ui.account.train.ticket.detail;

import cm.adwa.kiwoti.base.BaseView;
import cm.adwa.kiwoti.data.network.orm.TicketDetailORM;

interface TicketDetailView extends BaseView {
    void hideLoading10();

    void showError(int messageID, boolean isNetworkError);

    void showDetail(TicketDetailORM vo);

    void showLoading10();
}
