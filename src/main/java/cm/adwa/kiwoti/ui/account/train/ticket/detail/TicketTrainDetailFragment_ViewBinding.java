package cm.adwa.kiwoti.ui.account.train.ticket.detail;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.DividerTextView;

/**
 * Binds the fragment's views by id and wires the close button; unbind clears every reference so
 * the views are not held after destroy.
 */
public class TicketTrainDetailFragment_ViewBinding implements Unbinder
{
	private TicketTrainDetailFragment target;

	private View closeView;

	public TicketTrainDetailFragment_ViewBinding(final TicketTrainDetailFragment target,
	                                             View source)
	{
		this.target = target;

		// Each lookup uses the resource id of the matching @BindView; the string names the field
		// in the error raised when the view is missing or of the wrong type.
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

		// The close view is kept so unbind can remove its listener; otherwise the listener would
		// keep the fragment alive through the view.
		View view = c_2.c(source, R.id.close_iv, "method 'onViewClicked'");

		closeView = view;

		view.setOnClickListener(new b_2()
		{
			@Override
			public void a(View p0)
			{
				target.onViewClicked();
			}
		});
	}

	/**
	 * Can run only once; a second call throws because target is already cleared.
	 */
	@Override
	public void unbind()
	{
		TicketTrainDetailFragment target = this.target;

		if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

		// Clearing the listener breaks the link from the view back to the fragment.
		closeView.setOnClickListener(null);
		closeView = null;
	}
}
