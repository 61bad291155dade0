/*
 * Binds each view field of TicketBusDetailFragment to its view in the inflated layout and wires
 * the close button to onViewClicked; unbind undoes all of it. The constructor runs when the
 * fragment calls ButterKnife.bind in onCreateView, and unbind runs from onDestroyView. Every
 * lookup is required, so a layout missing any of these ids makes the constructor throw instead of
 * leaving a field null.
 */
package cm.adwa.kiwoti.ui.account.bus.ticket.detail;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.DividerTextView;

public class TicketBusDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a second unbind call is detected.
     */
    private TicketBusDetailFragment target;
    /**
     * Kept so unbind can remove the listener it set on the close button.
     */
    private View closeView;

    public TicketBusDetailFragment_ViewBinding(TicketBusDetailFragment target, View source) {
        this.target = target;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.passengerNameTv = Utils.findRequiredViewAsType(source, R.id.passenger_name_tv, "field 'passengerNameTv'", DividerTextView.class);
        target.coachClassTv = Utils.findRequiredViewAsType(source, R.id.coach_class_tv, "field 'coachClassTv'", DividerTextView.class);
        target.trainTv = Utils.findRequiredViewAsType(source, R.id.train_tv, "field 'trainTv'", DividerTextView.class);
        target.carTv = Utils.findRequiredViewAsType(source, R.id.car_tv, "field 'carTv'", DividerTextView.class);
        target.tripTv = Utils.findRequiredViewAsType(source, R.id.trip_tv, "field 'tripTv'", DividerTextView.class);
        target.travelTypeTv = Utils.findRequiredViewAsType(source, R.id.travel_type_tv, "field 'travelTypeTv'", DividerTextView.class);
        target.trainDepartureDateTv = Utils.findRequiredViewAsType(source, R.id.train_departure_date_tv, "field 'trainDepartureDateTv'", DividerTextView.class);
        target.paymentTv = Utils.findRequiredViewAsType(source, R.id.payment_tv, "field 'paymentTv'", DividerTextView.class);
        target.coachPriceTv = Utils.findRequiredViewAsType(source, R.id.coach_price_tv, "field 'coachPriceTv'", TextView.class);
        target.seatTv = Utils.findRequiredViewAsType(source, R.id.seat_tv, "field 'seatTv'", TextView.class);
        target.emptyResult = Utils.findRequiredViewAsType(source, R.id.empty_result, "field 'emptyResult'", ViewStub.class);
        target.detailLayoutContainer = Utils.findRequiredViewAsType(source, R.id.detail_layout_container, "field 'detailLayoutContainer'", LinearLayout.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
        target.loadingStub = Utils.findRequiredViewAsType(source, R.id.loading_stub, "field 'loadingStub'", ViewStub.class);
        closeView = Utils.findRequiredView(source, R.id.close_iv, "method 'onViewClicked'");
        // The debouncing listener ignores clicks that arrive while an earlier click is still being
        // dispatched, so a fast double tap calls onViewClicked once.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        TicketBusDetailFragment target = this.target;
        if (target == null) {
            // A second unbind is treated as an error rather than a no-op.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the check above catches any later call.
        this.target = null;
        target.titleTv = null;
        target.passengerNameTv = null;
        target.coachClassTv = null;
        target.trainTv = null;
        target.carTv = null;
        target.tripTv = null;
        target.travelTypeTv = null;
        target.trainDepartureDateTv = null;
        target.paymentTv = null;
        target.coachPriceTv = null;
        target.seatTv = null;
        target.emptyResult = null;
        target.detailLayoutContainer = null;
        target.frameLayout = null;
        target.loadingStub = null;
        // Removing the listener drops its reference to the fragment, so the close view no longer
        // keeps the fragment reachable through the anonymous class.
        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
