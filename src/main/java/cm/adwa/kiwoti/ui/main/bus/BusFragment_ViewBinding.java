/*
 * Connects BusFragment to its inflated layout. For each id it finds the view, which must exist,
 * casts it to the field's type and stores it on the fragment. For clickable views it also installs
 * a listener that calls onViewClicked. It keeps its own reference to each clickable view so that
 * unbind can remove those listeners after clearing the fragment's fields.
 */
package cm.adwa.kiwoti.ui.main.bus;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.EACEditText;

public class BusFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private BusFragment target;

  private View departureStationView;

  private View arrivalStationView;

  private View departureDateView;

  private View arrivalDateView;

  private View agencyView;

  private View classView;

  private View passengerButtonView;

  private View searchButtonView;

  /**
   * findRequiredView throws if the id is absent, using the quoted description in its message, and
   * castView throws if the view is not of the field's type.
   */
  public BusFragment_ViewBinding(final BusFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.departure_station_edt, "field 'departureStationEdt' and method 'onViewClicked'");
    target.departureStationEdt = Utils.castView(view, R.id.departure_station_edt, "field 'departureStationEdt'", EACEditText.class);
    this.departureStationView = view;
    // The listener hands each accepted click to onViewClicked, which switches on the view id; the
    // debouncing base class drops a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrival_station_edt, "field 'arrivalStationEdt' and method 'onViewClicked'");
    target.arrivalStationEdt = Utils.castView(view, R.id.arrival_station_edt, "field 'arrivalStationEdt'", EACEditText.class);
    this.arrivalStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.departure_date_edt, "field 'departureDateEdt' and method 'onViewClicked'");
    target.departureDateEdt = Utils.castView(view, R.id.departure_date_edt, "field 'departureDateEdt'", EACEditText.class);
    this.departureDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrival_date_edt, "field 'arrivalDateEdt' and method 'onViewClicked'");
    target.arrivalDateEdt = Utils.castView(view, R.id.arrival_date_edt, "field 'arrivalDateEdt'", EACEditText.class);
    this.arrivalDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agency_edt, "field 'agencyEdt' and method 'onViewClicked'");
    target.agencyEdt = Utils.castView(view, R.id.agency_edt, "field 'agencyEdt'", EACEditText.class);
    this.agencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_edt, "field 'classEdt' and method 'onViewClicked'");
    target.classEdt = Utils.castView(view, R.id.class_edt, "field 'classEdt'", EACEditText.class);
    this.classView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The count label takes no clicks, so it is found and cast in one step and no view reference
    // is kept.
    target.passengerCountTv = Utils.findRequiredViewAsType(source, R.id.passenger_count_tv, "field 'passengerCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.passenger_btn_ll, "field 'passengerBtnLl' and method 'onViewClicked'");
    target.passengerBtnLl = Utils.castView(view, R.id.passenger_btn_ll, "field 'passengerBtnLl'", CardView.class);
    this.passengerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The search button gets only a listener, since BusFragment has no field for it.
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onViewClicked'");
    this.searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target reference is cleared first, so a repeated call fails at once instead of clearing
    // the fields twice.
    BusFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // With the fields nulled, any use of a view field after onDestroyView fails instead of
    // touching a stale view.
    target.departureStationEdt = null;
    target.arrivalStationEdt = null;
    target.departureDateEdt = null;
    target.arrivalDateEdt = null;
    target.agencyEdt = null;
    target.classEdt = null;
    target.passengerCountTv = null;
    target.passengerBtnLl = null;

    // Removing the listeners stops views that outlive the binding from calling back into the
    // fragment.
    departureStationView.setOnClickListener(null);
    departureStationView = null;
    arrivalStationView.setOnClickListener(null);
    arrivalStationView = null;
    departureDateView.setOnClickListener(null);
    departureDateView = null;
    arrivalDateView.setOnClickListener(null);
    arrivalDateView = null;
    agencyView.setOnClickListener(null);
    agencyView = null;
    classView.setOnClickListener(null);
    classView = null;
    passengerButtonView.setOnClickListener(null);
    passengerButtonView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
