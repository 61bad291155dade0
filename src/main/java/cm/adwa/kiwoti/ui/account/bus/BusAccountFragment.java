package cm.adwa.kiwoti.ui.account.bus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.component.EventBusHelper;
import cm.adwa.kiwoti.base.BaseFragment;
import cm.adwa.kiwoti.model.IntValue;
import cm.adwa.kiwoti.ui.account.bus.promo.PromoBusFragment;
import cm.adwa.kiwoti.ui.account.bus.reservation.ReservationBusFragment;
import cm.adwa.kiwoti.ui.account.bus.ticket.TicketBusFragment;
import cm.adwa.kiwoti.ui.account.bus.transaction.TransactionBusFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * Swaps one child screen into R.id.container according to the selected tab index, which arrives
 * over the event bus.
 */
public class BusAccountFragment extends BaseFragment implements BusAccountView {

    private BusAccountNavigator presenter;
    /**
     * Remembered so that a recreated view reopens the last tab; 0 shows tickets.
     */
    private int selectedIndex = 0;


    @Override
    public void R4(Bundle savedInstanceState) {
        super.R4(savedInstanceState);
        // Created here and also lazily in q5, so selectTab never runs on a null presenter.
        presenter = new BusAccountNavigator(this);
        X5(false);
    }

    @Override
    public View V4(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bus_account, container, false);
    }


    /**
     * Pairs with the registration in m5; unregistering here stops tab events from reaching a
     * fragment that is no longer active.
     */
    @Override
    public void h5() {
        super.h5();
        EventBusHelper.unregister(this);
    }


    @Override
    public void q5(View view, Bundle savedInstanceState) {
        super.q5(view, savedInstanceState);
        // Guards against q5 running before R4 has set the presenter.
        if (presenter == null) presenter = new BusAccountNavigator(this);
        // Replays the stored index so the child screen matches the tab after the view is rebuilt.
        presenter.selectTab(selectedIndex);
    }

    /**
     * The index is stored before dispatch, so an event is kept even when no presenter exists yet.
     * Values outside 0 to 3 make selectTab throw.
     */
    @Subscribe
    public void onIndexUpdated(IntValue intValue) {
        selectedIndex = intValue.getValue();
        if (presenter != null) {
            presenter.selectTab(intValue.getValue());
        }
    }

    /**
     * Registration happens here, so events only arrive between m5 and h5.
     */
    @Override
    public void m5() {
        super.m5();
        EventBusHelper.register(this);
    }

    @Override
    public void showTickets() {
        // Child fragments replace each other in R.id.container, so only one tab screen is shown at
        // a time.
        FragmentTransaction transaction = O2().i();
        transaction.p(R.id.container, new TicketBusFragment());
        transaction.h();
    }

    @Override
    public void showReservations() {
        FragmentTransaction transaction = O2().i();
        transaction.p(R.id.container, new ReservationBusFragment());
        transaction.h();
    }

    @Override
    public void showTransactions() {
        FragmentTransaction transaction = O2().i();
        transaction.p(R.id.container, new TransactionBusFragment());
        transaction.h();
    }

    @Override
    public void showPromo() {
        FragmentTransaction transaction = O2().i();
        transaction.p(R.id.container, new PromoBusFragment());
        transaction.h();
    }
}
