/*
 * Contract the ticket presenter drives: tickets grouped by day label, errors with a connection
 * flag, and the refresh indicator.
 */
package cm.adwa.kiwoti.ui.account.train.ticket;

import cm.adwa.kiwoti.base.BaseView;
import cm.adwa.kiwoti.data.db.train.entity.Ticket;

import java.util.ArrayList;
import java.util.HashMap;

interface TicketTrainView extends BaseView {
    void showTickets(HashMap<String, ArrayList<Ticket>> tickets);

    void showError(int message, boolean isConnectionError);

    void showRefreshing();

    void hideRefreshing();
}
