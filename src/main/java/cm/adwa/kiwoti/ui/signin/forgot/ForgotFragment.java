/*
 * Shows a bottom sheet where the user enters an email to start password recovery, acting as the
 * view for ForgotPresenter. The email passed to newInstance is read back in onCreate and handed to
 * the presenter in onViewCreated, which calls setEmail to prefill the field once ButterKnife has
 * bound it. Tapping the recover button or pressing a matching keyboard action sends the typed text
 * to the presenter. On success the presenter calls openCodeChecker, which launches
 * CodeCheckerActivity and closes the sheet.
 */
package cm.adwa.kiwoti.ui.signin.forgot;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseBottomSheet;
import cm.adwa.kiwoti.custom.view.EACEditText;
import cm.adwa.kiwoti.ui.signin.forgot.codechecker.CodeCheckerActivity;

public class ForgotFragment extends BaseBottomSheet implements ForgotView {

    @BindView(R.id.close_iv)
    ImageView closeIv;
    @BindView(R.id.email_edt)
    EACEditText emailEdt;
    @BindView(R.id.recover_pass_btn)
    Button recoverPassBtn;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the bound view
     * fields are usable only between those two calls.
     */
    Unbinder unbinder;
    /**
     * Email taken from the arguments, kept until onViewCreated prefills the field with it.
     */
    private String email;
    private ForgotPresenter presenter;

    /**
     * Stores the email under the "email" key that onCreate reads, so the sheet should be created
     * through this method and not the bare constructor.
     */
    public static ForgotFragment newInstance(String email) {
        Bundle args = new Bundle();
        args.putString("email", email);
        ForgotFragment fragment = new ForgotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showErrorSnackbar(int messageStringRes) {
        showErrorSnackbar(getString(messageStringRes));
    }

    @Override
    public void showSuccessSnackbar(int messageStringRes) {
        showLongToast(getString(messageStringRes));
    }

    public void showLongToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void openCodeChecker(String code, String mail) {
        Intent intent = new Intent(getContext(), CodeCheckerActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("mail", mail);
        startActivity(intent);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before any view exists; it calls back into the view only after
        // onViewCreated or on user input.
        presenter = new ForgotPresenter(this);
        email = getArguments().getString("email");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void showInvalidEmailError() {
        Toast.makeText(getContext(), R.string.invalid_email_address, Toast.LENGTH_LONG).show();
        // Moves focus back to the field so the user can correct the address.
        emailEdt.requestFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and click listeners; the binding throws if it is unbound a second
        // time.
        unbinder.unbind();
    }

    @Override
    public void showErrorSnackbar(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @OnClick({R.id.close_iv, R.id.recover_pass_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.recover_pass_btn:
                submitEmail();
                break;
        }
    }

    @Override
    public void setEmail(String email) {
        emailEdt.setText(email);
        emailEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The custom imeId, a plain Enter key (IME_NULL), Done and Go all submit.
                // Returning true consumes the action, and any other action falls through to
                // default handling.
                if (actionId == R.id.imeId || actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO) {
                    submitEmail();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views, so setEmail can write into emailEdt.
        presenter.showEmail(email);
    }

    private void submitEmail() {
        // A null editable becomes an empty string, so the presenter always receives a non-null
        // value.
        presenter.verifyEmail(emailEdt.getText() == null ? "" : emailEdt.getText().toString());
    }
}
