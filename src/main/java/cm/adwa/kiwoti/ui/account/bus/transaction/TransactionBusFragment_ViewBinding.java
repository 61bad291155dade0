/*
 * Binds the list, the empty-result stub and the refresh layout of TransactionBusFragment by id
 * when the fragment calls ButterKnife.bind, and unbind clears them. Every id is required, so a
 * layout lacking any of them makes binding throw.
 */
package cm.adwa.kiwoti.ui.account.bus.transaction;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class TransactionBusFragment_ViewBinding implements Unbinder {
    private TransactionBusFragment target;

    public TransactionBusFragment_ViewBinding(TransactionBusFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyResultStub = Utils.findRequiredViewAsType(source, R.id.empty_result, "field 'emptyResultStub'", ViewStub.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        TransactionBusFragment target = this.target;
        // Unbinding twice throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
        target.emptyResultStub = null;
        // After this, the fragment's loading methods see a null refreshLayout and skip their work.
        target.refreshLayout = null;
    }
}
