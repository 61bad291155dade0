/*
 * Holds the bus search form: departure and arrival stations from a station picker activity, a
 * departure date and a clearable arrival date from date pickers, an agency and a class from list
 * dialogs, and a passenger count from a passenger screen. Each click is handed to BusPresenter,
 * which calls back through the BusView methods here to open pickers and dialogs, fill fields and
 * report missing input; activity results are forwarded to it unchanged. The chosen values stay in
 * this fragment's fields until the search button passes them all to submitSearch.
 */
package cm.adwa.kiwoti.ui.main.bus;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.component.StateDialog;
import cm.adwa.kiwoti.custom.view.EACEditText;
import cm.adwa.kiwoti.data.db.bus.entity.BusAgency;
import cm.adwa.kiwoti.data.db.bus.entity.BusClass;
import cm.adwa.kiwoti.data.db.bus.entity.BusStation;
import cm.adwa.kiwoti.bus.BusBookingHelper;
import cm.adwa.kiwoti.base.BaseFragment;
import cm.adwa.kiwoti.ui.main.bus.stationpicker.BusStationPickerActivity;
import cm.adwa.kiwoti.ui.passenger.PassengerActivity;
import cm.adwa.kiwoti.ui.travel.TravelActivity;
import cm.adwa.kiwoti.utils.ViewEffects;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BusFragment extends BaseFragment implements BusView {

    public static final String TAG = BusFragment.class.getSimpleName();

    @BindView(R.id.departure_station_edt)
    EACEditText departureStationEdt;

    @BindView(R.id.arrival_station_edt)
    EACEditText arrivalStationEdt;

    @BindView(R.id.departure_date_edt)
    EACEditText departureDateEdt;

    @BindView(R.id.arrival_date_edt)
    EACEditText arrivalDateEdt;

    @BindView(R.id.agency_edt)
    EACEditText agencyEdt;

    @BindView(R.id.class_edt)
    EACEditText classEdt;

    @BindView(R.id.passenger_count_tv)
    TextView passengerCountTv;

    @BindView(R.id.passenger_btn_ll)
    CardView passengerBtnLl;

    Unbinder unbinder;

    /**
     * Stations stay null until picked; showNoOutboundTrips, showNoResults and showResultsFor read
     * their labels, so they must only run after both are set.
     */
    private BusStation arrivalStation;
    private BusStation departureStation;

    /**
     * todayCalendar starts at the current time, then holds the departure day set by setDate and
     * serves as the earliest date of the arrival picker; arrivalCalendar holds the arrival day.
     */
    private Calendar todayCalendar;
    private Calendar arrivalCalendar;

    /**
     * Both start at 0, and openAdvancedOptions sets arrivalDateMillis back to 0 to mean no arrival
     * date. These values, not the field texts, go to validateDates and submitSearch.
     */
    private long departureDateMillis;
    private long arrivalDateMillis;

    /**
     * Built on the first hideDialog call and reused afterwards, so its starting date stays the
     * departure day that was current at that first call.
     */
    private DatePickerDialog arrivalDatePicker;

    /**
     * When true, the next setArrivalDate call is dropped and the flag cleared. openAdvancedOptions
     * sets it after wiping the arrival date, so one following date callback leaves the field
     * empty; showMissingFields clears it before opening a fresh picker.
     */
    private boolean skipNextArrivalDateChange;

    private int passengerCount;

    /**
     * Created by populateFilters; openFromStationPicker and onFormReady show them, so those must
     * not run before it.
     */
    AlertDialog classDialog, agencyDialog;

    private BusPresenter<BusView> presenter;

    private StateDialog deprecatedDialog;

    /**
     * Null until picked from the class or agency dialog, and passed to submitSearch as they are.
     */
    private BusClass busClass;
    private BusAgency busAgency;

    /**
     * Opens the passenger screen with request code 3; its result comes back through
     * onActivityResult to the presenter.
     */
    @Override
    public void hideProgress() {
        Intent intent = new Intent(getContext(), PassengerActivity.class);
        startActivityForResult(intent, 3);
    }

    @Override
    public void showNoFromStation() {
        departureStationEdt.setError(getString(R.string.please_choose_departure_station));
        showErrorSnackbar(R.string.please_choose_departure_station);
    }

    @Override
    public void showNoOutboundTrips() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setMessage(getString(R.string.we_have_found_only_departure_for, departureStation.getLabel(), arrivalStation.getLabel()));
        dialogBuilder.setPositiveButton(R.string.ok, null);
        dialogBuilder.show();
    }

    @Override
    public void setFromStation(BusStation fromStation) {
        this.departureStation = fromStation;
        departureStationEdt.setText(fromStation.getLabel());
    }

    /**
     * Opens the station picker titled for the arrival station with request code 2. With code 1
     * from showPassengerPicker and code 3 from hideProgress, each screen's result reaches
     * onActivityResult under its own code.
     */
    @Override
    public void showNoBusesFound() {
        Intent intent = new Intent(getContext(), BusStationPickerActivity.class);
        intent.putExtra("title", getString(R.string.arrival_station));
        startActivityForResult(intent, 2);
    }

    @Override
    public void showNoToStation() {
        arrivalStationEdt.setError(getString(R.string.please_choose_arrival_station));
        showErrorSnackbar(R.string.please_choose_arrival_station);
    }

    /**
     * Restricts the view intent to the single package set on it and starts it only if some
     * activity resolves; otherwise a short toast is shown instead of letting startActivity fail.
     */
    @Override
    public void openStoreLink(String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        PackageManager packageManager = getContext().getPackageManager();

        intent.setPackage("com.android.vending");
        // Start intent if it's possible to resolve
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(getContext(), R.string.not_application_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every result goes to the presenter, for any code and including cancellations, and the
     * passenger card that was disabled on click is enabled again here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
        passengerBtnLl.setEnabled(true);
    }

    @Override
    public void showPassengerPicker() {
        Intent intent = new Intent(getContext(), BusStationPickerActivity.class);
        intent.putExtra("title", getString(R.string.departure_station));
        startActivityForResult(intent, 1);
    }

    @Override
    public void setPassengerCount(int count) {
        this.passengerCount = count;
        passengerCountTv.setText(String.valueOf(count));
    }

    /**
     * The presenter and both calendars exist before any view is bound, so callbacks from
     * loadDefaults in onViewCreated can use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BusPresenter<>(this);
        todayCalendar = Calendar.getInstance();
        arrivalCalendar = Calendar.getInstance();
        setHasOptionsMenu(true);
    }

    @Override
    public void showUpdateRequired() {
        // The dialog is built once and reused; dismissDeprecatedAppDialog dismisses it and throws if this
        // method has not run yet.
        if (deprecatedDialog == null) {
            deprecatedDialog = new StateDialog(getContext(), true);
            deprecatedDialog.applyState(0);
            deprecatedDialog.setTitle(R.string.deprecated_application);
            deprecatedDialog.setMessage(R.string.deprecated_description);
            deprecatedDialog.getOkBtn().setText(R.string.update);
            // The update button only notifies the presenter and does not dismiss the dialog
            // itself.
            deprecatedDialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onUpdateClicked();
                }
            });
        }

        deprecatedDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Month follows Calendar's zero-based numbering, so 0 is January, and the time of day already
     * in todayCalendar is kept. Because todayCalendar is also the minimum date in
     * showMissingFields, later arrival pickers cannot go before this departure day. The presenter
     * then checks the date against the current arrival millis, which is 0 if none is set.
     */
    @Override
    public void setDate(int year, int month, int day) {
        todayCalendar.set(Calendar.YEAR, year);
        todayCalendar.set(Calendar.MONTH, month);
        todayCalendar.set(Calendar.DAY_OF_MONTH, day);
        departureDateMillis = todayCalendar.getTimeInMillis();

        String format = SimpleDateFormat.getDateInstance().format(new Date(departureDateMillis));
        departureDateEdt.setText(format);
        presenter.validateDates(departureDateMillis, arrivalDateMillis);
    }

    @Override
    public String getDestinationLabel() {
        return arrivalStationEdt.getText().toString();
    }

    @Override
    public void onFormReady() {
        agencyDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showNoDate() {
        departureDateEdt.setError(getString(R.string.please_choose_departure_date));
        showErrorSnackbar(R.string.please_choose_departure_date);
    }

    /**
     * fromList feeds the class dialog and toList the agency dialog. Each row shows its item's
     * toString, and the tapped index selects the item that is stored and written into its field.
     */
    @Override
    public void populateFilters(List<BusClass> fromList, List<BusAgency> toList) {
        ArrayAdapter<BusClass> classAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, fromList);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setAdapter(classAdapter, (dialog, which) -> {
            busClass = fromList.get(which);
            classEdt.setText(busClass.getValue());
        });
        alertDialog.setNegativeButton(R.string.cancel, null);
        this.classDialog = alertDialog.create();

        ArrayAdapter<BusAgency> agencyAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, toList);
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(getContext());
        alertDialog2.setAdapter(agencyAdapter, (dialog, which) -> {
            busAgency = toList.get(which);
            agencyEdt.setText(busAgency.getLabel());
        });
        alertDialog2.setNegativeButton(R.string.cancel, null);
        this.agencyDialog = alertDialog2.create();

    }

    /**
     * Ignores exactly one call after openAdvancedOptions, then writes the date into
     * arrivalCalendar and the field, as setDate does for departure.
     */
    @Override
    public void setArrivalDate(int year, int month, int day) {
        if (skipNextArrivalDateChange) {
            skipNextArrivalDateChange = false;
            return;
        }

        arrivalCalendar.set(Calendar.YEAR, year);
        arrivalCalendar.set(Calendar.MONTH, month);
        arrivalCalendar.set(Calendar.DAY_OF_MONTH, day);
        arrivalDateMillis = arrivalCalendar.getTimeInMillis();
        arrivalDateEdt.setText(SimpleDateFormat.getDateInstance().format(new Date(arrivalDateMillis)));
    }

    /**
     * Builds a new arrival picker on each call, opened at arrivalCalendar's date and bounded below
     * by todayCalendar. A picked date goes to presenter.showDate with false, and the negative
     * button calls presenter.openAdvancedOptions.
     */
    @Override
    public void showMissingFields() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                (view1, year, month, dayOfMonth) -> presenter.showDate(year, month, dayOfMonth, false),
                arrivalCalendar.get(Calendar.YEAR),
                arrivalCalendar.get(Calendar.MONTH),
                arrivalCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle(null);
        datePickerDialog.getDatePicker().setMinDate(todayCalendar.getTimeInMillis());
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.openAdvancedOptions();
                    }
                });
        // A flag left over from an earlier clear would otherwise drop the first date picked in
        // this dialog.
        skipNextArrivalDateChange = false;
        datePickerDialog.show();
    }

    @Override
    public void showNoResults() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setMessage(getString(R.string.we_have_found_only_departure_for, departureStation.getLabel(), arrivalStation.getLabel()));
        dialogBuilder.setPositiveButton(R.string.ok, null);
        dialogBuilder.show();
    }

    @Override
    public void dismissDeprecatedAppDialog() {
        deprecatedDialog.dismiss();
    }

    /**
     * inverted chooses between two message resources; both are filled with the formatted departure
     * date, then the departure and arrival labels.
     */
    @Override
    public void showResultsFor(boolean inverted) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setMessage(getString(inverted ? R.string.not_bus_available_with_arrival_desc : R.string.not_bus_available_desc,
                SimpleDateFormat.getDateInstance().format(new Date(departureDateMillis)),
                departureStation.getLabel(),
                arrivalStation.getLabel()));
        dialogBuilder.setPositiveButton(R.string.ok, null);
        dialogBuilder.show();
    }

    @Override
    public void setToStation(BusStation toStation) {
        this.arrivalStation = toStation;
        arrivalStationEdt.setText(toStation.getLabel());
    }

    /**
     * Runs on every return to the fragment, including after the passenger screen closes, so the
     * presenter is asked for passengers again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.showPassengers();
    }

    /**
     * Each bound view forwards to one presenter call. The search button sends the current fragment
     * state unchanged to submitSearch, including null selections and zero dates.
     */
    @OnClick({R.id.departure_station_edt,
            R.id.arrival_station_edt,
            R.id.departure_date_edt,
            R.id.arrival_date_edt,
            R.id.agency_edt,
            R.id.class_edt,
            R.id.search_btn,
            R.id.passenger_btn_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.departure_station_edt:
                presenter.showPassengerPicker();
                break;
            case R.id.arrival_station_edt:
                presenter.onNoResults();
                break;
            case R.id.departure_date_edt:
                presenter.clearForm();
                break;
            case R.id.arrival_date_edt:
                presenter.onViewPaused();
                break;
            case R.id.agency_edt:
                presenter.onViewReady();
                break;
            case R.id.class_edt:
                presenter.openFromPicker();
                break;
            case R.id.passenger_btn_ll:
                presenter.showSearchError();
                // Disabled here and enabled again only in onActivityResult, so further taps are
                // ignored until some activity result arrives.
                passengerBtnLl.setEnabled(false);
                break;
            case R.id.search_btn:
                presenter.submitSearch(departureDateMillis, arrivalDateMillis, departureStation, arrivalStation, passengerCount, busClass, busAgency);
                break;
        }
    }

    /**
     * Runs after the views were bound in onCreateView, so defaults from the presenter can be
     * written into them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.loadDefaults();
    }

    /**
     * The helper goes under the "travel_result" key, which putExtra allows only because its type
     * is Parcelable or Serializable.
     */
    @Override
    public void showResults(BusBookingHelper helper) {
        Intent intent = new Intent(getContext(), TravelActivity.class);
        intent.putExtra("travel_result", helper);
        startActivity(intent);
        setSlideLeftTransition();
    }

    @Override
    public String getOriginLabel() {
        return departureStationEdt.getText().toString();
    }

    @Override
    public void openFromStationPicker() {
        classDialog.show();
    }

    /**
     * Clears the arrival date: millis back to 0, empty text, and the calendar reset to the
     * departure day so the next picker starts there. The flag is also set so that one following
     * setArrivalDate is ignored.
     */
    @Override
    public void openAdvancedOptions() {
        skipNextArrivalDateChange = true;
        arrivalDateMillis = 0;
        arrivalDateEdt.setText("");
        arrivalCalendar.setTimeInMillis(todayCalendar.getTimeInMillis());
    }

    @Override
    public void hideDialog() {
        if (arrivalDatePicker == null) {
            arrivalDatePicker = new DatePickerDialog(getContext(),
                    (view1, year, month, dayOfMonth) -> presenter.showDate(year, month, dayOfMonth, true),
                    todayCalendar.get(Calendar.YEAR),
                    todayCalendar.get(Calendar.MONTH),
                    todayCalendar.get(Calendar.DAY_OF_MONTH));
            arrivalDatePicker.setTitle(null);
        }
        arrivalDatePicker.show();
    }

    /**
     * Shakes the passenger card as well as showing the snackbar, to point at the missing input.
     */
    @Override
    public void showNoPassengers() {
        showErrorSnackbar(R.string.please_choose_passengers);
        ViewEffects.vibrateAndShake(getContext(), passengerBtnLl);
    }

    @Override
    public void showNoBusClass() {
        // Show no classes error
        classEdt.setError(getString(R.string.field_required));
    }

}
