/*
 * Binds the ticket detail sheet's layout to the fragment. The constructor looks up each required
 * view by id, stores it in the fragment's matching package-private field, and hooks the close icon
 * to onViewClicked. unbind clears the fields and the close listener, and it may be called once
 * only.
 */
package cm.adwa.kiwoti.ui.account.train.ticket.detail;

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

public class TicketTrainDetailFragment_ViewBinding implements Unbinder
{
	/**
	 * Stays set until unbind, and null marks the bindings as cleared.
	 */
	private TicketTrainDetailFragment target;

	/**
	 * Kept so that unbind can remove the click listener it installed.
	 */
	private View closeView;

	public TicketTrainDetailFragment_ViewBinding(final TicketTrainDetailFragment target,
	                                             View source)
	{
		this.target = target;

		// Each lookup fails with an exception naming the field if the id is missing from the
		// layout or has another type, so the layout and the fields must agree.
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

		View view = Utils.findRequiredView(source, R.id.close_iv, "method 'onViewClicked'");

		closeView = view;

		// The debouncing listener collapses rapid repeated taps into one, so dismiss is not
		// triggered twice.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked();
			}
		});
	}

	@Override
	public void unbind()
	{
		TicketTrainDetailFragment target = this.target;

		// A second unbind throws, so the fragment must unbind exactly once for each bind.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		// Nulling the fields drops the views, which is why the fragment's later callbacks must
		// allow for null views.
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

		// Detaching the listener stops a tap on the old view from reaching the fragment.
		closeView.setOnClickListener(null);
		closeView = null;
	}
}
