/*
 * Connects a TicketBusAdapter.TicketHolder to the views in its item layout and later releases
 * them. The constructor looks up the date label and the nested list by id and fails if either is
 * missing or of another type. unbind clears both fields, and a second call throws.
 */
package cm.adwa.kiwoti.ui.account.bus.ticket;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class TicketBusAdapter$TicketHolder_ViewBinding implements Unbinder {
  private TicketBusAdapter.TicketHolder target;

  public TicketBusAdapter$TicketHolder_ViewBinding(TicketBusAdapter.TicketHolder target,
      View source) {
    this.target = target;

    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TicketBusAdapter.TicketHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTv = null;
    target.recyclerView = null;
  }
}
