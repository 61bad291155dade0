/*
 * Shows a form for adding a new passenger or editing one passed as the serialized "person" extra,
 * and forwards every user action to PassengerAddPresenter, which answers through the
 * PassengerAddView methods implemented here. onCreate binds the views, creates the presenter and
 * calendar, then setUpViews asks the presenter to set up. The presenter replies with populateForm,
 * which installs the civility adapter and builds the birthday picker, so showBirthdayPicker relies
 * on populateForm having run. The chosen birthday is kept in birthdayMillis and read by
 * submitForm. A new passenger enters and leaves through a shared-element transition plus circular
 * reveals of the form container, while edit mode shows the form at once and simply finishes.
 */
package cm.adwa.kiwoti.ui.passenger.add;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.common.transition.TransitionListenerAdapter;
import cm.adwa.kiwoti.component.DatePickerDialogs;
import cm.adwa.kiwoti.component.TravelerCodeDialog;
import cm.adwa.kiwoti.custom.view.EACEditText;
import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.network.orm.PersonORM;
import cm.adwa.kiwoti.base.BaseActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PassengerAddActivity extends BaseActivity implements PassengerAddView {

    @BindView(R.id.fake_toolbar_ll)
    LinearLayout fakeToolbarLl;
    @BindView(R.id.civility_spinner)
    Spinner civilitySpinner;
    @BindView(R.id.last_name_edt)
    EACEditText lastNameEdt;
    @BindView(R.id.first_name_edt)
    EACEditText firstNameEdt;
    @BindView(R.id.cni_edt)
    EACEditText cniEdt;
    @BindView(R.id.phone_edt)
    EACEditText phoneEdt;
    @BindView(R.id.email_edt)
    EACEditText emailEdt;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.fake_toolbar_tv)
    TextView fakeToolbarTv;
    @BindView(R.id.add_passenger_btn)
    Button addPassengerBtn;
    @BindView(R.id.traveler_code_switch)
    SwitchCompat travelerCodeSwitch;
    @BindView(R.id.birthday_edt)
    EACEditText birthdayEdt;

    /**
     * Working calendar created in onCreate at the current time. populateForm moves it to the
     * stored birthday or 18 years back and seeds the picker from it, and onBirthdayPicked
     * overwrites its date fields to compute birthdayMillis.
     */
    Calendar calendar;
    private DatePickerDialog datePickerDialog;
    private PassengerAddPresenter<PassengerAddView> presenter;
    /**
     * Passenger being edited, or null for a new one; null also selects the transition-based entry
     * and exit.
     */
    private Person person;
    /**
     * Created on the first showTravelerCodeDialog call and reused afterwards.
     */
    private TravelerCodeDialog travelerCodeDialog;
    /**
     * Chosen birthday in epoch milliseconds; it stays 0 until a date is picked or loaded, and the
     * presenter treats 0 as missing.
     */
    private long birthdayMillis;

    /**
     * Collects the raw field texts, the selected civility and birthdayMillis, and leaves
     * validation and saving to the presenter.
     */
    private void submitForm() {
        presenter.submit(person, (Civility) civilitySpinner.getSelectedItem(),
                lastNameEdt.getText().toString(),
                firstNameEdt.getText().toString(),
                cniEdt.getText().toString(),
                phoneEdt.getText().toString(),
                birthdayMillis,
                emailEdt.getText().toString());
    }

    /**
     * Plays the reveal in reverse: a circle centred on the container shrinks from the container's
     * width to half the FAB width over 300 ms, then the container is hidden and the screen
     * finishes. For example, a 1080 px wide container and a 168 px FAB shrink from radius 1080 to
     * 84.
     */
    private void hideFormWithReveal() {
        int x = llContainer.getWidth() / 2;
        int y = llContainer.getHeight() / 2;
        int startRadius = fab.getWidth() / 2;
        final Animator animator = ViewAnimationUtils.createCircularReveal(llContainer, x, y, llContainer.getWidth(), startRadius);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                llContainer.setVisibility(View.INVISIBLE);
                // The listener removes itself so the end handler, and finishScreen, run only once.
                animator.removeListener(this);
                finishScreen();
            }
        });
        animator.start();
    }

    /**
     * On Lollipop and later, installs the arc-motion shared-element enter transition and starts
     * the reveal only when it ends, so the form stays hidden until the shared element has landed.
     * Earlier versions have no circular reveal, so the form is just made visible.
     */
    private void prepareEnterTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.change_bounds_with_arc_motion);
            transition.setDuration(300);
            getWindow().setSharedElementEnterTransition(transition);
            transition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition1) {
                    super.onTransitionEnd(transition1);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        transition1.removeListener(this);
                        startRevealAnimation();
                    }
                }
            });
        } else {
            llContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Grows the container from a circle the size of the FAB up to the container's diagonal, so
     * every corner is covered even though the circle starts at the centre. For example, a 1080 by
     * 1920 container gives an end radius of hypot(1080, 1920), about 2203 px.
     */
    private void startRevealAnimation() {
        int x = llContainer.getWidth() / 2;
        int y = llContainer.getHeight() / 2;
        int startRadius = fab.getWidth() / 2;
        double endRadius = Math.hypot(llContainer.getWidth(), llContainer.getHeight());
        final Animator animator = ViewAnimationUtils.createCircularReveal(llContainer, x, y, startRadius, (float) endRadius);
        animator.setDuration(400);
        animator.setStartDelay(80);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationEnd(animation);
                // The container becomes visible when the animation actually starts, which is after
                // the 80 ms start delay.
                llContainer.setVisibility(View.VISIBLE);
                animator.removeListener(this);
            }
        });
        animator.start();
    }

    @Override
    public void showLastNameError() {
        lastNameEdt.setError(getString(R.string.field_required));
        lastNameEdt.requestFocus();
    }

    @Override
    public void disableEmailInput() {
        emailEdt.setEnabled(false);
    }

    @Override
    public void setResultOk() {
        setResult(RESULT_OK);
    }

    @Override
    public void showTravelerCodeDialog() {
        // Listeners are attached only when the dialog is first created; later calls show the same
        // instance again.
        if (travelerCodeDialog == null) {
            travelerCodeDialog = new TravelerCodeDialog(this);
            travelerCodeDialog.getConfirmBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.checkTravelerCode(travelerCodeDialog.getTravelerCode());
                }
            });
            travelerCodeDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.onTravelerCodeCancel();
                }
            });
        }
        travelerCodeDialog.show();
    }

    @Override
    public void showInvalidPhoneError() {
        phoneEdt.setError(getString(R.string.invalid_phone_number));
        phoneEdt.requestFocus();
    }

    /**
     * Used for a saved passenger that already has a traveler code. It freezes the identity fields
     * and the switch, while CNI, phone and email stay editable.
     */
    @Override
    public void lockFormFields() {
        travelerCodeSwitch.setVisibility(View.INVISIBLE);
        travelerCodeSwitch.setEnabled(false);
        lastNameEdt.setEnabled(false);
        firstNameEdt.setEnabled(false);
        birthdayEdt.setEnabled(false);
        civilitySpinner.setEnabled(false);
    }

    @Override
    public void showBirthdayPicker() {
        datePickerDialog.show();
    }

    @Override
    public void showInvalidEmailError() {
        emailEdt.setError(getString(R.string.invalid_email_address));
        emailEdt.requestFocus();
    }

    @Override
    public void clearForm() {
        civilitySpinner.setSelection(0, true);
        lastNameEdt.setText(null);
        firstNameEdt.setText(null);
        cniEdt.setText(null);
        phoneEdt.setText(null);
        // The email text is left untouched while the field is not visible.
        if (emailEdt.getVisibility() == View.VISIBLE) {
            emailEdt.setText(null);
        }
    }

    /**
     * Relies on the views being bound and on the presenter and calendar existing, which onCreate
     * arranges before calling it.
     */
    protected void setUpViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary900));
        }
        // A "person" extra puts the screen into edit mode. Without one, the form stays hidden
        // until the enter transition ends.
        person = (Person) getIntent().getSerializableExtra("person");
        if (person == null) {
            prepareEnterTransition();
        } else {
            llContainer.setVisibility(View.VISIBLE);
        }
        // Both directions are forwarded, including changes made through setTravelerCodeChecked,
        // because setChecked fires this listener whenever the state changes.
        travelerCodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                presenter.onTravelerCodeToggled(b);
            }
        });
        presenter.onSetup(person);
    }

    @Override
    public void fillFromPersonOrm(PersonORM personORM, long birthday) {
        lastNameEdt.setText(personORM.getPenomf());
        firstNameEdt.setText(personORM.getPenomp());
        cniEdt.setText(personORM.getPeccni());
        phoneEdt.setText(personORM.getPetele());
        emailEdt.setText(personORM.getPemail());
        for (int i = 0; i < civilitySpinner.getAdapter().getCount(); i++) {
            if (civilitySpinner.getItemAtPosition(i).toString().equalsIgnoreCase(personORM.getPecivi())) {
                civilitySpinner.setSelection(i, true);
                break;
            }
        }
        if (birthday != -1) {
            birthdayMillis = birthday;
            birthdayEdt.setText(SimpleDateFormat.getDateInstance().format(new Date(birthdayMillis)));
        }
    }

    @Override
    public void onBirthdayPicked(int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        birthdayMillis = calendar.getTimeInMillis();
        birthdayEdt.setText(SimpleDateFormat.getDateInstance().format(new Date(birthdayMillis)));
    }

    @Override
    public void showErrorAndFinish(int msgID) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage(msgID);
        alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        alertBuilder.setCancelable(false);
        alertBuilder.show();
    }

    @Override
    public void showCniRequiredError() {
        cniEdt.setError(getString(R.string.field_required));
        cniEdt.requestFocus();
    }

    @Override
    public void showInvalidCodeMessage() {
        // Relies on the dialog already existing, which holds because codes are only checked from
        // its confirm button.
        travelerCodeDialog.showError(getString(R.string.invalid_code));
    }

    @Override
    public void setTravelerCodeChecked(boolean checked) {
        travelerCodeSwitch.setChecked(checked);
    }

    @Override
    public void populateForm(boolean isEditMode, ArrayList<Civility> civilities, long birthday) {
        fakeToolbarTv.setText(isEditMode ? R.string.edit_passenger : R.string.new_passenger);
        addPassengerBtn.setText(!isEditMode ? R.string.add_passenger : R.string.edit_passenger);
        ArrayAdapter<Civility> arrayAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item_white, civilities);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        civilitySpinner.setAdapter(arrayAdapter);
        if (isEditMode) {
            for (int i = 0; i < civilities.size(); i++) {
                Civility civility = (Civility) civilitySpinner.getItemAtPosition(i);
                // person is non-null here, because edit mode means a person was passed.
                if (civility.getCode().equalsIgnoreCase(person.getCivility().getCode())) {
                    civilitySpinner.setSelection(i, true);
                    break;
                }
            }
            lastNameEdt.setText(person.getlName());
            firstNameEdt.setText(person.getfName());
            cniEdt.setText(person.getCni());
            phoneEdt.setText(person.getPhone());
            emailEdt.setText(person.getEmail());
            // A birthday of 0 means none is stored, so the picker opens 18 years before the
            // current date.
            if (birthday != 0) {
                Date date = new Date(birthday);
                calendar.setTime(date);
                birthdayEdt.setText(SimpleDateFormat.getDateInstance().format(date));
                birthdayMillis = birthday;
                calendar.setTimeInMillis(birthdayMillis);
            } else {
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 18);
            }
        } else {
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 18);
        }
        // The listener forwards the date to the presenter, which calls back onBirthdayPicked.
        datePickerDialog = DatePickerDialogs.createDatePickerDialog(this, 2, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                presenter.onDatePicked(year, month, day);
                if (datePickerDialog != null)
                    datePickerDialog.dismiss();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Calendar minCalendar = Calendar.getInstance();
        // The lower bound is 100 years before the picker's initial year. With the 18-years-back
        // default it reaches 118 years back, on today's month and day.
        int currentYear = calendar.get(Calendar.YEAR) - 100;
        minCalendar.set(Calendar.YEAR, currentYear);
        datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
        // The upper bound is one second before now, which keeps future dates out.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
    }

    @Override
    public void onBackPressed() {
        presenter.onBackRequested();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_add);
        ButterKnife.bind(this);
        presenter = new PassengerAddPresenter<>(this);
        calendar = Calendar.getInstance();
        setUpViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (person != null && isFinishing()) {
            setSlideRightTransition();
        }
    }

    @OnClick({R.id.done_iv, R.id.cancel_iv, R.id.cancel_btn, R.id.add_passenger_btn, R.id.birthday_edt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_passenger_btn:
            case R.id.done_iv:
                submitForm();
                break;
            case R.id.cancel_btn:
                presenter.onCancelClicked();
                break;
            case R.id.birthday_edt:
                presenter.onBirthdayClicked();
                break;
            case R.id.cancel_iv:
                presenter.onCloseClicked();
                break;
        }
    }

    @Override
    public void finishAfterSubmit(boolean isEditMode) {
        if (isEditMode || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            finishScreen();
        } else {
            hideFormWithReveal();
        }
    }

    @Override
    public void dismissTravelerCodeDialog() {
        if (travelerCodeDialog != null && travelerCodeDialog.isShowing()) {
            travelerCodeDialog.dismiss();
        }
    }

    @Override
    public void showTravelerCodeRequiredError() {
        travelerCodeDialog.showError(getString(R.string.field_required));
    }

    /**
     * A new passenger goes back through the shared-element transition it came in with; edit mode
     * simply closes.
     */
    private void finishScreen() {
        if (person == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    public void showBirthdayError() {
        birthdayEdt.setError(getString(R.string.field_required));
    }
}
