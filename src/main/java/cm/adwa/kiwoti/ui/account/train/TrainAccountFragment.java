package cm.adwa.kiwoti.ui.account.train;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.component.EventBusHelper;
import cm.adwa.kiwoti.base.BaseFragment;
import cm.adwa.kiwoti.model.IntValue;
import cm.adwa.kiwoti.ui.account.train.promo.PromoTrainFragment;
import cm.adwa.kiwoti.ui.account.train.reservation.ReservationTrainFragment;
import cm.adwa.kiwoti.ui.account.train.ticket.TicketTrainFragment;
import cm.adwa.kiwoti.ui.account.train.transaction.TransactionTrainFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * Works like the bus account screen, but its child screens go into R.id.fragment_container instead
 * of R.id.container.
 */
public class TrainAccountFragment extends BaseFragment implements TrainAccountView {

    private TrainAccountNavigator presenter;
    /**
     * Remembered so that a rebuilt view reopens the last tab; 0 shows tickets.
     */
    private int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and again lazily in onViewCreated, so selectTab always has a presenter.
        presenter = new TrainAccountNavigator(this);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_train_account, container, false);
    }

    @Override
    public void showTickets() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Each show method replaces the current child, so exactly one tab screen stays in the
        // container.
        transaction.replace(R.id.fragment_container, new TicketTrainFragment());
        transaction.commit();
    }

    /**
     * Undoes the registration made in onResume, so events stop once the fragment is no longer active.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.unsubscribe(this);
    }

    @Override
    public void showReservations() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, new ReservationTrainFragment());
        transaction.commit();
    }

    @Override
    public void showTransactions() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, new TransactionTrainFragment());
        transaction.commit();
    }

    @Override
    public void showPromo() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, new PromoTrainFragment());
        transaction.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers the case where onViewCreated runs before onCreate has set the presenter.
        if (presenter == null) presenter = new TrainAccountNavigator(this);
        // Restores the stored tab after the view is recreated.
        presenter.selectTab(selectedIndex);
    }

    /**
     * The index is saved before dispatch so it survives until the next onViewCreated. Values outside 0 to 3
     * make selectTab throw.
     */
    @Subscribe
    public void onIndexUpdated(IntValue intValue) {
        selectedIndex = intValue.getValue();
        if (presenter != null) {
            presenter.selectTab(intValue.getValue());
        }
    }

    /**
     * Subscribes only from here on; onPause unsubscribes.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.subscribe(this);
    }
}
