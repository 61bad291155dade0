/*
 * Screen that lists the current person's promo codes and lets the user reload them by swiping or
 * from the error view. The presenter is created in onCreate and drives the screen through the
 * PromoTrainView callbacks. onCreateView binds the layout fields, and onViewCreated sets up the
 * refresh layout and the list and then asks the presenter for codes. If rows are already shown, an
 * error appears as a snackbar; otherwise it appears in the empty-result view.
 */
package cm.adwa.kiwoti.ui.account.train.promo;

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
import cm.adwa.kiwoti.data.db.train.entity.PromoCode;
import cm.adwa.kiwoti.base.BaseFragment;

import java.util.ArrayList;

/**
 * Get and display the promo codes of the current person
 */
public class PromoTrainFragment extends BaseFragment implements PromoTrainView {
    /**
     * Created in onCreate, before any view exists, so it is kept when the view is rebuilt.
     */
    private PromoTrainPresenter presenter;
    /**
     * Wraps the empty_result stub and is built in onViewCreated, so it is null until the view
     * exists.
     */
    private ViewStubHolder<EmptyResultView> emptyResultController;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.empty_result) ViewStub emptyResultStub;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;

    private PromoTrainAdapter promoAdapter;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PromoTrainPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promo, container, false);
        // Binding has to happen here, before onViewCreated reads recyclerView, emptyResultStub and
        // refreshLayout.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the bound view fields back to null; the refreshLayout null checks in showRefreshing
        // and hideRefreshing test for this state.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showError(int errorId, boolean connectionError) {
        // With rows already on screen, the list stays visible and only a snackbar reports the
        // error.
        if (promoAdapter.getItemCount() > 0) {
            showErrorSnackbar(errorId);
            return;
        }
        // Connection errors get the no-wifi image; all other errors get the dissatisfied face.
        int imageId = connectionError ? R.drawable.ic_portable_wifi_off_grey_400_48dp :
                R.drawable.ic_sentiment_dissatisfied_grey_400_48dp;
        emptyResultController.getView().setImage(imageId);
        emptyResultController.getView().setText(errorId);
        emptyResultController.getView().setVisibility(View.VISIBLE);
        // The empty view's button runs the same full refresh as a swipe, which drops the
        // presenter's cache.
        emptyResultController.getView().setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.refresh();
            }
        });
    }

    @Override
    public void showRefreshing() {
        if (refreshLayout != null) {
            // Clears any earlier error view, but only if the stub has already been inflated,
            // before the spinner is shown.
            if (emptyResultController.isInflated()) {
                emptyResultController.hide();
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
        emptyResultController.hide();
        promoAdapter.setPromoCodes(promoCodes);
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
                presenter.refresh();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells RecyclerView that content changes do not change its own size.
        recyclerView.setHasFixedSize(true);
        // A new adapter is made each time the view is created; it starts with a null list, so
        // getItemCount is 0 until codes arrive.
        promoAdapter = new PromoTrainAdapter(getContext());
        recyclerView.setAdapter(promoAdapter);
        // Loading starts only after the adapter and the stub holder exist, because the presenter's
        // callbacks use both.
        presenter.loadPromoCodes();
    }
}
