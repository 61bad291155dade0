/*
 * Lists the screen operations the presenter calls: loading state, errors, the ticket list, and a
 * LiveData source that the view observes for the presenter.
 */
package cm.adwa.kiwoti.ui.account.bus.reservation;

import androidx.lifecycle.LiveData;

import cm.adwa.kiwoti.base.BaseView;
import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;

import java.util.ArrayList;
import java.util.List;

interface ReservationBusView extends BaseView {
    void showError(int resId, boolean networkError);

    void showLoading();

    void hideLoading();

    void showTickets(ArrayList<BusTicket> tickets);

    void observeTickets(LiveData<List<BusTicket>> observable);
}
