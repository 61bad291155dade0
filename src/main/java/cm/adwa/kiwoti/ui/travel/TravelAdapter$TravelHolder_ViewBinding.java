/*
 * Looks up each of the thirteen views of one trip row in the given item view and assigns it to the
 * matching TravelHolder field; unbind sets the same thirteen fields back to null. Every lookup is
 * a required find, so a layout that lacks an id, or holds it under a different view type, fails
 * while the row is being created rather than on first use.
 */
package cm.adwa.kiwoti.ui.travel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.DividerTextView;
import cm.adwa.kiwoti.custom.view.TravelItemView;

public class TravelAdapter$TravelHolder_ViewBinding implements Unbinder {
  private TravelAdapter.TravelHolder target;

  /**
   * Reached from ButterKnife.bind in the TravelHolder constructor, so every field is set before
   * that constructor wires the nested list and the click listeners.
   */
  public TravelAdapter$TravelHolder_ViewBinding(TravelAdapter.TravelHolder target, View source) {
    this.target = target;

    target.travelLabelTv = Utils.findRequiredViewAsType(source, R.id.travel_label_tv, "field 'travelLabelTv'", TextView.class);
    // Two of the fields are DividerTextView, a TextView subtype; the class passed here has to
    // match the holder's declared field type.
    target.travelDepartureDateTv = Utils.findRequiredViewAsType(source, R.id.travel_departure_date_tv, "field 'travelDepartureDateTv'", DividerTextView.class);
    target.travelTripTv = Utils.findRequiredViewAsType(source, R.id.travel_trip_tv, "field 'travelTripTv'", DividerTextView.class);
    target.travelArrivalDateTv = Utils.findRequiredViewAsType(source, R.id.travel_arrival_date_tv, "field 'travelArrivalDateTv'", TextView.class);
    target.travelItemItem = Utils.findRequiredViewAsType(source, R.id.travel_item_item, "field 'travelItemItem'", TravelItemView.class);
    target.noClassFoundTv = Utils.findRequiredViewAsType(source, R.id.no_class_found_tv, "field 'noClassFoundTv'", TextView.class);
    target.coachCount = Utils.findRequiredViewAsType(source, R.id.coach_count, "field 'coachCount'", TextView.class);
    target.coachCountContainer = Utils.findRequiredViewAsType(source, R.id.coach_count_container, "field 'coachCountContainer'", LinearLayout.class);
    target.expandIv = Utils.findRequiredViewAsType(source, R.id.expand_iv, "field 'expandIv'", ImageView.class);
    target.travelDescLl = Utils.findRequiredViewAsType(source, R.id.travel_desc_ll, "field 'travelDescLl'", LinearLayout.class);
    target.travelItemRecyclerView = Utils.findRequiredViewAsType(source, R.id.travel_item_recycler_view, "field 'travelItemRecyclerView'", RecyclerView.class);
    target.formContainer = Utils.findRequiredViewAsType(source, R.id.form_container, "field 'formContainer'", CardView.class);
    target.travelItemHeader = Utils.findRequiredViewAsType(source, R.id.travel_item_header, "field 'travelItemHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    TravelAdapter.TravelHolder target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of nulling a
    // holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field bound above, so the holder keeps no reference to the row's views.
    target.travelLabelTv = null;
    target.travelDepartureDateTv = null;
    target.travelTripTv = null;
    target.travelArrivalDateTv = null;
    target.travelItemItem = null;
    target.noClassFoundTv = null;
    target.coachCount = null;
    target.coachCountContainer = null;
    target.expandIv = null;
    target.travelDescLl = null;
    target.travelItemRecyclerView = null;
    target.formContainer = null;
    target.travelItemHeader = null;
  }
}
