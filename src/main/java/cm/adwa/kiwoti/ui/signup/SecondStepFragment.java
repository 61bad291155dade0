/*
 * Runs the second sign-up screen, where the user types a received code and a password twice. A
 * Person passed to newInstance is read in onCreate, used in onViewCreated to fill the card title
 * with its first name, phone and email, and passed back with the typed texts when finish is
 * pressed. Taps go to the host through SecondStepListener, which onAttach requires. The error
 * methods let a caller mark the code or password fields after checking them.
 */
package cm.adwa.kiwoti.ui.signup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseFragment;
import cm.adwa.kiwoti.custom.view.EACEditText;
import cm.adwa.kiwoti.data.db.train.entity.Person;

public class SecondStepFragment extends BaseFragment {

    public static final String TAG = SecondStepFragment.class.getSimpleName();

    @BindView(R.id.card_title_label)
    TextView cardTitleLabel;
    @BindView(R.id.code_edt)
    EACEditText codeEdt;
    @BindView(R.id.password_edt)
    EACEditText passwordEdt;
    @BindView(R.id.confirmation_edt)
    EACEditText confirmationEdt;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private SecondStepListener listener;
    private Person person;
    /**
     * Released in onDestroyView, so a recreated view gets a fresh binding from onCreateView.
     */
    Unbinder unbinder;

    public static SecondStepFragment newInstance(Person person) {

        Bundle args = new Bundle();

        // onCreate reads the Person back under this same key.
        args.putSerializable("person_extra", person);

        SecondStepFragment fragment = new SecondStepFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof SecondStepListener) {
            listener = (SecondStepListener) context;
        } else {

            // A host that does not implement SecondStepListener fails here, before any view is
            // created.
            throw new IllegalArgumentException(context + " must implement SecondStepFragmentListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Person from the arguments must be present; onViewCreated reads its fields without a check.
        person = (Person) getArguments().getSerializable("person_extra");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_signup_second_step, container, false);
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this, the bound fields are null, so the error methods return early until the view
        // is bound again.
        unbinder.unbind();

    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    public void showInvalidCode() {

        // The view is null once unbound, so a late call is ignored; the other error methods use
        // the same check.
        if (codeEdt == null) {
            return;
        }

        codeEdt.setError(getString(R.string.invalid_code));
        codeEdt.requestFocus();
    }

    public void showCodeRequiredError() {

        if (codeEdt == null) {
            return;
        }

        codeEdt.setError(getString(R.string.field_required));
        codeEdt.requestFocus();
    }

    @OnClick({R.id.cancel_btn, R.id.finish_btn})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.cancel_btn:
                listener.onCancel();
                break;
            case R.id.finish_btn:
                // Passes the raw texts; nothing here compares password and confirmation, and
                // showPasswordMismatch is there to report a mismatch.
                listener.onFinish(
                        codeEdt.getText().toString(),
                        passwordEdt.getText().toString(),
                        confirmationEdt.getText().toString(),
                        person
                );
                break;
        }

    }

    public void showPasswordRequiredError() {

        if (passwordEdt == null) {
            return;
        }

        passwordEdt.setError(getString(R.string.field_required));
        passwordEdt.requestFocus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The format string receives three arguments in this order: first name, phone, email.
        String labelMsg = getString(R.string.we_have_sent_code_desc,
                person.getfName(),
                person.getPhone(),
                person.getEmail());

        cardTitleLabel.setText(labelMsg);
    }

    public void showPasswordMismatch() {

        // Only passwordEdt is checked; unbind nulls all four fields together, so confirmationEdt
        // is null at the same time.
        if (passwordEdt == null) {
            return;
        }

        passwordEdt.setError(getString(R.string.password_fields_not_matches));
        confirmationEdt.setError(getString(R.string.password_fields_not_matches));
        // Both password fields get the message, but focus moves to the confirmation field.
        confirmationEdt.requestFocus();
    }

    /**
     * Host callbacks; onFinish receives the typed code, password and confirmation together with
     * the Person from the arguments.
     */
    interface SecondStepListener {

        void onCancel();

        void onFinish(String code,
                      String password,
                      String confirmation,
                      Person person);
    }

}
