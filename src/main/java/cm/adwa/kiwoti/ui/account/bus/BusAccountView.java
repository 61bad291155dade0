/*
 * Lists the four screens the bus navigator can switch to by tab index.
 */
package cm.adwa.kiwoti.ui.account.bus;

import cm.adwa.kiwoti.base.BaseView;

interface BusAccountView extends BaseView {
    void showTickets();
    void showReservations();
    void showTransactions();
    void showPromo();
}
