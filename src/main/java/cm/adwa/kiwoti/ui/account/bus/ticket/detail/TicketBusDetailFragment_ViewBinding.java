package cm.adwa.kiwoti.ui.account.bus.ticket.detail;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.DividerTextView;

/**
 * Binds each view field by its id and wires the close button to onViewClicked.
 */
public class TicketBusDetailFragment_ViewBinding implements Unbinder {
    private TicketBusDetailFragment target;
    private View closeView;

    public TicketBusDetailFragment_ViewBinding(TicketBusDetailFragment target, View source) {
        this.target = target;
        // Each lookup checks both that the id is present and the view type, using the quoted field
        // name in the error it reports.
        target.titleTv = c_2.d(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.passengerNameTv = c_2.d(source, R.id.passenger_name_tv, "field 'passengerNameTv'", DividerTextView.class);
        target.coachClassTv = c_2.d(source, R.id.coach_class_tv, "field 'coachClassTv'", DividerTextView.class);
        target.trainTv = c_2.d(source, R.id.train_tv, "field 'trainTv'", DividerTextView.class);
        target.carTv = c_2.d(source, R.id.car_tv, "field 'carTv'", DividerTextView.class);
        target.tripTv = c_2.d(source, R.id.trip_tv, "field 'tripTv'", DividerTextView.class);
        target.travelTypeTv = c_2.d(source, R.id.travel_type_tv, "field 'travelTypeTv'", DividerTextView.class);
        target.trainDepartureDateTv = c_2.d(source, R.id.train_departure_date_tv, "field 'trainDepartureDateTv'", DividerTextView.class);
        target.paymentTv = c_2.d(source, R.id.payment_tv, "field 'paymentTv'", DividerTextView.class);
        target.coachPriceTv = c_2.d(source, R.id.coach_price_tv, "field 'coachPriceTv'", TextView.class);
        target.seatTv = c_2.d(source, R.id.seat_tv, "field 'seatTv'", TextView.class);
        target.emptyResult = c_2.d(source, R.id.empty_result, "field 'emptyResult'", ViewStub.class);
        target.detailLayoutContainer = c_2.d(source, R.id.detail_layout_container, "field 'detailLayoutContainer'", LinearLayout.class);
        target.frameLayout = c_2.d(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
        target.loadingStub = c_2.d(source, R.id.loading_stub, "field 'loadingStub'", ViewStub.class);
        // The close view is kept here so unbind can detach its listener.
        closeView = c_2.c(source, R.id.close_iv, "method 'onViewClicked'");
        closeView.setOnClickListener(new butterknife.c.b_2() {
            @Override
            public void a(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        TicketBusDetailFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so any later unbind call hits the check above.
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
        // The listener is removed so the view no longer keeps a reference to the fragment.
        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
