/*
 * Connects a ticket row holder to its passenger, limit date, trip and amount views by id. unbind
 * sets those four fields back to null and forgets the holder.
 */
package cm.adwa.kiwoti.ui.account.train.reservation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.DividerTextView;

public class ReservationTrainAdapter$TicketHolder_ViewBinding implements Unbinder {
    private ReservationTrainAdapter.TicketHolder target;

    public ReservationTrainAdapter$TicketHolder_ViewBinding(ReservationTrainAdapter.TicketHolder target, View source) {
        this.target = target;

        // Each lookup fails with an error that names the field when the id is missing or the view
        // has another type.
        target.passengerTv = Utils.findRequiredViewAsType(source, R.id.passenger_tv, "field 'passengerTv'", DividerTextView.class);
        target.limitDateTv = Utils.findRequiredViewAsType(source, R.id.limit_date_tv, "field 'limitDateTv'", DividerTextView.class);
        target.tripTv = Utils.findRequiredViewAsType(source, R.id.trip_tv, "field 'tripTv'", DividerTextView.class);
        target.amountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amountTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ReservationTrainAdapter.TicketHolder target = this.target;
        // Calling unbind a second time throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.passengerTv = null;
        target.limitDateTv = null;
        target.tripTv = null;
        target.amountTv = null;
    }
}
