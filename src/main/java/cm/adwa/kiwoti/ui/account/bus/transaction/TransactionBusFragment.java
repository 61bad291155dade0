/*
 * Lists the user's bus payment transactions with pull-to-refresh and an empty-or-error view.
 * onViewCreated wraps the empty-result stub and hooks the refresh gesture to the presenter's
 * retry. It then sets up the list and adapter and starts the first load. The presenter drives the
 * TransactionBusView methods from there. The loading pair toggles the refresh spinner and
 * showTransactions fills the adapter. showError picks a snackbar or the full empty view, depending
 * on whether rows are already shown.
 */
package cm.adwa.kiwoti.ui.account.bus.transaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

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
import cm.adwa.kiwoti.data.db.train.entity.Transaction;

import java.util.ArrayList;

public class TransactionBusFragment extends BaseFragment implements TransactionBusView {
    /**
     * Created in onViewCreated; showError reads its item count, so it must exist before any
     * presenter callback.
     */
    private TransactionBusAdapter adapter;
    private ViewStubHolder<EmptyResultView> emptyResultHolder;
    @BindView(R.id.empty_result)
    ViewStub emptyResultStub;
    private TransactionBusPresenter presenter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Holds the bindings made in onCreateView.
     */
    private Unbinder unbinder;

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once per fragment instance, before any view exists; the first load waits for
        // onViewCreated.
        this.presenter = new TransactionBusPresenter(this);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_transaction, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        // Views are unbound in onDestroy, so later presenter callbacks reach null views; the loading
        // methods guard this with a null check on refreshLayout.
        this.unbinder.unbind();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDetach() {
        super.onDetach();
    }

    @Override // cm.adwa.kiwoti.ui.account.bus.transaction.TransactionBusView
    public void showError(int messageId, boolean connectError) {
        // With rows already on screen, the error shows as a snackbar and the list stays; only an
        // empty list gives way to the empty-result view.
        if (this.adapter.getItemCount() > 0) {
            showErrorSnackbar(messageId);
            return;
        }
        // Connection errors get the Wi-Fi-off icon; every other error gets the dissatisfied face.
        this.emptyResultHolder.getView().setImage(connectError ? R.drawable.ic_portable_wifi_off_grey_400_48dp : R.drawable.ic_sentiment_dissatisfied_grey_400_48dp);
        this.emptyResultHolder.getView().setText(messageId);
        this.emptyResultHolder.getView().setVisibility(View.VISIBLE);
        this.emptyResultHolder.getView().setOnButtonClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // The retry button runs the same load as a pull-to-refresh.
                TransactionBusFragment.this.presenter.retry();
            }
        });
    }

    @Override // cm.adwa.kiwoti.ui.account.bus.transaction.TransactionBusView
    public void showTransactionLoading() {
        // refreshLayout is null after unbinding, so a presenter callback that arrives then does
        // nothing.
        if (this.refreshLayout != null) {
            // A new load clears an error view left by a previous attempt.
            if (this.emptyResultHolder.isInflated()) {
                this.emptyResultHolder.hide();
            }
            this.refreshLayout.setRefreshing(true);
        }
    }

    @Override // cm.adwa.kiwoti.ui.account.bus.transaction.TransactionBusView
    public void hideTransactionLoading() {
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }
    }

    @Override // cm.adwa.kiwoti.ui.account.bus.transaction.TransactionBusView
    public void showTransactions(ArrayList<Transaction> transactions) {
        // Clears an earlier error view before the rows appear.
        this.emptyResultHolder.hide();
        this.adapter.setTransactions(transactions);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.emptyResultHolder = new ViewStubHolder<>(this.emptyResultStub);
        // The refresh spinner cycles between the primary and accent colors.
        this.refreshLayout.setColorSchemeColors(androidx.core.content.ContextCompat.getColor(getContext(), R.color.colorPrimary), androidx.core.content.ContextCompat.getColor(getContext(), R.color.colorAccent));
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
            public void onRefresh() {
                // A pull reloads through retry, which runs the same loadTransactions as the first
                // load.
                TransactionBusFragment.this.presenter.retry();
            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells the RecyclerView that its own size does not change with the adapter's contents.
        this.recyclerView.setHasFixedSize(true);
        this.adapter = new TransactionBusAdapter(getContext());
        this.recyclerView.setAdapter(this.adapter);
        // Runs last, after the adapter and stub holder exist, because the presenter calls into
        // both right away.
        this.presenter.loadTransactions();
    }
}
