/*
 * Screen that lists tickets, reloads them on a swipe or from the error view, and also reloads them
 * when stored ticket data changes. onCreate builds the presenter and a ContentObserver; onResume
 * registers that observer on the ticket content URI, and onPause unregisters it. onViewCreated
 * sets up the refresh layout, the stub holder and the adapter, then asks the presenter for
 * tickets, which come back through the ReservationView callbacks. Spinner changes are posted to
 * the main thread through Utils.runOnMain.
 */
package cm.adwa.kiwoti.ui.account.train.reservation;

import android.database.ContentObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.component.ViewStubHolder;
import cm.adwa.kiwoti.custom.view.EmptyResultView;
import cm.adwa.kiwoti.data.db.train.entity.Ticket;
import cm.adwa.kiwoti.data.db.train.provider.TrainContract;
import cm.adwa.kiwoti.base.BaseFragment;
import cm.adwa.kiwoti.utils.Utils;

import java.util.ArrayList;

/**
 * Get and display the tickets, reloading them when the stored tickets change
 */
public class ReservationTrainFragment extends BaseFragment implements ReservationView {
    private ReservationPresenter presenter;
    private ViewStubHolder<EmptyResultView> emptyResultController;
    /**
     * Created once in onCreate, so the same instance is both registered and unregistered.
     */
    private ContentObserver contentObserver;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.empty_result) ViewStub emptyResultStub;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;

    private ReservationTrainAdapter ticketAdapter;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ReservationPresenter(this);
        // With a null Handler, onChange runs on whichever thread delivers the notification, not on
        // a chosen looper.
        contentObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Any change under the ticket URI triggers a reload through the presenter.
                presenter.reloadTickets();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reservation, container, false);
        // Fields have to be bound here, before onViewCreated uses them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the bound fields back to null; the refreshLayout null checks in the spinner methods
        // test for this state.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showError(int errorId, boolean connectionError) {
        // When tickets are already listed, only a snackbar appears and the list stays visible.
        if (ticketAdapter.getItemCount() > 0) {
            showErrorSnackbar(errorId);
            return;
        }
        // Connection errors use the no-wifi image; all other errors use the dissatisfied face.
        int imageId = connectionError ? R.drawable.ic_portable_wifi_off_grey_400_48dp :
                R.drawable.ic_sentiment_dissatisfied_grey_400_48dp;
        emptyResultController.getView().setImage(imageId);
        emptyResultController.getView().setText(errorId);
        emptyResultController.getView().setVisibility(View.VISIBLE);
        emptyResultController.getView().setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry button forces a full refresh, the same as a swipe.
                presenter.refreshTickets();
            }
        });
    }

    @Override
    public void showRefreshing() {
        if (refreshLayout != null) {
            // The null check runs on the caller's thread, while hiding the error view and starting
            // the spinner are posted to the main thread.
            Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (emptyResultController.isInflated()) {
                        emptyResultController.hide();
                    }
                    refreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void hideRefreshing() {
        if (refreshLayout != null) {
            Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void showTickets(ArrayList<Ticket> tickets) {
        // Clears any error view before the new list is set.
        emptyResultController.hide();
        ticketAdapter.setTickets(tickets);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume so that only a live screen reacts to ticket changes.
        getContext().getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing true also registers for descendant URIs, so a change to a single ticket entry
        // triggers a reload as well.
        getContext().getContentResolver().registerContentObserver(TrainContract.TicketEntry.CONTENT_URI, true, contentObserver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyResultController = new ViewStubHolder<>(emptyResultStub);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary),
                ContextCompat.getColor(getContext(), R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshTickets();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells RecyclerView that content changes do not change its own size.
        recyclerView.setHasFixedSize(true);
        ticketAdapter = new ReservationTrainAdapter(getContext());
        recyclerView.setAdapter(ticketAdapter);
        // Loading begins only after the adapter and the stub holder exist, because the view
        // callbacks use both.
        presenter.loadTickets();
    }
}
