/*
 * Binds the reservation fragment's list, refresh layout and empty-result stub from its inflated
 * view. unbind sets the three fields back to null and forgets the fragment.
 */
package cm.adwa.kiwoti.ui.account.train.reservation;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class ReservationTrainFragment_ViewBinding implements Unbinder {
    private ReservationTrainFragment target;

    public ReservationTrainFragment_ViewBinding(ReservationTrainFragment target, View source) {
        this.target = target;

        // Each lookup fails with an error that names the field if the id is missing or the view
        // has a different type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.emptyResultStub = Utils.findRequiredViewAsType(source, R.id.empty_result, "field 'emptyResultStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        ReservationTrainFragment target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.emptyResultStub = null;
    }
}
