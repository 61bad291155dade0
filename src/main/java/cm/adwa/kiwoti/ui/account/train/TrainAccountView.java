/*
 * Names the four screens the train navigator can show, one per tab index.
 */
package cm.adwa.kiwoti.ui.account.train;

import cm.adwa.kiwoti.base.BaseView;

interface TrainAccountView extends BaseView {
    void showTickets();
    void showReservations();
    void showTransactions();
    void showPromo();
}
