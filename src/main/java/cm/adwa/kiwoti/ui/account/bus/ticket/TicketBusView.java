/*
 * Lists what the presenter can ask of the bus ticket screen: show grouped tickets, show an error,
 * toggle loading, and observe the stored ticket list.
 */
package cm.adwa.kiwoti.ui.account.bus.ticket;

import androidx.lifecycle.LiveData;

import cm.adwa.kiwoti.base.BaseView;
import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

interface TicketBusView extends BaseView {
    void showTickets(HashMap<String, ArrayList<BusTicket>> tickets);
    void showError(int errorResId, boolean isNetworkError);
    void showLoading();
    void hideLoading();
    void observeTickets(LiveData<List<BusTicket>> tickets);
}
