/*
 * Screen listing the user's train transactions, loaded through TransactionTrainPresenter. onCreate
 * creates the presenter and onCreateView binds the views. onViewCreated builds the empty-result
 * holder, the pull-to-refresh listener and the adapter, and then calls presenter.load. The
 * presenter reports back through TransactionView: the refresh spinner for loading,
 * showTransactions for data, and showError for failures or an empty history. A pull to refresh and
 * the retry button both call presenter.refresh, which bypasses the presenter's cached list.
 */
package cm.adwa.kiwoti.ui.account.train.transaction;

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
import cm.adwa.kiwoti.base.BaseFragment;
import cm.adwa.kiwoti.component.ViewStubHolder;
import cm.adwa.kiwoti.custom.view.EmptyResultView;
import cm.adwa.kiwoti.data.db.train.entity.Transaction;

import java.util.ArrayList;

public class TransactionTrainFragment extends BaseFragment implements TransactionView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_result)
    ViewStub emptyResultStub;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    private Unbinder unbinder;
    private TransactionTrainAdapter adapter;
    private TransactionTrainPresenter presenter;
    private ViewStubHolder<EmptyResultView> emptyResultHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new TransactionTrainPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_transaction, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bound views are cleared only when the fragment itself is destroyed, not when its
        // view is.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showError(int messageID, boolean isNetworkError) {
        // When rows are already listed, a snackbar keeps them visible. Otherwise the empty-result
        // view shows an icon chosen by the network flag and a retry button that calls refresh.
        if (adapter.getItemCount() > 0) {
            showErrorSnackbar(messageID);
        } else {
            emptyResultHolder.getView().setImage(isNetworkError ? R.drawable.ic_portable_wifi_off_grey_400_48dp : R.drawable.ic_sentiment_dissatisfied_grey_400_48dp);
            emptyResultHolder.getView().setText(messageID);
            emptyResultHolder.getView().setVisibility(View.VISIBLE);
            emptyResultHolder.getView().setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View btnView) {
                    presenter.refresh();
                }
            });
        }
    }

    @Override
    public void showLoading11() {
        // refreshLayout is null once the views are unbound, so a late loading callback does
        // nothing.
        if (refreshLayout != null) {

            // The empty-result view is hidden only if it has already been inflated.
            if (emptyResultHolder.isInflated()) {
                emptyResultHolder.hide();
            }

            refreshLayout.setRefreshing(true);

        }
    }

    @Override
    public void hideLoading11() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void showTransactions(ArrayList<Transaction> list) {
        emptyResultHolder.hide();
        adapter.setTransactions(list);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The holder must exist before load, because showLoading11 and showError use it.
        emptyResultHolder = new ViewStubHolder<>(emptyResultStub);

        /*refresh listener*/
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary)
                , ContextCompat.getColor(getContext(), R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh clears the presenter's cache, so a swipe always goes to the network.
                presenter.refresh();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        // The adapter must exist before load, because a cached result calls showTransactions at
        // once and showError reads the adapter's item count.
        adapter = new TransactionTrainAdapter(getContext());
        recyclerView.setAdapter(adapter);

        presenter.load();
    }
}
