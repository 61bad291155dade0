/*
 * Runs a two-step sign-up screen as a passive view. User events from the toolbar, the
 * traveler-code switch and the two step fragments go to SignUpPresenter, which answers through
 * SignUpView methods that this activity routes to whichever step fragment is attached. Fragments
 * are looked up by their TAG on each call rather than held in fields, so a call that arrives while
 * its fragment is absent is dropped. The first step is placed by showCivilities once civilities
 * are loaded. The second step replaces it on the back stack after the temporary user is created
 * and the SMS permission question is answered or skipped.
 */
package cm.adwa.kiwoti.ui.signup;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseActivity;
import cm.adwa.kiwoti.component.StateDialog;
import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.network.orm.PersonORM;

import java.util.ArrayList;

/**
 * Implements both step fragments' listener interfaces so each fragment reports its input here, and
 * SignUpView so the presenter can drive the screen.
 */
public class SignUpActivity extends BaseActivity implements SignUpView, FirstStepFragment.FirstStepListener , SecondStepFragment.SecondStepListener{
    /**
     * Made visible in showCivilities and hidden in showSecondStep, so it only appears with the
     * first step; each toggle asks the presenter to open or clear the traveler-code input.
     */
    @BindView(R.id.traveler_code_switch) SwitchCompat travelerCodeSwitch;
    @BindView(R.id.toolbar) Toolbar toolbar;
    /**
     * Created in onCreate after binding, so any use before that point sees null.
     */
    private SignUpPresenter<SignUpView> presenter;
    /**
     * Temporary person from the first step. It is kept because the SMS dialog buttons and
     * onRequestPermissionsResult run later and build the second step from it.
     */
    private Person pendingPerson;
    private AlertDialog.Builder rationaleDialogBuilder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Binding must come before setUpViews, which dereferences toolbar and travelerCodeSwitch.
        ButterKnife.bind(this);
        presenter = new SignUpPresenter<>(this);

        setUpViews();

