/*
 * Connects TrainFragment's view fields to the inflated layout and routes clicks on the two station
 * fields, the two date fields, the passenger card and the search button to onViewClicked. Each
 * click listener is a DebouncingOnClickListener, which drops a click that follows another too
 * closely. The clickable views are kept in fields so that unbind can detach their listeners and
 * clear the fragment's references.
 */
package cm.adwa.kiwoti.ui.main.train;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.EACEditText;

public class TrainFragment_ViewBinding implements Unbinder {
    private TrainFragment target;

    /**
     * Held only so that unbind can remove the listeners set in the constructor.
     */
    private View departureStationView;
    private View arrivalStationView;
    private View departureDateView;
    private View arrivalDateView;
    private View passengerBtnView;
    private View searchBtnView;

    /**
     * findRequiredView fails with the given description if an id is missing, so the layout must
     * contain each of these views.
     */
    public TrainFragment_ViewBinding(final TrainFragment target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.departure_station_edt, "field 'departureStationEdt' and method 'onViewClicked'");
        target.departureStationEdt = Utils.castView(view, R.id.departure_station_edt, "field 'departureStationEdt'", EACEditText.class);
        departureStationView = view;
        // Every clickable view shares the same handler; onViewClicked tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.arrival_station_edt, "field 'arrivalStationEdt' and method 'onViewClicked'");
        target.arrivalStationEdt = Utils.castView(view, R.id.arrival_station_edt, "field 'arrivalStationEdt'", EACEditText.class);
        arrivalStationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.departure_date_edt, "field 'departureDateEdt' and method 'onViewClicked'");
        target.departureDateEdt = Utils.castView(view, R.id.departure_date_edt, "field 'departureDateEdt'", EACEditText.class);
        departureDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.arrival_date_edt, "field 'arrivalDateEdt' and method 'onViewClicked'");
        target.arrivalDateEdt = Utils.castView(view, R.id.arrival_date_edt, "field 'arrivalDateEdt'", EACEditText.class);
        arrivalDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The spinner and the count text only need a reference, not a click handler.
        target.spinnerClass = Utils.findRequiredViewAsType(source, R.id.spinner_class, "field 'spinnerClass'", Spinner.class);
        target.passengerCountTv = Utils.findRequiredViewAsType(source, R.id.passenger_count_tv, "field 'passengerCountTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.passenger_btn_ll, "field 'passengerBtnLl' and method 'onViewClicked'");
        target.passengerBtnLl = Utils.castView(view, R.id.passenger_btn_ll, "field 'passengerBtnLl'", CardView.class);
        passengerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The search button has no field; only its click is wired.
        view = Utils.findRequiredView(source, R.id.search_btn, "method 'onViewClicked'");
        searchBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        TrainFragment target = this.target;
        // A second unbind is an error, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.departureStationEdt = null;
        target.arrivalStationEdt = null;
        target.departureDateEdt = null;
        target.arrivalDateEdt = null;
        target.spinnerClass = null;
        target.passengerCountTv = null;
        target.passengerBtnLl = null;

        // Removing the listeners stops clicks from reaching the fragment after its view is gone.
        departureStationView.setOnClickListener(null);
        departureStationView = null;
        arrivalStationView.setOnClickListener(null);
        arrivalStationView = null;
        departureDateView.setOnClickListener(null);
        departureDateView = null;
        arrivalDateView.setOnClickListener(null);
        arrivalDateView = null;
        passengerBtnView.setOnClickListener(null);
        passengerBtnView = null;
        searchBtnView.setOnClickListener(null);
        searchBtnView = null;
    }
}
