/*
 * Runs the bus reservation screen: a swipe-to-refresh ticket list, plus an error panel that is
 * inflated from a view stub only when needed. The presenter is created in onCreate, views are
 * bound in onCreateView, and onViewCreated builds the stub holder and the adapter before asking
 * the presenter to load. The view callbacks rely on that order. Tickets arrive through
 * showTickets, either from observed LiveData or from a remote fetch. A swipe or the panel's button
 * starts a new remote fetch.
 */
package cm.adwa.kiwoti.ui.account.bus.reservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseFragment;
import cm.adwa.kiwoti.component.ViewStubHolder;
import cm.adwa.kiwoti.custom.view.EmptyResultView;
import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;
import cm.adwa.kiwoti.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ReservationBusFragment extends BaseFragment implements ReservationBusView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.empty_result)
    ViewStub emptyResultStub;

    private ViewStubHolder<EmptyResultView> emptyResultHolder;
    private ReservationBusPresenter presenter;
    private ReservationBusAdapter adapter;
    /**
     * onDestroyView releases it, which sets the bound views to null; the null checks on
     * refreshLayout in the loading methods cover that case.
     */
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ReservationBusPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bus_reservation, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showError(int resId, boolean networkError) {
        // If rows are already showing, a snackbar reports the error and the list stays; otherwise
        // the panel replaces the list.
        if (adapter.getItemCount() > 0) {
            showErrorSnackbar(resId);
        } else {
            // A network error shows the no-wifi icon, and any other error shows the sad-face icon.
            emptyResultHolder.getView().setImage(networkError ? R.drawable.ic_portable_wifi_off_grey_400_48dp : R.drawable.ic_sentiment_dissatisfied_grey_400_48dp);
            emptyResultHolder.getView().setText(resId);
            emptyResultHolder.getView().setVisibility(View.VISIBLE);
            // Each error sets a new listener on the button, replacing the old one, and a click
            // starts a remote fetch.
            emptyResultHolder.getView().setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.refresh();
                }
            });
        }
    }

    @Override
    public void showLoading() {
        if (refreshLayout != null) {
            // Checked first so that starting a load acts only on a panel that has already been
            // inflated.
            if (emptyResultHolder.isInflated()) {
                emptyResultHolder.hide();
            }
            // Sent through runOnMain, so the spinner changes on the main thread whichever thread
            // calls.
            Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            // Also sent through runOnMain, because the presenter can call hideLoading from both
            // network and executor callbacks.
            Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void showTickets(ArrayList<BusTicket> tickets) {
        // The panel is hidden on every delivery, even for an empty list, before the adapter gets
        // the tickets.
        emptyResultHolder.hide();
        adapter.setTickets(tickets);
    }

    @Override
    public void observeTickets(LiveData<List<BusTicket>> observable) {
        // The fragment is the lifecycle owner, so updates stop when it is destroyed. Each change
        // goes to the presenter, which copies the list and calls showTickets back.
        observable.observe(this, new Observer<List<BusTicket>>() {
            @Override
            public void onChanged(List<BusTicket> busTickets) {
                presenter.onTicketsLoaded(busTickets);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here, after binding, because emptyResultStub is set only once the views are bound.
        emptyResultHolder = new ViewStubHolder<>(emptyResultStub);

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary), ContextCompat.getColor(getContext(), R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list size never changes the RecyclerView's own bounds, so item changes skip a layout
        // pass of the parent.
        recyclerView.setHasFixedSize(true);
        adapter = new ReservationBusAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // Called last, because the callbacks it can trigger use adapter, emptyResultHolder and
        // refreshLayout.
        presenter.loadTickets();
    }
}
