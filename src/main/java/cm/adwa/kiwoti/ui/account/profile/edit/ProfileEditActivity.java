/*
 * Screen for viewing and editing a person's civility, last and first names, birthday, CNI and
 * phone, with a separate dialog for changing the password. Every user action goes to
 * ProfileEditPresenter. The presenter validates the input and calls back through the
 * ProfileEditView methods here to show field errors, dialogs or results. The form stays empty
 * until the presenter calls showProfile after loading civilities, and that call is also what
 * creates datePickerDialog. The chosen birthday is kept in birthdayMillis rather than parsed back
 * from the text field, and it is sent with the other fields when edit is clicked.
 */
package cm.adwa.kiwoti.ui.account.profile.edit;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.component.DatePickerDialogs;
import cm.adwa.kiwoti.custom.view.EACEditText;
import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ProfileEditActivity extends BaseActivity implements ProfileEditView {

    @BindView(R.id.civility_spinner)
    Spinner civilitySpinner;
    @BindView(R.id.last_name_edt)
    EACEditText lastNameEdt;
    @BindView(R.id.first_name_edt)
    EACEditText firstNameEdt;
    @BindView(R.id.birthday_edt)
    EACEditText birthdayEdt;
    @BindView(R.id.cni_edt)
    EACEditText cniEdt;
    @BindView(R.id.phone_edt)
    EACEditText phoneEdt;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;
    @BindView(R.id.edit_btn)
    Button editBtn;
    /**
     * Assigned anew each time showPasswordDialog builds a dialog and null before that, so the
     * password error methods only work once the dialog has been shown.
     */
    EACEditText oldPasswordEdt, newPasswordEdt, confirmationEdt;
    /**
     * Most recent password dialog; dismissPasswordDialog acts on this instance.
     */
    private AlertDialog dialog;
    ProfileEditPresenter presenter;
    /**
     * Built in showProfile, so it is null until the profile has been shown.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Holds the birthday being edited; showProfile seeds it, updateBirthday changes it, and its
     * fields give the picker's starting date.
     */
    Calendar calendar;
    /**
     * Zero means no birthday has been chosen, and updateProfile in the presenter rejects zero as a
     * missing birthday.
     */
    private long birthdayMillis;

    @Override
    public void updateBirthday(int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        birthdayMillis = calendar.getTimeInMillis();
        birthdayEdt.setText(SimpleDateFormat.getDateInstance().format(new Date(birthdayMillis)));
    }

    @Override
    public void showDatePicker() {
        datePickerDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before setupViews, which touches civilitySpinner. The presenter and
        // calendar must exist first as well, because loadCivilities can call showProfile at once,
        // and showProfile uses calendar.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_edit);
        ButterKnife.bind(this);

        presenter = new ProfileEditPresenter(this);
        calendar = Calendar.getInstance();
        setupViews();
    }

    protected void setupViews() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.edit);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The civility is shown read-only, but the selected item is still sent when edit is
        // clicked.
        civilitySpinner.setEnabled(false);
        civilitySpinner.setClickable(false);
        // Ends in showProfile, either immediately from stored civilities or after a network fetch.
        presenter.loadCivilities();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profile_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.action_change_password) {
            presenter.onChangePasswordClicked();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void showPasswordDialog() {
        // A fresh layout is inflated on every call, replacing the three field references and the
        // dialog. Its edit_btn and cancel_btn are looked up inside this view, so they are
        // different widgets from the activity's bound buttons with the same ids.
        View view = getLayoutInflater().inflate(R.layout.dialog_password_edit, null, false);
        oldPasswordEdt = view.findViewById(R.id.old_password_edt);
        newPasswordEdt = view.findViewById(R.id.new_password_edt);
        confirmationEdt = view.findViewById(R.id.confirmation_edt);
        AlertDialog.Builder dialogB = new AlertDialog.Builder(this);
        dialogB.setView(view);
        dialog = dialogB.create();
        view.findViewById(R.id.edit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are read when the button is clicked, not when the dialog is built.
                presenter.updatePassword(oldPasswordEdt.getText().toString(),
                        newPasswordEdt.getText().toString(),
                        confirmationEdt.getText().toString());
            }
        });
        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onPasswordDialogCloseClicked();
            }
        });
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.dismissPasswordDialog();
            }
        });
        dialog.show();
    }

    @Override
    public void showBirthdayRequired() {
        // Unlike the other required-field methods, this one does not move focus.
        birthdayEdt.setError(getString(R.string.field_required));
    }

    @Override
    public void showCniRequired() {
        cniEdt.setError(getString(R.string.field_required));
        cniEdt.requestFocus();
    }

    @Override
    public void showFirstNameRequired() {
        firstNameEdt.setError(getString(R.string.field_required));
        firstNameEdt.requestFocus();
    }

    @Override
    public void showLastNameRequired() {
        lastNameEdt.setError(getString(R.string.field_required));
        lastNameEdt.requestFocus();
    }

    @Override
    public void dismissPasswordDialog() {
        // Requires showPasswordDialog to have run at least once, since dialog is null until then.
        dialog.dismiss();
    }

    @Override
    public void showPasswordsNotMatching() {
        confirmationEdt.setError(getString(R.string.password_fields_not_matches));
        confirmationEdt.requestFocus();
    }

    @Override
    public void showOldPasswordRequired() {
        oldPasswordEdt.setError(getString(R.string.field_required));
        oldPasswordEdt.requestFocus();
    }

    @Override
    public void showNewPasswordRequired() {
        newPasswordEdt.setError(getString(R.string.field_required));
        newPasswordEdt.requestFocus();
    }

    @Override
    public void showInvalidPhone() {
        phoneEdt.setError(getString(R.string.invalid_phone_number));
        phoneEdt.requestFocus();
    }

    @Override
    public void showInvalidOldPassword() {
        oldPasswordEdt.setError(getString(R.string.invalid_password));
        oldPasswordEdt.requestFocus();
    }

    @Override
    public void showProfile(ArrayList<Civility> civilities, Person person) {
        ArrayAdapter<Civility> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, civilities);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        civilitySpinner.setAdapter(adapter);
        for (int i = 0; i < civilities.size(); i++) {
            Civility civility = (Civility) civilitySpinner.getItemAtPosition(i);
            if (civility.getCode().equalsIgnoreCase(person.getCivility().getCode())) {
                civilitySpinner.setSelection(i, true);
                break;
            }
        }
        lastNameEdt.setText(person.getlName());
        firstNameEdt.setText(person.getfName());
        cniEdt.setText(person.getCni());
        phoneEdt.setText(person.getPhone());
        // A birthday of zero is treated as unset. In that case birthdayMillis stays 0 and the
        // picker opens 18 years before today.
        if (person.getBirthday() != 0) {
            Date birthday = new Date(person.getBirthday());
            calendar.setTime(birthday);
            birthdayEdt.setText(SimpleDateFormat.getDateInstance().format(birthday));
            birthdayMillis = person.getBirthday();
            calendar.setTimeInMillis(person.getBirthday());
        } else {
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 18);
        }
        // The picker starts on the calendar's date, which is either the stored birthday or today
        // minus 18 years.
        datePickerDialog = DatePickerDialogs.createDatePickerDialog(this,
                DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The date goes through the presenter, which calls updateBirthday back on
                        // this activity.
                        presenter.onDateSet(year, month, dayOfMonth);
                        if (datePickerDialog != null) {
                            datePickerDialog.dismiss();
                        }
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is 100 years before the calendar's year, not before today, keeping today's
        // month, day and time. With a birthday in year Y, the earliest selectable date falls in
        // year Y-100.
        final Calendar minDateC = Calendar.getInstance();
        minDateC.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 100);
        datePickerDialog.getDatePicker().setMinDate(minDateC.getTimeInMillis());
        // One second before now, so no future date can be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
    }

    @Override
    public void showErrorAndFinish(int message) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setMessage(message);
        mBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        mBuilder.setCancelable(false);
        mBuilder.show();
    }

    @Override
    public void setResultOk() {
        setResult(RESULT_OK);
    }

    @OnClick({R.id.birthday_edt, R.id.cancel_btn, R.id.edit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.birthday_edt:
                presenter.openDatePicker();
                break;
            case R.id.cancel_btn:
                presenter.onCancelClicked();
                break;
            case R.id.edit_btn:
                presenter.updateProfile((Civility) civilitySpinner.getSelectedItem(),
                        lastNameEdt.getText().toString(), firstNameEdt.getText().toString(),
                        cniEdt.getText().toString(), phoneEdt.getText().toString(),
                        birthdayMillis);
                break;
        }
    }
}
