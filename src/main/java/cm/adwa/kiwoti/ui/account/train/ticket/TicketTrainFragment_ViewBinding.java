/*
 * Binds the fragment's three view fields by id, throwing if any view is missing or has another
 * type. unbind, called from the fragment's onDestroy, sets them back to null.
 */
package cm.adwa.kiwoti.ui.account.train.ticket;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class TicketTrainFragment_ViewBinding implements Unbinder {
  private TicketTrainFragment fragment;

  public TicketTrainFragment_ViewBinding(TicketTrainFragment fragment, View source) {
    this.fragment = fragment;

    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    fragment.emptyResultStub = Utils.findRequiredViewAsType(source, R.id.empty_result, "field 'emptyResultStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    TicketTrainFragment fragment = this.fragment;
    // unbind works once; a second call throws because the fragment reference was cleared. The
    // nulled refreshLayout is what the fragment's refresh methods check for.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.recyclerView = null;
    fragment.refreshLayout = null;
    fragment.emptyResultStub = null;
  }
}
