/*
 * Callbacks the ticket-detail presenter drives: loading on and off, the parsed detail, or an error
 * with a connection flag.
 */
package cm.adwa.kiwoti.ui.account.bus.ticket.detail;

import cm.adwa.kiwoti.base.BaseView;
import cm.adwa.kiwoti.data.network.orm.TicketDetailORM;

interface TicketBusDetailView extends BaseView {
    void hideDetailLoading();

    void showError(int messageResId, boolean isConnectionError);

    void showDetail(TicketDetailORM response);

    void showDetailLoading();
}
