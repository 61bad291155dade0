/*
 * Binds TicketTrainAdapter.TicketHolder fields by id: the constructor fills the date text and
 * nested list, throwing if either view is missing or has another type, and unbind nulls both.
 */
package cm.adwa.kiwoti.ui.account.train.ticket;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class TicketTrainAdapter$TicketHolder_ViewBinding implements Unbinder {
  private TicketTrainAdapter.TicketHolder holder;

  public TicketTrainAdapter$TicketHolder_ViewBinding(TicketTrainAdapter.TicketHolder holder,
      View source) {
    this.holder = holder;

    holder.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    holder.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TicketTrainAdapter.TicketHolder holder = this.holder;
    // unbind works once; a second call throws because the holder reference was cleared by the
    // first.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.dateTv = null;
    holder.recyclerView = null;
  }
}
