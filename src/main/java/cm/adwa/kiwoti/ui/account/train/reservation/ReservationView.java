/*
 * Contract the reservation presenter drives: a refresh indicator, a ticket list, and an error
 * resource with a connection flag.
 */
package cm.adwa.kiwoti.ui.account.train.reservation;

import cm.adwa.kiwoti.data.db.train.entity.Ticket;
import cm.adwa.kiwoti.base.BaseView;

import java.util.ArrayList;

interface ReservationView extends BaseView {
    void showError(int message, boolean isConnectionError);

    void showRefreshing();

    void hideRefreshing();

    void showTickets(ArrayList<Ticket> tickets);

}
