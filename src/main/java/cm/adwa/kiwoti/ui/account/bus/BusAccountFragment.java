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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and also lazily in onViewCreated, so selectTab never runs on a null presenter.
        presenter = new BusAccountNavigator(this);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bus_account, container, false);
    }


    /**
     * Pairs with the registration in onResume; unregistering here stops tab events from reaching a
     * fragment that is no longer active.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.unsubscribe(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guards against onViewCreated running before onCreate has set the presenter.
        if (presenter == null) presenter = new BusAccountNavigator(this);
        // Shows the stored index unless the child screen came back with the rebuilt view; replacing
        // a screen lets its menu teardown remove the items its successor added.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null)
            presenter.selectTab(selectedIndex);
    }

    /**
     * The index is stored before dispatch, so an event is kept even when no presenter exists yet.
     * Values outside 0 to 3 make selectTab throw.
     */
    @Subscribe
    public void onIndexUpdated(IntValue intValue) {
        if (selectedIndex == intValue.getValue()) return;
        selectedIndex = intValue.getValue();
        if (presenter != null) {
            presenter.selectTab(intValue.getValue());
        }
    }

    /**
     * Registration happens here, so events only arrive between onResume and onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.subscribe(this);
    }

    @Override
    public void showTickets() {
        // Child fragments replace each other in R.id.container, so only one tab screen is shown at
        // a time.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, new TicketBusFragment());
        transaction.commit();
    }

    @Override
    public void showReservations() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, new ReservationBusFragment());
        transaction.commit();
    }

    @Override
    public void showTransactions() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, new TransactionBusFragment());
        transaction.commit();
    }

    @Override
    public void showPromo() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, new PromoBusFragment());
        transaction.commit();
    }
}
