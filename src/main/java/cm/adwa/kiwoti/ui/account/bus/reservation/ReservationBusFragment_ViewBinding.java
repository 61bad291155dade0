/*
 * Looks up the fragment's list, refresh layout and empty-result stub by id in the inflated root
 * and assigns them to its fields, then sets them back to null on unbind. ButterKnife.bind in
 * onCreateView returns this binding, and onDestroyView calls its unbind.
 */
package cm.adwa.kiwoti.ui.account.bus.reservation;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class ReservationBusFragment_ViewBinding implements Unbinder {
  private ReservationBusFragment target;

  public ReservationBusFragment_ViewBinding(ReservationBusFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.emptyResultStub = Utils.findRequiredViewAsType(source, R.id.empty_result, "field 'emptyResultStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    ReservationBusFragment target = this.target;
    // Unbinding twice ends in this exception, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyResultStub = null;
  }
}
