/*
 * Connects FirstStepFragment to its inflated layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields, and sends clicks on the country field, birthday
 * field, cancel and continue buttons to onViewClicked. A missing view, or one of the wrong type,
 * makes the lookup throw with the field or method name in the message. unbind reverses all of this
 * once, and a second call throws IllegalStateException.
 */
package cm.adwa.kiwoti.ui.signup;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.EACEditText;

public class FirstStepFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private FirstStepFragment target;

    /**
     * Kept only so unbind can remove the click listeners set on these four views.
     */
    private View viewContinueBtn;
    private View viewCancelBtn;
    private View viewBirthdayEdt;
    private View viewCountryEdt;

    public FirstStepFragment_ViewBinding(final FirstStepFragment target, View source) {
        this.target = target;

        View view;
        target.civilitySpinner = Utils.findRequiredViewAsType(source, R.id.civility_spinner, "field 'civilitySpinner'", Spinner.class);
        target.lastNameEdt = Utils.findRequiredViewAsType(source, R.id.last_name_edt, "field 'lastNameEdt'", EACEditText.class);
        target.firstNameEdt = Utils.findRequiredViewAsType(source, R.id.first_name_edt, "field 'firstNameEdt'", EACEditText.class);
        target.cniEdt = Utils.findRequiredViewAsType(source, R.id.cni_edt, "field 'cniEdt'", EACEditText.class);
        // countryEdt is both a field and a click source, so it is found once, cast to EACEditText,
        // and then given a listener.
        view = Utils.findRequiredView(source, R.id.country_edt, "field 'countryEdt' and method 'onViewClicked'");
        target.countryEdt = Utils.castView(view, R.id.country_edt, "field 'countryEdt'", EACEditText.class);
        viewCountryEdt = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.phone_edt, "field 'phoneEdt'", EACEditText.class);
        target.emailEdt = Utils.findRequiredViewAsType(source, R.id.email_edt, "field 'emailEdt'", EACEditText.class);
        view = Utils.findRequiredView(source, R.id.birthday_edt, "field 'birthdayEdt' and method 'onViewClicked'");
        target.birthdayEdt = Utils.castView(view, R.id.birthday_edt, "field 'birthdayEdt'", EACEditText.class);
        viewBirthdayEdt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The cancel and continue buttons are not fragment fields; they only forward clicks.
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
        viewCancelBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.continue_btn, "method 'onViewClicked'");
        viewContinueBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        FirstStepFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.civilitySpinner = null;
        target.lastNameEdt = null;
        target.firstNameEdt = null;
        target.cniEdt = null;
        target.countryEdt = null;
        target.phoneEdt = null;
        target.emailEdt = null;
        target.birthdayEdt = null;

        // Removing the listeners stops these views from referencing the fragment, which each
        // anonymous listener captures.
        viewCountryEdt.setOnClickListener(null);
        viewCountryEdt = null;
        viewBirthdayEdt.setOnClickListener(null);
        viewBirthdayEdt = null;
        viewCancelBtn.setOnClickListener(null);
        viewCancelBtn = null;
        viewContinueBtn.setOnClickListener(null);
        viewContinueBtn = null;
    }
}
