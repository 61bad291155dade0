/*
 * Connects PassengerAddActivity's annotated view fields to views found in the given hierarchy and
 * routes clicks on five views to its onViewClicked. Each lookup throws an exception naming the
 * field or method if the id is missing or the view has the wrong type. The five clickable views
 * are kept so that unbind can detach their listeners. unbind also clears the activity's view
 * fields, and it works only once: a second call throws IllegalStateException.
 */
package cm.adwa.kiwoti.ui.passenger.add;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.EACEditText;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PassengerAddActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It becomes null once unbind has run, which is how a repeated
     * unbind is detected.
     */
    private PassengerAddActivity target;

    /**
     * These clickable views are retained so unbind can remove their listeners.
     */
    private View addPassengerButtonView;
    private View birthdayView;
    private View cancelIconView;
    private View doneIconView;
    private View cancelButtonView;

    /**
     * source must be the activity's inflated content, so every required id can be found.
     * DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on add does not
     * reach onViewClicked twice.
     */
    public PassengerAddActivity_ViewBinding(final PassengerAddActivity activity, View source) {
        this.target = activity;

        activity.fakeToolbarLl = Utils.findRequiredViewAsType(source, R.id.fake_toolbar_ll, "field 'fakeToolbarLl'", LinearLayout.class);
        activity.civilitySpinner = Utils.findRequiredViewAsType(source, R.id.civility_spinner, "field 'civilitySpinner'", Spinner.class);
        activity.lastNameEdt = Utils.findRequiredViewAsType(source, R.id.last_name_edt, "field 'lastNameEdt'", EACEditText.class);
        activity.firstNameEdt = Utils.findRequiredViewAsType(source, R.id.first_name_edt, "field 'firstNameEdt'", EACEditText.class);
        activity.cniEdt = Utils.findRequiredViewAsType(source, R.id.cni_edt, "field 'cniEdt'", EACEditText.class);
        activity.phoneEdt = Utils.findRequiredViewAsType(source, R.id.phone_edt, "field 'phoneEdt'", EACEditText.class);
        activity.emailEdt = Utils.findRequiredViewAsType(source, R.id.email_edt, "field 'emailEdt'", EACEditText.class);
        activity.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        activity.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
        activity.fakeToolbarTv = Utils.findRequiredViewAsType(source, R.id.fake_toolbar_tv, "field 'fakeToolbarTv'", TextView.class);
         // add_passenger_btn is both a bound field and a click target, so it is first found as a
         // plain View. castView then checks that it is a Button before assigning it.
         addPassengerButtonView = Utils.findRequiredView(source, R.id.add_passenger_btn, "field 'addPassengerBtn' and method 'onViewClicked'");
        activity.addPassengerBtn = Utils.castView(addPassengerButtonView, R.id.add_passenger_btn, "field 'addPassengerBtn'", Button.class);
        addPassengerButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
        activity.travelerCodeSwitch = Utils.findRequiredViewAsType(source, R.id.traveler_code_switch, "field 'travelerCodeSwitch'", SwitchCompat.class);
         // The birthday field is handled the same way: it is a bound field and also opens the
         // picker on click.
         birthdayView = Utils.findRequiredView(source, R.id.birthday_edt, "field 'birthdayEdt' and method 'onViewClicked'");
        activity.birthdayEdt = Utils.castView(birthdayView, R.id.birthday_edt, "field 'birthdayEdt'", EACEditText.class);
        birthdayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
         // The cancel icon, done icon and cancel button are click targets only and have no field
         // in the activity.
         cancelIconView = Utils.findRequiredView(source, R.id.cancel_iv, "method 'onViewClicked'");
        cancelIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
         doneIconView = Utils.findRequiredView(source, R.id.done_iv, "method 'onViewClicked'");
        doneIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
         cancelButtonView = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
        cancelButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PassengerAddActivity activity = this.target;
        // Fails fast on a second unbind instead of dereferencing views that have already been
        // cleared.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from referencing the view hierarchy after
        // unbinding.
        activity.fakeToolbarLl = null;
        activity.civilitySpinner = null;
        activity.lastNameEdt = null;
        activity.firstNameEdt = null;
        activity.cniEdt = null;
        activity.phoneEdt = null;
        activity.emailEdt = null;
        activity.llContainer = null;
        activity.fab = null;
        activity.fakeToolbarTv = null;
        activity.addPassengerBtn = null;
        activity.travelerCodeSwitch = null;
        activity.birthdayEdt = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // into the activity.
        addPassengerButtonView.setOnClickListener(null);
        addPassengerButtonView = null;
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        cancelIconView.setOnClickListener(null);
        cancelIconView = null;
        doneIconView.setOnClickListener(null);
        doneIconView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
    }
}
