/*
 * Runs the sign-in screen. It binds the form views, passes clicks and typed input to a
 * SignInPresenter, and carries out the presenter's callbacks: field errors, progress, snackbars,
 * the forgot-password dialog and navigation. onCreate must bind the views and create the presenter
 * before setupViews runs. setupViews wires the password keyboard action and the clickable terms
 * and privacy spans, then asks the presenter to prefill the email. The presenter reads the field
 * texts only through signIn and requestForgotPassword.
 */
package cm.adwa.kiwoti.ui.signin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseActivity;
import cm.adwa.kiwoti.custom.view.EACEditText;
import cm.adwa.kiwoti.ui.main.MainActivity;
import cm.adwa.kiwoti.ui.signin.forgot.ForgotFragment;
import cm.adwa.kiwoti.ui.signup.SignUpActivity;

import com.google.android.material.snackbar.Snackbar;

public class SignInActivity extends BaseActivity implements SignInView {

    @BindView(R.id.login_progress)
    ProgressBar loginProgress;
    @BindView(R.id.login)
    EACEditText loginField;
    @BindView(R.id.password)
    EACEditText passwordField;
    @BindView(R.id.sign_up_button)
    Button signUpButton;
    @BindView(R.id.btn_sign_in)
    Button btnSignIn;
    @BindView(R.id.login_form)
    ScrollView loginForm;
    @BindView(R.id.terms_tv)
    TextView termsTv;
    /**
     * Created in onCreate before setupViews, because the span callbacks and the email prefill set
     * up there go through it.
     */
    SignInPresenter presenter;

    /**
     * Sets the message on the field and moves focus to it, so the user lands on the input that
     * failed; every validation callback uses it.
     */
    private void showFieldError(EACEditText field, String validationError) {
        field.setError(validationError);
        field.requestFocus();
    }

    /**
     * Shows or hides the progress UI and disables the login form while loading.
     */
    private void setLoadingState(boolean state) {
        // The form is disabled at once while the spinner fades over the platform's short animation
        // time. Its visibility changes only when the fade ends, and hiding uses INVISIBLE, not
        // GONE, so the spinner keeps its space in the layout.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        loginForm.setEnabled(!state);
        loginField.setEnabled(!state);
        passwordField.setEnabled(!state);
        btnSignIn.setEnabled(!state);
        signUpButton.setEnabled(!state);
        loginProgress.animate().setDuration(shortAnimTime).alpha(
                state ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loginProgress.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
            }
        });

    }

    @Override
    public void signIn() {
        // Reads both fields at the moment of the call; validation and the whole sign-in chain run
        // in the presenter.
        presenter.validateAndSignIn(loginField.getText().toString(), passwordField.getText().toString());
    }

    @Override
    public void showPasswordRequired() {
        showFieldError(passwordField, getString(R.string.enter_your_password));
    }

    @Override
    public void showProgress() {
        // Closes the keyboard before the form is locked, since the fields are disabled while
        // loading.
        hideKeyboard();
        setLoadingState(true);
    }

    @Override
    public void showForgotPasswordDialog(String email) {
        // The dialog fragment is added under the tag "t" and prefilled with the given email, which
        // is whatever the login field held and may be empty.
        ForgotFragment.newInstance(email).show(getSupportFragmentManager(), "t");
    }

    @Override
    public void hideProgress() {
        setLoadingState(false);
    }

    @Override
    public void showInvalidEmail() {
        showFieldError(loginField, getString(R.string.invalid_email_address));
    }

    @Override
    public void showEmailRequired() {
        showFieldError(loginField, getString(R.string.enter_your_email));
    }

    public void setupViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setTitle(null);
        }

        // Pressing done, go or an unspecified IME action on the password keyboard submits the form
        // just as the button does. Returning true consumes the event so the keyboard does not
        // handle it as well.
        passwordField.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == R.id.login || id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_ACTION_GO) {
                signIn();
                return true;
            }
            return false;
        });

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                presenter.onTermsClicked();
            }
        };

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                presenter.onPrivacyClicked();
            }
        };

        // The spans use fixed character offsets into the text set from the layout, so that string
        // must be at least 107 characters long with its link words at those positions. A shorter
        // text makes setSpan throw IndexOutOfBoundsException.
        SpannableString spanstr = new SpannableString(termsTv.getText());
        spanstr.setSpan(new ForegroundColorSpan(Color.BLUE), 45, 70, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanstr.setSpan(new UnderlineSpan(), 45, 69, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanstr.setSpan(clickableSpan, 45, 69, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spanstr.setSpan(new ForegroundColorSpan(Color.BLUE), 79, 107, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanstr.setSpan(new UnderlineSpan(), 79, 107, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanstr.setSpan(clickableSpan1, 79, 107, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        termsTv.setText(spanstr);
        // Without LinkMovementMethod the TextView would not deliver touches to the ClickableSpans.
        termsTv.setMovementMethod(LinkMovementMethod.getInstance());

        // Runs last, once the views are bound, and fills the login field from the saved person if
        // there is one.
        presenter.prefillEmail();
    }

    @Override
    public void requestForgotPassword() {
        presenter.forgotPassword(loginField.getText().toString());
    }

    @Override
    public void navigateToMain() {
        // Finishing removes the sign-in screen, so Back from the main screen does not come back
        // here.
        openActivity(MainActivity.class);
        finish();
    }

    @Override
    public void showErrorSnackbar(String message) {
        // Also clears the loading state, so each error the presenter reports this way unlocks the
        // form again.
        super.showErrorSnackbar(message);
        hideProgress();
    }

    @Override
    public void showInvalidCredentials() {
        hideProgress();
        // Shown for 10000 ms instead of a standard duration. Its action opens the forgot-password
        // dialog with whatever the login field holds at that moment.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                R.string.invalid_lorgin_or_pass, 10000);
        snackbar.setAction(R.string.forgot_pass_text, view -> {
            presenter.forgotPassword(loginField.getText().toString());
        });
        snackbar.show();
    }

    @Override
    public void showInvalidCode() {
        showFieldError(loginField, getString(R.string.invalid_code));
    }

    @Override
    public void setEmail(String email) {
        loginField.setText(email);
    }

    @Override
    public void navigateToSignUp() {
        startActivity(new Intent(this, SignUpActivity.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Makes the status bar translucent, applied only on KitKat and later.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_signin);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        presenter = new SignInPresenter(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            super.onDestroy();
        }
    }

    /**
     * Each of the three ids maps to one presenter call, and the presenter calls back into this
     * view. For example, the sign-in button leads to signIn, which reads the fields.
     */
    @OnClick({R.id.sign_up_button, R.id.btn_sign_in, R.id.forgot_pass_text_login_form})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sign_in:
                presenter.onSignInClicked();
                break;
            case R.id.sign_up_button:
                presenter.onSignUpClicked();
                break;
            case R.id.forgot_pass_text_login_form:
                presenter.onForgotPasswordClicked();
                break;
        }
    }
}
