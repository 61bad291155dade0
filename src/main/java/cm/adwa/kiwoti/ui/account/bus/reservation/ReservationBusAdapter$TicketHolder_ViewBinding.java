/*
 * Puts the ticket row's four text views into the holder's fields, looked up by id in the inflated
 * row, and sets them back to null on unbind. The constructor does all the lookups at once. Unbind
 * may run only once.
 */
package cm.adwa.kiwoti.ui.account.bus.reservation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.DividerTextView;

public class ReservationBusAdapter$TicketHolder_ViewBinding implements Unbinder {
  private ReservationBusAdapter.TicketHolder target;

  public ReservationBusAdapter$TicketHolder_ViewBinding(ReservationBusAdapter.TicketHolder target,
      View source) {
    this.target = target;

    target.passengerTv = Utils.findRequiredViewAsType(source, R.id.passenger_tv, "field 'passengerTv'", DividerTextView.class);
    target.limitDateTv = Utils.findRequiredViewAsType(source, R.id.limit_date_tv, "field 'limitDateTv'", DividerTextView.class);
    target.tripTv = Utils.findRequiredViewAsType(source, R.id.trip_tv, "field 'tripTv'", DividerTextView.class);
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ReservationBusAdapter.TicketHolder target = this.target;
    // The first unbind sets target to null, so a second call ends here with an exception instead
    // of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passengerTv = null;
    target.limitDateTv = null;
    target.tripTv = null;
    target.amountTv = null;
  }
}
