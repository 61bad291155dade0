/*
 * Attaches ProfileEditActivity's fields to views found under a given root view and routes clicks
 * on the birthday field, cancel button and edit button to onViewClicked. Every lookup is a
 * required one, so a missing id or a view of the wrong type fails at bind time rather than later.
 * Clicks go through DebouncingOnClickListener, which ignores a second tap arriving before the
 * first has been handled. unbind undoes the fields and listeners, and it may be called only once.
 */
package cm.adwa.kiwoti.ui.account.profile.edit;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.EACEditText;

public class ProfileEditActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that is how a second unbind is detected.
     */
    private ProfileEditActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View birthdayEdtView;
    private View cancelBtnView;
    private View editBtnView;

    /**
     * source is the root searched for every id; all eight fields are assigned here.
     */
    public ProfileEditActivity_ViewBinding(final ProfileEditActivity target, View source) {
        this.target = target;

        View view;
        target.civilitySpinner = Utils.findRequiredViewAsType(source, R.id.civility_spinner,
                "field 'civilitySpinner'", Spinner.class);
        target.lastNameEdt = Utils.findRequiredViewAsType(source, R.id.last_name_edt,
                "field 'lastNameEdt'", EACEditText.class);
        target.firstNameEdt = Utils.findRequiredViewAsType(source, R.id.first_name_edt,
                "field 'firstNameEdt'", EACEditText.class);
        // Each clickable view is found untyped first, so the same reference can get a listener and
        // be stored before it is cast for the field.
        view = Utils.findRequiredView(source, R.id.birthday_edt,
                "field 'birthdayEdt' and method 'onViewClicked'");
        target.birthdayEdt = Utils.castView(view,
                R.id.birthday_edt, "field 'birthdayEdt'", EACEditText.class);
        birthdayEdtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cniEdt = Utils.findRequiredViewAsType(source, R.id.cni_edt,
                "field 'cniEdt'", EACEditText.class);
        target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.phone_edt,
                "field 'phoneEdt'", EACEditText.class);
        view = Utils.findRequiredView(source, R.id.cancel_btn,
                "field 'cancelBtn' and method 'onViewClicked'");
        target.cancelBtn = Utils.castView(view,
                R.id.cancel_btn, "field 'cancelBtn'", Button.class);
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_btn,
                "field 'editBtn' and method 'onViewClicked'");
        target.editBtn = Utils.castView(view,
                R.id.edit_btn, "field 'editBtn'", Button.class);
        editBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ProfileEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.civilitySpinner = null;
        target.lastNameEdt = null;
        target.firstNameEdt = null;
        target.birthdayEdt = null;
        target.cniEdt = null;
        target.phoneEdt = null;
        target.cancelBtn = null;
        target.editBtn = null;

        birthdayEdtView.setOnClickListener(null);
        birthdayEdtView = null;
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
        editBtnView.setOnClickListener(null);
        editBtnView = null;
    }
}
