/*
 * Second step of password recovery: the user types the emailed code and a new password twice, and
 * the presenter checks them before requesting the reset. onCreate binds the layout, builds the
 * presenter, reads the "code" and "mail" extras set by ForgotFragment, then calls setUpViews,
 * which hands both values to the presenter. That handoff must happen before the finish button is
 * used, since submitPasswordReset compares against the stored code. The presenter reports results
 * through the CodeCheckerView methods, which mark the failing field or show a success dialog that
 * closes the screen.
 */
package cm.adwa.kiwoti.ui.signin.forgot.codechecker;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseActivity;
import cm.adwa.kiwoti.component.StateDialog;
import cm.adwa.kiwoti.custom.view.EACEditText;

public class CodeCheckerActivity extends BaseActivity implements CodeCheckerView {
    @BindView(R.id.card_title_label)
    TextView cardTitleLabel;
    @BindView(R.id.code_edt)
    EACEditText codeEdt;
    @BindView(R.id.password_edt)
    EACEditText passwordEdt;
    @BindView(R.id.confirmation_edt)
    EACEditText confirmationEdt;

    CodeCheckerPresenter<CodeCheckerView> presenter;
    private String code;
    private String mail;

    protected void setUpViews() {
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));//status bar
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.recover_password);
        }

        codeEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the user leaves the field, its text is upper-cased for display; the
                // presenter's comparison ignores case, so this does not change the check.
                if (!hasFocus) {
                    codeEdt.setText(String.valueOf(codeEdt.getText()).toUpperCase());
                }
            }
        });
        // Must run after code and mail have been read from the intent in onCreate.
        presenter.attachCodeAndEmail(code, mail);
    }

    @Override
    public void showPasswordChanged() {
        // The dialog's OK button both dismisses it and finishes the activity, ending the recovery
        // flow.
        final StateDialog dialog = new StateDialog(this, false);
        dialog.setTitle(R.string.password_successfully_changed);
        dialog.setMessage(R.string.you_can_now_login_with_your_new_password);
        dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void showInvalidPassword() {
        // setError shows the message on the field itself, and focus moves there for correction.
        passwordEdt.setError(getString(R.string.invalid_password));
        passwordEdt.requestFocus();
    }

    @Override
    public void showPasswordMismatch() {
        confirmationEdt.setError(getString(R.string.password_fields_not_matches));
        confirmationEdt.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_checker);
        ButterKnife.bind(this);
        presenter = new CodeCheckerPresenter<>(this);
        code = getIntent().getStringExtra("code");
        mail = getIntent().getStringExtra("mail");
        setUpViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow, enabled in setUpViews, behaves like Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.cancel_btn, R.id.finish_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.finish_btn:
                // All three fields are sent as typed; the presenter decides which one, if any, is
                // wrong.
                presenter.submitPasswordReset(codeEdt.getText().toString(), passwordEdt.getText().toString(),
                        confirmationEdt.getText().toString());
                break;
        }
    }

    @Override
    public void setCardTitle(String email) {
        // The email fills the format argument of the title string.
        cardTitleLabel.setText(getString(R.string.recover_pass_code_checker_title, email));
    }

    @Override
    public void showInvalidCode() {
        codeEdt.setError(getString(R.string.invalid_code));
        codeEdt.requestFocus();
    }
}