        // On recreation the fragment manager restores the current step by itself, so civilities
        // are loaded only on a fresh start.
        if(savedInstanceState==null){
            presenter.loadCivilities();
        }
    }

    /**
     * Opening the country picker goes through the presenter's onStepCancelled, which calls back
     * showRegisterForm to show the picker in the first step.
     */
    @Override
    public void onCountryClicked() {
        presenter.onStepCancelled();
    }

    /**
     * Fills the first-step form with the record found for a traveler code, together with the
     * birthday value the presenter derived from that record's date.
     */
    @Override
    public void showTravelerData(PersonORM data, long birthday) {
        FirstStepFragment fragment  = findFirstStepFragment();
        if(fragment!=null){
            fragment.fillForm(data,birthday);
        }
    }

    @Override
    public void showEmailRequired() {
        FirstStepFragment fragment  = findFirstStepFragment();
        if(fragment!=null){
            fragment.showEmailError();
        }
    }

    @Override
    public void showRegisterForm() {
        FirstStepFragment fragment  = findFirstStepFragment();
        if(fragment!=null){
            fragment.showCountryPicker();
        }
    }

    /**
     * Returns null when the first step is not attached, for example after the second step has
     * replaced it; every caller checks for null.
     */
    private FirstStepFragment findFirstStepFragment() {
        return ((FirstStepFragment) getSupportFragmentManager().findFragmentByTag(FirstStepFragment.TAG));
    }

    @Override
    public void onSubmitFirstStep(Civility civility, String lname, String fname, String cni, String country, String
            phone, String email, long birthday) {
        presenter.createTmpUser(civility, lname, fname, cni, country, phone, email,birthday);

    }



    /**
     * Cancelling the first step ends in finishAllActivities through the presenter's
     * dismissLoading.
     */
    @Override
    public void onFirstStepCancelled() {
        presenter.dismissLoading();
    }

    @Override
    public void showCodeRequired() {
        SecondStepFragment fragment  = findSecondStepFragment();
        if(fragment!=null){
            fragment.showCodeRequiredError();
        }
    }

    @Override
    public void showCniRequired() {
        FirstStepFragment fragment  = findFirstStepFragment();
        if(fragment!=null){
            fragment.showCniError();
        }
    }

    /**
     * Reached when the password and its confirmation differ in verifyTmpUser, so the fragment's
     * password mismatch error is shown.
     */
    @Override
    public void showCodeMismatch() {
        SecondStepFragment fragment  = findSecondStepFragment();
        if(fragment!=null){
            fragment.showPasswordMismatch();
        }
    }

    @Override
    public void showEmailInvalid() {
        FirstStepFragment fragment  = findFirstStepFragment();
        if(fragment!=null){
            fragment.showInvalidEmailError();
        }
    }

    /**
     * The dialog's OK button calls finishSignUp, which closes the activities and shows the success
     * snackbar.
     */
    @Override
    public void showAccountCreated(String email) {
        // Show message
        StateDialog stateDialog = new StateDialog(this,false);
        stateDialog.setTitle(R.string.account_created_successfully);
        stateDialog.setMessage(getString(R.string.you_can_now_sign_in_with__, email));
        stateDialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.finishSignUp();
            }
        });
        stateDialog.show();

    }

    private SecondStepFragment findSecondStepFragment() {
        return (SecondStepFragment) getSupportFragmentManager().findFragmentByTag(SecondStepFragment.TAG);
    }

    /**
     * Called by verifyTmpUser when the password field of the second step is empty.
     */
    @Override
    public void showConfirmRequired() {
        SecondStepFragment fragment  = findSecondStepFragment();
        if(fragment!=null){
            fragment.showPasswordRequiredError();
        }
    }

    /**
     * When the traveler-code input is cancelled, the presenter closes it and unchecks the switch.
     */
    @Override
    public void onCodeCancelled() {
        presenter.onTravelerCodeMissing();
    }

    @Override
    public void showUserExists(String email, String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.user_already_exits_msg,email,phone));
        builder.setPositiveButton(R.string.ok,null);
        builder.show();
    }

    @Override
    public void showBirthdate(int year, int month, int day) {
            FirstStepFragment firstStepFragment = findFirstStepFragment();
            if(firstStepFragment!=null){
                firstStepFragment.setBirthday(year,month,day);
            }
    }

    @Override
    public void showTravelerCodeInvalid() {
        FirstStepFragment firstStepFragment = findFirstStepFragment();
        if(firstStepFragment!=null)
        firstStepFragment.showInvalidTravelerCode();
    }

    @Override
    public void showTravelerCodeValid() {
        FirstStepFragment firstStepFragment = findFirstStepFragment();
        if(firstStepFragment!=null)
        firstStepFragment.dismissTravelerCodeDialog();
    }

    /**
     * Opening the birthday picker goes through onCivilitiesEmpty and comes back as
     * showNoCivilitiesFound, which shows the picker.
     */
    @Override
    public void onBirthdayClicked() {
        presenter.onCivilitiesEmpty();
    }

    @Override
    public void onCodeSubmitted(String code) {
        // Check if the code is valid
        presenter.checkTravelerCode(code);
    }

    @Override
    public void showCodeNotVerified() {
        SecondStepFragment fragment = findSecondStepFragment();
        if(fragment!=null) fragment.showInvalidCode();
    }

    @Override
    public void hideTravelerCode() {
        FirstStepFragment firstStepFragment = findFirstStepFragment();
        if(firstStepFragment!=null)
            firstStepFragment.dismissTravelerCodeDialog();
    }

    /**
     * Used when civilities cannot be fetched. The dialog cannot be dismissed except through OK,
     * and OK finishes the activity, because no first step can be built.
     */
    @Override
    public void showError(int msg) {
        // Create a dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               finish();
            }
        });
        builder.show();
    }

    /**
     * Stores the person and hides the switch. If RECEIVE_SMS is already granted it moves straight
     * to the second step; otherwise it first shows a rationale dialog. Both dialog buttons and the
     * permission result lead to the same replace transaction.
     */
    @Override
    public void showSecondStep(Person tmpPerson) {
        pendingPerson = tmpPerson;
        travelerCodeSwitch.setVisibility(View.GONE);
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.RECEIVE_SMS) !=PackageManager.PERMISSION_GRANTED) {
            // Show rational for permission
            rationaleDialogBuilder  = new AlertDialog.Builder(this,R.style.RationaleDialog);
            View view = getLayoutInflater().inflate(R.layout.sms_permission_view,null,false);
            rationaleDialogBuilder.setView(view);
            rationaleDialogBuilder.setCancelable(false);
            // Continue requests RECEIVE_SMS with request code 101, which
            // onRequestPermissionsResult matches before showing the second step.
            rationaleDialogBuilder.setPositiveButton(R.string.continue_,(dialog,which)->{
                dialog.dismiss();
                ActivityCompat.requestPermissions(SignUpActivity.this,new String[]{Manifest.permission.RECEIVE_SMS},101);
            });
            // Not now skips the permission request and shows the second step at once.
            rationaleDialogBuilder.setNegativeButton(R.string.not_now,(dialog,which)->{
                dialog.dismiss();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_left,
                        R.anim.slide_out_left,
                        R.anim.slide_in_right,
                        R.anim.slide_out_right);
                SecondStepFragment fragment = findSecondStepFragment();
                // An existing SecondStepFragment is reused; otherwise a new one is built from
                // pendingPerson. Adding the change to the back stack lets Back return to the first
                // step.
                transaction.replace(R.id.fragment_container, fragment  ==null ? SecondStepFragment.newInstance(pendingPerson): fragment , SecondStepFragment.TAG);
                transaction.addToBackStack(null);
                transaction.commit();
            });
            Dialog dialog = rationaleDialogBuilder.create();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            dialog.show();
            // Width is 6/7 of the screen with integer division, so 1080 px gives 1080*6/7 = 925
            // px. It is set after show() so that it applies to the window being shown.
            dialog.getWindow().setLayout(metrics.widthPixels*6/7,ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left,
                    R.anim.slide_out_left,
                    R.anim.slide_in_right,
                    R.anim.slide_out_right);
            SecondStepFragment fragment = findSecondStepFragment();
            transaction.replace(R.id.fragment_container, fragment  ==null ? SecondStepFragment.newInstance(pendingPerson): fragment , SecondStepFragment.TAG);
            transaction.addToBackStack(null);
            transaction.commit();
        }


    }

    @Override
    public void showCountryRequired() {
        FirstStepFragment firstStepFragment = findFirstStepFragment();
        if(firstStepFragment!=null){
            firstStepFragment.showCountryError();
        }
    }

    @Override
    public void showLastNameRequired() {
        FirstStepFragment firstStepFragment = findFirstStepFragment();
        if(firstStepFragment!=null){
            firstStepFragment.showLastNameError();
        }
    }

    /**
     * Only Yes ends the flow, through onCancelConfirmed; No just closes the dialog.
     */
    @Override
    public void confirmCancel() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(R.string.are_you_sure);
        ad.setMessage(R.string.second_step_cancel_warning_text);
        ad.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Close the activity
                presenter.onCancelConfirmed();
            }
        });
        ad.setNegativeButton(R.string.no,null);
        ad.show();
    }

    /**
     * commitNow runs synchronously, so findFirstStepFragment can find the fragment by tag right
     * after. The step is not added to the back stack, so it is the root of the flow. An existing
     * fragment is reused instead of being rebuilt.
     */
    @Override
    public void showCivilities(ArrayList<Civility> civilities) {
        travelerCodeSwitch.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FirstStepFragment fragment = findFirstStepFragment();
        transaction.replace(R.id.fragment_container, fragment==null ? FirstStepFragment.newInstance(civilities) : fragment, FirstStepFragment.TAG);
        transaction.commitNow();
    }

    /**
     * A change of checked state fires the switch's listener, so this also calls
     * onTravelerCodeToggled.
     */
    @Override
    public void setTravelerCodeChecked(boolean checked) {
        travelerCodeSwitch.setChecked(checked);
    }

    /**
     * Reached from onBirthdayClicked; it shows the birthday picker.
     */
    @Override
    public void showNoCivilitiesFound() {
        FirstStepFragment firstStepFragment = findFirstStepFragment();
        if(firstStepFragment!=null)
            firstStepFragment.showBirthdayPicker();
    }

    /**
     * On Lollipop and later the status bar takes the dark primary color; setStatusBarColor does
     * not exist below API 21.
     */
    private void setUpViews() {
       // Set the color of the status bar
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
            }
       // SetSupportActionBar
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setTitle(R.string.new_account);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Every change of the switch goes to the presenter, whether the user made it or
        // setTravelerCodeChecked did.
        travelerCodeSwitch.setOnCheckedChangeListener((buttonView,isChecked)->presenter.onTravelerCodeToggled(isChecked));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The toolbar's up arrow acts as Back, which returns to the first step when the second is on
     * the back stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showFirstNameRequired() {
        FirstStepFragment fragment = findFirstStepFragment();
        if(fragment!=null)
            fragment.showFirstNameError();
    }


    @Override
    public void showTravelerCodeEmpty() {
        FirstStepFragment firstStepFragment = findFirstStepFragment();
        if(firstStepFragment!=null)
            firstStepFragment.showRequiredTravelerCode();
    }

    @Override
    public void showBirthdayRequired() {
        FirstStepFragment firstStepFragment = findFirstStepFragment();
        if(firstStepFragment!=null)
            firstStepFragment.showBirthdayError();
    }

    /**
     * Called when the switch is turned off after traveler data filled the form; the form is
     * cleared.
     */
    @Override
    public void showTravelerCodeRequired() {
        FirstStepFragment firstStepFragment = findFirstStepFragment();
        if(firstStepFragment!=null)
            firstStepFragment.clearForm();
    }

    /**
     * Cancelling from the second step only asks for confirmation; the activity closes later, in
     * onCancelConfirmed.
     */
    @Override
    public void onCancel() {
        // Request confirmation before finish
        presenter.requestCancel();

    }

    /**
     * Second-step input goes to verifyTmpUser, which validates it, checks the SMS code and then
     * adds the user.
     */
    @Override
    public void onFinish(String code, String pwd, String confirmPwd, Person person) {
        presenter.verifyTmpUser(code,pwd,confirmPwd,person);


    }

    /**
     * Called when the switch is turned on; it opens the traveler-code input dialog.
     */
    @Override
    public void enableTravelerCode() {
        FirstStepFragment firstStepFragment = findFirstStepFragment();
        if(firstStepFragment!=null)
            firstStepFragment.showTravelerCodeDialog();
    }

    @Override
    public void onBirthdaySet(int year, int month, int dayOfMonth) {
        presenter.setBirthdate(year, month, dayOfMonth);
    }



    @Override
    public void showPhoneRequired() {
        FirstStepFragment firstStepFragment = findFirstStepFragment();
        if(firstStepFragment!=null)
            firstStepFragment.showPhoneError();
    }

    /**
     * For request 101 the second step is shown whether or not RECEIVE_SMS was granted; the grant
     * is only logged. Other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Check if we are handling this request code
        switch (requestCode){
            case 101:
                // The permission is granted
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Log.d("SignUpActivity","Permission granted");
                }
                // Go to second step
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_left,
                        R.anim.slide_out_left,
                        R.anim.slide_in_right,
                        R.anim.slide_out_right);
                SecondStepFragment fragment = findSecondStepFragment();
                transaction.replace(R.id.fragment_container, fragment  ==null ? SecondStepFragment.newInstance(pendingPerson): fragment , SecondStepFragment.TAG);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
        }
    }
}
