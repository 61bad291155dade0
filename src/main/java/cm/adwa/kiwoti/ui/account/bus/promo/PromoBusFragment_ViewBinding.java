/*
 * Connects PromoBusFragment's list, empty-result stub and refresh layout to their ids in the
 * fragment's view, and fails when an id is missing or has the wrong type. unbind clears the
 * fragment reference and all three fields, and a second call throws.
 */
package cm.adwa.kiwoti.ui.account.bus.promo;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class PromoBusFragment_ViewBinding implements Unbinder {
    private PromoBusFragment fragment;

    public PromoBusFragment_ViewBinding(PromoBusFragment fragment, View source) {
        this.fragment = fragment;
        fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        fragment.emptyResultStub = Utils.findRequiredViewAsType(source, R.id.empty_result, "field 'emptyResultStub'", ViewStub.class);
        fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PromoBusFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the reference first makes any later unbind hit the exception above.
            this.fragment = null;
            fragment.recyclerView = null;
            fragment.emptyResultStub = null;
            fragment.refreshLayout = null;
            return;
        }
    }
}
