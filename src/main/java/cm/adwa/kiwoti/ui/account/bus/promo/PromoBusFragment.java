/*
 * Lists the stored person's promo codes in a pull-to-refresh RecyclerView, with an empty-result
 * stub for errors and empty answers. The presenter is made in onCreate and the views are bound in
 * onCreateView. onViewCreated then sets up the stub holder, refresh colours and listener, the list
 * and the adapter before the first fetch. PromoBusPresenter reports back through PromoBusView to
 * toggle the spinner, show the codes or show an error.
 */
package cm.adwa.kiwoti.ui.account.bus.promo;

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
import cm.adwa.kiwoti.data.db.train.entity.PromoCode;

import java.util.ArrayList;

public class PromoBusFragment extends BaseFragment implements PromoBusView {

    private PromoBusAdapter adapter;
    private PromoBusPresenter presenter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_result)
    ViewStub emptyResultStub;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    private Unbinder unbinder;
    private ViewStubHolder<EmptyResultView> emptyResultView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PromoBusPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_promo, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * With rows already on screen, a snackbar keeps them visible. Otherwise the empty-result view
     * shows the message, a connection or generic icon, and a button that retries the fetch.
     */
    @Override
    public void showError(int msg, boolean cnxError) {
        if (adapter.getItemCount() > 0) {
            showErrorSnackbar(msg);
            return;
        }

        emptyResultView.getView().setImage(
                cnxError ? R.drawable.ic_portable_wifi_off_grey_400_48dp
                        : R.drawable.ic_sentiment_dissatisfied_grey_400_48dp);

        emptyResultView.getView().setText(msg);
        emptyResultView.getView().setVisibility(View.VISIBLE);
        emptyResultView.getView().setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.refresh();
            }
        });
    }

    @Override
    public void showRefreshing() {
        // refreshLayout becomes null after unbind, so these checks keep callbacks that arrive
        // afterwards from touching it.
        if (refreshLayout != null) {
            // The empty view is hidden only if it was already inflated, so starting a refresh does
            // not inflate it just to hide it.
            if (emptyResultView.isInflated()) {
                emptyResultView.hide();
            }
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showPromoCodes(ArrayList<PromoCode> promoCodes) {
        // Hides the empty view left by an earlier error before the new list is shown.
        emptyResultView.hide();
        adapter.setPromoCodes(promoCodes);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyResultView = new ViewStubHolder<>(emptyResultStub);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary),
                ContextCompat.getColor(getContext(), R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        adapter = new PromoBusAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // Runs last, so the adapter and the stub holder exist before the presenter's callbacks
        // reach showError or showPromoCodes.
        presenter.fetchPromoCodes();
    }
}
