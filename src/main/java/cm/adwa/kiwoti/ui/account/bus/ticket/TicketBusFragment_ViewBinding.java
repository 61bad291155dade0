/*
 * Connects a TicketBusFragment to three views in its layout: the ticket list, the refresh
 * container and the placeholder stub. Each is found by id and checked for type, and the lookup
 * fails at once if one is absent. unbind nulls all three and throws if it is called again; this is
 * why the fragment checks refreshLayout for null.
 */
package cm.adwa.kiwoti.ui.account.bus.ticket;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class TicketBusFragment_ViewBinding implements Unbinder {
  private TicketBusFragment target;

  public TicketBusFragment_ViewBinding(TicketBusFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.emptyResultStub = Utils.findRequiredViewAsType(source, R.id.empty_result, "field 'emptyResultStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    TicketBusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyResultStub = null;
  }
}
