/*
 * Runs the train search form: it holds the chosen stations, dates, class and passenger count, and
 * passes user actions to a TrainPresenter, which calls back through the TrainView methods to fill
 * the form, open pickers or show results. Clicks on bound views reach onViewClicked, which routes
 * each one to a presenter method. Date pickers report back through presenter.handleDateSelected,
 * which then calls setDepartureDate or setArrivalDate. Station pickers are started for a result
 * with request codes 1 and 2, and their results return through onActivityResult to the presenter.
 * The presenter is built in onCreate, and initForm runs once the view has been created and bound.
 */
package cm.adwa.kiwoti.ui.main.train;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseFragment;
import cm.adwa.kiwoti.component.StateDialog;
import cm.adwa.kiwoti.custom.view.EACEditText;
import cm.adwa.kiwoti.data.db.train.entity.Clazz;
import cm.adwa.kiwoti.data.db.train.entity.Station;
import cm.adwa.kiwoti.model2.BookingService;
import cm.adwa.kiwoti.ui.main.train.garepicker.GarePickerActivity;
import cm.adwa.kiwoti.ui.passenger.PassengerActivity;
import cm.adwa.kiwoti.ui.travel.TravelActivity;
import cm.adwa.kiwoti.utils.ViewEffects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TrainFragment extends BaseFragment implements TrainView {
    public static final String TAG = TrainFragment.class.getSimpleName();
    @BindView(R.id.departure_station_edt)
    EACEditText departureStationEdt;
    @BindView(R.id.arrival_station_edt)
    EACEditText arrivalStationEdt;
    @BindView(R.id.departure_date_edt)
    EACEditText departureDateEdt;
    @BindView(R.id.arrival_date_edt)
    EACEditText arrivalDateEdt;
    @BindView(R.id.spinner_class)
    Spinner spinnerClass;
    @BindView(R.id.passenger_count_tv)
    TextView passengerCountTv;
    @BindView(R.id.passenger_btn_ll)
    CardView passengerBtnLl;

    /**
     * Created in onCreate with this fragment as its view; every click and picker callback goes
     * through it.
     */
    private TrainPresenter<TrainView> presenter;
    Unbinder unbinder;

    /**
     * Both calendars start at the moment of creation, so set dates keep that time of day; only
     * year, month and day are overwritten later.
     */
    private Calendar departureCalendar;
    private Calendar arrivalCalendar;

    /**
     * Built on first show and reused afterwards, so later shows keep the dialog's own last date
     * instead of re-reading departureCalendar.
     */
    private DatePickerDialog departureDatePicker;
    /**
     * Zero means no departure date, and searchTrains reports a departure date error on zero;
     * initForm sets it to today.
     */
    private long departureDateMillis;
    /**
     * Zero means no return date: the search then runs one-way, sending "0" and an empty return
     * date.
     */
    private long arrivalDateMillis;

    /**
     * Set by the station picker or by the label lookup in searchTrains; while null, search falls
     * back to the text typed in the field.
     */
    private Station departureStation, arrivalStation;

    /**
     * Mirrors the count of checked persons that the presenter reports on each resume.
     */
    private int passengerCount;
    /**
     * Made on first show and reused; dismissDeprecatedAppDialog relies on it already existing.
     */
    private StateDialog deprecatedDialog;
    // set when the arrival date was cleared, so the next arrival date callback is skipped
    private boolean ignoreNextArrivalDate;

    @Override
    public void openPassengerScreen() {
        launchActivity(new Intent(getHostActivity(), PassengerActivity.class));
    }

    @Override
    public void showDepartureStationError() {
        departureStationEdt.setError(getStringRes(R.string.please_choose_departure_station));
        showErrorSnackbar(R.string.please_choose_departure_station);
    }

    @Override
    public void showOnlyDepartureFound() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
        // Both stations are non-null here, because searchTrains sets them on the view before any
        // request is sent.
        builder.setMessage(getFormattedString(R.string.we_have_found_only_departure_for, departureStation.getLabel(), arrivalStation.getLabel()));
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    @Override
    public void showTrainClasses(ArrayList<Clazz> classes) {
        // Spinner items are the Clazz objects themselves, and ArrayAdapter shows each one by its
        // toString; onViewClicked casts the selected item back to Clazz.
        ArrayAdapter<Clazz> adapter = new ArrayAdapter<>(getHostActivity(), android.R.layout.simple_spinner_item, classes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerClass.setAdapter(adapter);
    }

    @Override
    public void openArrivalStationPicker() {
        Intent intent = new Intent(getHostActivity(), GarePickerActivity.class);
        intent.putExtra("title", getStringRes(R.string.arrival_station));
        // Request code 2 tells handlePickedStation to treat the returned station as the arrival.
        launchActivityForResult(intent, 2);
    }

    @Override
    public void showArrivalStationError() {
        arrivalStationEdt.setError(getStringRes(R.string.please_choose_arrival_station));
        showErrorSnackbar(R.string.please_choose_arrival_station);
    }

    @Override
    public void openStoreLink(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The package is pinned before the check, so the intent is sent only when the store
        // package can handle it.
        i.setPackage("com.android.vending");
        if (i.resolveActivity(getHostActivity().getPackageManager()) != null) {
            launchActivity(i);
        } else {
            Toast.makeText(getHostActivity(), R.string.not_application_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on; the presenter ignores results that are not RESULT_OK or whose
        // code is not 1 or 2.
        presenter.handlePickedStation(requestCode, resultCode, data);
    }

    @Override
    public void setDepartureStation(Station station) {
        departureStation = station;
        departureStationEdt.setText(station.getLabel());
    }

    @Override
    public void openDepartureStationPicker() {
        Intent intent = new Intent(getHostActivity(), GarePickerActivity.class);
        intent.putExtra("title", getStringRes(R.string.departure_station));
        // Request code 1 marks the returned station as the departure.
        launchActivityForResult(intent, 1);
    }

    @Override
    public void setPassengerCount(int count) {
        passengerCount = count;
        passengerCountTv.setText(String.valueOf(passengerCount));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before the view is inflated, so later click and lifecycle callbacks
        // can reach it.
        presenter = new TrainPresenter<>(this);
        departureCalendar = Calendar.getInstance();
        arrivalCalendar = Calendar.getInstance();
        setHasOptionsMenu(true);
    }

    @Override
    public void showDeprecatedAppDialog() {
        if (deprecatedDialog == null) {
            deprecatedDialog = new StateDialog(getHostActivity(), true);
            deprecatedDialog.applyState(0);
            deprecatedDialog.setTitle(R.string.deprecated_application);
            deprecatedDialog.setMessage(R.string.deprecated_description);
            deprecatedDialog.getOkBtn().setText(R.string.update);
            // The update button hands off to the presenter, which dismisses this dialog and then
            // opens the store link.
            deprecatedDialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.onUpdateClicked();
                }
            });
        }
        deprecatedDialog.show();
    }

    @Override
    public void setArrivalStation(Station station) {
        arrivalStation = station;
        arrivalStationEdt.setText(station.getLabel());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_train, container, false);
        // Fills the @BindView fields and click hooks; they stay valid until unbind runs in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void setDepartureDate(int year, int month, int dayOfMonth) {
        // Month is zero-based, as in Calendar and DatePicker. The calendar keeps its time of day,
        // so the resulting millis is not midnight.
        departureCalendar.set(Calendar.YEAR, year);
        departureCalendar.set(Calendar.MONTH, month);
        departureCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        departureDateMillis = departureCalendar.getTimeInMillis();
        // Shown in the device's default date style, while the request itself uses yyyy/MM/dd.
        departureDateEdt.setText(SimpleDateFormat.getDateInstance().format(new Date(departureDateMillis)));
        // A departure moved past the chosen arrival clears the arrival: a departure on day 10 with
        // an arrival on day 8 triggers resetArrivalDate, while an unset arrival of 0 is left
        // alone.
        presenter.validateArrivalDate(departureDateMillis, arrivalDateMillis);
    }

    @Override
    public String getArrivalStationQuery() {
        return arrivalStationEdt.getText().toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields and detaches click listeners, so the view fields must not be used
        // after this.
        unbinder.unbind();
    }

    @Override
    public void showDepartureDateError() {
        departureDateEdt.setError(getStringRes(R.string.please_choose_departure_date));
        showErrorSnackbar(R.string.please_choose_departure_date);
    }

    @Override
    public void setArrivalDate(int year, int month, int dayOfMonth) {
        // A reset skips one arrival callback that comes before the picker is shown again, so a
        // selection in the next picker is applied.
        if (ignoreNextArrivalDate) {
            ignoreNextArrivalDate = false;
            return;
        }

        arrivalCalendar.set(Calendar.YEAR, year);
        arrivalCalendar.set(Calendar.MONTH, month);
        arrivalCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // A non-zero value here turns the next search into a round trip.
        arrivalDateMillis = arrivalCalendar.getTimeInMillis();
        arrivalDateEdt.setText(SimpleDateFormat.getDateInstance().format(new Date(arrivalDateMillis)));
    }

    @Override
    public void showArrivalDatePicker() {
        DatePickerDialog picker = new DatePickerDialog(getHostActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        presenter.handleDateSelected(year, month, dayOfMonth, false);
                    }
                },
                arrivalCalendar.get(Calendar.YEAR),
                arrivalCalendar.get(Calendar.MONTH),
                arrivalCalendar.get(Calendar.DAY_OF_MONTH));
        picker.setTitle(null);
        // Days before the departure date cannot be picked.
        picker.getDatePicker().setMinDate(departureCalendar.getTimeInMillis());
        // The negative button is relabelled as delete and clears the arrival date rather than only
        // closing the dialog.
        picker.setButton(DatePickerDialog.BUTTON_NEGATIVE, getStringRes(R.string.delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.resetArrivalDate();
                    }
                });
        ignoreNextArrivalDate = false;
        picker.show();
    }

    @Override
    public void showTravelResult(BookingService service) {
        Intent intent = new Intent(getHostActivity(), TravelActivity.class);
        intent.putExtra("travel_result", service);
        launchActivity(intent);
        // The slide transition applies to the activity that was just launched.
        setSlideLeftTransition();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showOnlyDepartureNotice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
        builder.setMessage(getFormattedString(R.string.we_have_found_only_departure_for, departureStation.getLabel(), arrivalStation.getLabel()));
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    @Override
    public void dismissDeprecatedAppDialog() {
        // Assumes showDeprecatedAppDialog ran first; in this code it is reached only from that
        // dialog's update button.
        deprecatedDialog.dismiss();
    }

    @Override
    public void showNoTrainAvailable(boolean ident) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
        // ident selects the text that mentions the arrival, which is used when only an empty R
        // list came back; false is used for an empty array reply. The arguments are the departure
        // date, then the departure label, then the arrival label.
        builder.setMessage(getFormattedString(ident ? R.string.not_train_available_with_arrival_desc : R.string.not_train_available_desc,
                SimpleDateFormat.getDateInstance().format(new Date(departureDateMillis)),
                departureStation.getLabel(),
                arrivalStation.getLabel()));
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume picks up passengers changed in PassengerActivity.
        presenter.updatePassengerCount();
    }

    @OnClick({R.id.departure_station_edt, R.id.arrival_station_edt, R.id.departure_date_edt,
            R.id.arrival_date_edt, R.id.search_btn, R.id.passenger_btn_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.departure_station_edt:
                presenter.openDepartureStationPicker();
                break;
            case R.id.arrival_station_edt:
                presenter.openArrivalStationPicker();
                break;
            case R.id.departure_date_edt:
                presenter.openDepartureDatePicker();
                break;
            case R.id.arrival_date_edt:
                presenter.openArrivalDatePicker();
                break;
            case R.id.passenger_btn_ll:
                presenter.openPassengerPicker();
                break;
            case R.id.search_btn:
                // Stations may still be null here if text was typed without using the picker; the
                // presenter then looks them up by label.
                presenter.searchTrains(
                        departureDateMillis,
                        arrivalDateMillis,
                        departureStation, arrivalStation,
                        passengerCount, (Clazz) spinnerClass.getSelectedItem()
                );
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so the spinner and date field already exist; it also sets the
        // departure date to today.
        presenter.initForm();
    }

    @Override
    public String getDepartureStationQuery() {
        return departureStationEdt.getText().toString();
    }

    @Override
    public void resetArrivalDate() {
        ignoreNextArrivalDate = true;
        arrivalDateMillis = 0;
        arrivalDateEdt.setText("");
        // Moving the arrival calendar to the departure moment makes the next arrival picker open
        // on the departure day.
        arrivalCalendar.setTimeInMillis(departureCalendar.getTimeInMillis());
    }

    @Override
    public void showDepartureDatePicker() {
        // The dialog is built only once and takes departureCalendar's date as it was at that time.
        if (departureDatePicker == null) {
            departureDatePicker = new DatePickerDialog(getHostActivity(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            presenter.handleDateSelected(year, month, dayOfMonth, true);
                        }
                    },
                    departureCalendar.get(Calendar.YEAR),
                    departureCalendar.get(Calendar.MONTH),
                    departureCalendar.get(Calendar.DAY_OF_MONTH));
            departureDatePicker.setTitle(null);
        }
        departureDatePicker.show();
    }

    @Override
    public void showPassengerError() {
        showErrorSnackbar(R.string.please_choose_passengers);
        // The shake points the user at the passenger card, which has no error text of its own.
        ViewEffects.vibrateAndShake(getHostActivity(), passengerBtnLl);
    }
}
