/*
 * Drives the first sign-up screen: a civility spinner and text fields for last name, first name,
 * CNI, country, phone, email and birthday, plus a country picker, a birthday date picker and a
 * traveler code dialog. The fragment makes no decisions itself: taps and the continue button are
 * forwarded to the hosting activity through FirstStepListener, which onAttach requires. The other
 * public and package methods let a caller update the screen, for example by opening the pickers,
 * recording a birthday, filling or clearing the form, or marking a field with an error. Civilities
 * arrive in the arguments, are read in onCreate and become the spinner's adapter in onViewCreated,
 * so the fragment has to be created with newInstance.
 */
package cm.adwa.kiwoti.ui.signup;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseFragment;
import cm.adwa.kiwoti.component.DatePickerDialogs;
import cm.adwa.kiwoti.component.TravelerCodeDialog;
import cm.adwa.kiwoti.custom.view.EACEditText;
import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.network.orm.PersonORM;

import com.mukesh.countrypicker.fragments.CountryPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FirstStepFragment extends BaseFragment {

    public static final String TAG = FirstStepFragment.class.getSimpleName();

    /**
     * Holds the binding made in onCreateView; onDestroy calls unbind on it, which sets every bound
     * view field back to null.
     */
    private Unbinder unbinder;

    @BindView(R.id.civility_spinner)
    Spinner civilitySpinner;
    @BindView(R.id.last_name_edt)
    EACEditText lastNameEdt;
    @BindView(R.id.first_name_edt)
    EACEditText firstNameEdt;
    @BindView(R.id.cni_edt)
    EACEditText cniEdt;
    @BindView(R.id.country_edt)
    EACEditText countryEdt;
    @BindView(R.id.phone_edt)
    EACEditText phoneEdt;
    @BindView(R.id.email_edt)
    EACEditText emailEdt;
    @BindView(R.id.birthday_edt)
    EACEditText birthdayEdt;
    /**
     * A single picker made in onCreate and reused by every showCountryPicker call;
     * initCountryField installs its selection listener.
     */
    private CountryPicker countryDialog;
    private ArrayList<Civility> civilities;
    private FirstStepListener listener;
    /**
     * birthdayCalendar is both the date the picker opens at and the store for the chosen date;
     * minDateCalendar is built on the first picker opening and then kept.
     */
    private Calendar minDateCalendar,
            birthdayCalendar;
    /**
     * Sent as the birthday by the continue button; it stays 0 until setBirthday or fillForm
     * assigns it.
     */
    private long birthdayMillis;
    private TravelerCodeDialog travelerCodeDialog;

    /**
     * Prefills the country with the picker's guess of the user's country and reinstalls the
     * selection listener, which is why clearForm calls it to reset the field.
     */
    private void initCountryField() {

        com.mukesh.countrypicker.models.Country country = countryDialog.getUserCountryInfo(getContext());
        String c = country.getName() + " (" + country.getCode() + ")";
        countryEdt.setText(c);

        countryDialog.setListener(new com.mukesh.countrypicker.interfaces.CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagResId) {

                // A picked country is shown as "name (code)", the same format as the initial text
                // and the one the sign-up presenter reads.
                String c = name + " (" + code + ")";
                countryEdt.setText(c);
                countryDialog.dismiss();
            }

        });

    }

    /**
     * The fragment must be built here, because onCreate reads the civility list from the arguments
     * without a null check.
     */
    public static FirstStepFragment newInstance(ArrayList<Civility> civilities) {

        Bundle args = new Bundle();

        // The civility list travels in the arguments so it survives re-creation of the fragment;
        // onCreate reads it back under the same key.
        args.putSerializable("civilities", civilities);

        FirstStepFragment fragment = new FirstStepFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public void showTravelerCodeDialog() {

        // The dialog and its two button listeners are built once, on the first call; later calls
        // only show the same instance again.
        if (travelerCodeDialog == null) {

            travelerCodeDialog = new TravelerCodeDialog(getContext());
            // Confirm only hands the typed code to the host; this listener does not dismiss the
            // dialog, and dismissTravelerCodeDialog exists for that.
            travelerCodeDialog.getConfirmBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dereferences listener at click time; onDetach sets it to null, so a click after
                    // detach would throw.
                    listener.onCodeSubmitted(travelerCodeDialog.getTravelerCode());
                }
            });

            travelerCodeDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only notifies the host; this listener does not dismiss the dialog
                    // either.
                    listener.onCodeCancelled();
                }
            });

        }

        travelerCodeDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any host that does not implement FirstStepListener fails at attach time with
        // IllegalArgumentException, before any view exists.
        if (context instanceof FirstStepListener) {
            listener = (FirstStepListener) context;
        } else {

            throw new IllegalArgumentException(context + " must implement FirstStepFragmentListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unchecked cast; a fragment created without newInstance has no arguments, so
        // getArguments() is null and this line throws.
        civilities = (ArrayList<Civility>) getArguments().getSerializable("civilities");

        countryDialog = CountryPicker.newInstance(getString(R.string.choose_your_country));

        // The birthday picker starts eighteen years back
        birthdayCalendar = Calendar.getInstance();
        // Example: in year Y the picker first opens at year Y - 18, keeping today's month and day.
        birthdayCalendar.set(Calendar.YEAR, birthdayCalendar.get(Calendar.YEAR) - 18);

    }

    /**
     * Opens a date picker at the date held in birthdayCalendar. The picked date is not stored
     * here; it goes to the host through onBirthdaySet, and setBirthday is the method that records
     * it.
     */
    void showBirthdayPicker() {

        DatePickerDialog datePickerDialog = DatePickerDialogs.createDatePickerDialog(
                getContext(), 3,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        listener.onBirthdaySet(year, month, dayOfMonth);
                    }
                },
                birthdayCalendar.get(Calendar.YEAR),
                birthdayCalendar.get(Calendar.MONTH),
                birthdayCalendar.get(Calendar.DAY_OF_MONTH)
        );

        if (minDateCalendar == null) {

            minDateCalendar = Calendar.getInstance();
            // Computed once from birthdayCalendar's year at the first opening; with no birthday
            // chosen yet that year is Y - 18, so the floor is Y - 118 with today's month, day and
            // time.
            minDateCalendar.set(Calendar.YEAR, birthdayCalendar.get(Calendar.YEAR) - 100);

        }

        datePickerDialog.getDatePicker().setMinDate(minDateCalendar.getTimeInMillis());
        // The latest selectable instant is one second before now, which rules out future dates
        // while today stays selectable.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);

        datePickerDialog.show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_signup_first_step, container, false);
        // Fills the @BindView fields and wires onViewClicked through
        // FirstStepFragment_ViewBinding.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After this, every bound view field is null, so the error methods that check for null
        // return without doing anything.
        unbinder.unbind();

    }

    /**
     * Resets the form for a new entry. The birthday field and birthdayMillis are left as they are,
     * so a birthday chosen earlier is still sent on the next continue.
     */
    public void clearForm() {

        // Selects the first civility, which is the first element of the argument list.
        civilitySpinner.setSelection(0, true);

        lastNameEdt.setText(null);
        firstNameEdt.setText(null);
        cniEdt.setText(null);

        initCountryField();

        phoneEdt.setText(null);
        emailEdt.setText(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropped so the fragment no longer holds the host after detach.
        listener = null;
    }

    /**
     * Records a picked date. The month is zero-based as in Calendar and DatePicker, so month 0 is
     * January. Only year, month and day change, so birthdayMillis also carries the time of day
     * from when onCreate made birthdayCalendar.
     */
    void setBirthday(int year, int month, int dayOfMonth) {

        birthdayCalendar.set(Calendar.YEAR, year);
        birthdayCalendar.set(Calendar.MONTH, month);
        birthdayCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        birthdayMillis = birthdayCalendar.getTimeInMillis();
        // Displayed with the default date style of the current locale.
        birthdayEdt.setText(SimpleDateFormat.getDateInstance().format(new Date(birthdayMillis)));

    }

    public void showInvalidTravelerCode() {

        // Does nothing while the dialog has never been shown, because it is created lazily.
        if (travelerCodeDialog != null) {
            travelerCodeDialog.showError(getString(R.string.invalid_code));
        }
    }

    /**
     * The birthday and country edit texts act as buttons here; their taps open nothing directly
     * and are only reported to the host.
     */
    @OnClick({R.id.birthday_edt, R.id.country_edt, R.id.cancel_btn, R.id.continue_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.birthday_edt:
                listener.onBirthdayClicked();
                break;
            case R.id.country_edt:
                listener.onCountryClicked();
                break;
            case R.id.cancel_btn:
                listener.onFirstStepCancelled();
                break;
            case R.id.continue_btn:
                // Sends the raw field texts without trimming or validation. The cast holds because
                // the adapter contains only Civility; getSelectedItem returns null when the list
                // is empty.
                listener.onSubmitFirstStep(
                        (Civility) civilitySpinner.getSelectedItem(),
                        lastNameEdt.getText().toString(),
                        firstNameEdt.getText().toString(),
                        cniEdt.getText().toString(),
                        countryEdt.getText().toString(),
                        phoneEdt.getText().toString(),
                        emailEdt.getText().toString(),
                        birthdayMillis);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // civilities must not be null here; it comes from the arguments read in onCreate.
        ArrayAdapter<Civility> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item,
                civilities);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The spinner shows each Civility through its toString, the same text fillForm compares
        // against.
        civilitySpinner.setAdapter(adapter);

        // Runs once the view exists, because initCountryField writes to countryEdt.
        initCountryField();

    }

    public void fillForm(PersonORM personORM, long birthday) {

        lastNameEdt.setText(personORM.getPenomf());
        firstNameEdt.setText(personORM.getPenomp());
        cniEdt.setText(personORM.getPeccni());
        phoneEdt.setText(personORM.getPetele());
        emailEdt.setText(personORM.getPemail());

        // Selects the first civility whose toString equals getPecivi, ignoring case; with no
        // match, or a null getPecivi, the current selection stays.
        for (int i = 0; i < civilitySpinner.getAdapter().getCount(); i++) {

            if (civilitySpinner.getItemAtPosition(i).toString().equalsIgnoreCase(personORM.getPecivi())) {
                civilitySpinner.setSelection(i, true);
                break;
            }
        }

        // Builds "getPectel (first three letters of getPepayl in upper case)"; getPepayl must be
        // non-null with at least three characters, or substring throws.
        String c = personORM.getPectel() + " (" + personORM.getPepayl().substring(0, 3).toUpperCase() + ")";
        countryEdt.setText(c);

        // -1 means no birthday is known
        if (birthday != -1) {

            // Only birthdayMillis and the field change; birthdayCalendar is untouched, so the
            // picker still opens at its earlier date.
            birthdayMillis = birthday;
            birthdayEdt.setText(SimpleDateFormat.getDateInstance().format(new Date(birthdayMillis)));

        }

    }

    public void showCniError() {

        // The view is null once unbound, so a late call is ignored instead of throwing; the other
        // error methods use the same check.
        if (cniEdt == null) {
            return;
        }

        cniEdt.setError(getString(R.string.field_required));
    }

    public void dismissTravelerCodeDialog() {

        // Does nothing when the dialog was never created or is already closed.
        if (travelerCodeDialog != null && travelerCodeDialog.isShowing()) {
            travelerCodeDialog.dismiss();
        }

    }

    public void showCountryError() {

        if (countryEdt == null) {
            return;
        }

        countryEdt.setError(getString(R.string.field_required));
    }

    public void showRequiredTravelerCode() {

        // Like showInvalidTravelerCode, this does nothing before the dialog exists.
        if (travelerCodeDialog != null) {
            travelerCodeDialog.showError(getString(R.string.field_required));
        }

    }

    public void showCountryPicker() {
        // Shown through getFragmentManager() under a fixed tag; a second call while the dialog is open is not
        // guarded here.
        countryDialog.show(getFragmentManager(), "COUNTRY_TAG");
    }

    public void showBirthdayError() {

        if (birthdayEdt != null) {
            birthdayEdt.setError(getString(R.string.field_required));
        }
    }

    /**
     * Same field as showEmailError but with the invalid-address message; both also move focus to
     * the email field.
     */
    public void showInvalidEmailError() {

        if (emailEdt == null) {
            return;
        }

        emailEdt.setError(getString(R.string.invalid_email_address));
        emailEdt.requestFocus();
    }

    public void showEmailError() {

        if (emailEdt == null) {
            return;
        }

        emailEdt.setError(getString(R.string.field_required));
        emailEdt.requestFocus();
    }

    public void showFirstNameError() {

        if (firstNameEdt == null) {
            return;
        }

        firstNameEdt.setError(getString(R.string.field_required));
        firstNameEdt.requestFocus();
    }

    public void showLastNameError() {

        if (lastNameEdt == null) {
            return;
        }

        lastNameEdt.setError(getString(R.string.field_required));
        lastNameEdt.requestFocus();
    }

    public void showPhoneError() {

        if (phoneEdt == null) {
            return;
        }

        phoneEdt.setError(getString(R.string.field_required));
        phoneEdt.requestFocus();
    }

    /**
     * Callbacks the host activity must implement, as onAttach enforces. onBirthdaySet passes a
     * zero-based month, and onSubmitFirstStep receives the field texts and birthdayMillis.
     */
    interface FirstStepListener {

        void onFirstStepCancelled();

        void onCodeCancelled();

        void onCodeSubmitted(String travelerCode);

        void onCountryClicked();

        void onBirthdayClicked();

        void onBirthdaySet(int year, int month, int dayOfMonth);

        void onSubmitFirstStep(
                Civility civility,
                String lastName,
                String firstName,
                String cni,
                String country,
                String phone,
                String email,
                long birthday);

    }


}
