/*
 * Assigns the activity's two view fields from the layout by id, through
 * Utils.findRequiredViewAsType, and unbind clears them again. unbind works once: it nulls the
 * activity reference, so a second call throws IllegalStateException.
 */
package cm.adwa.kiwoti.ui.signup;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity activity;

  public SignUpActivity_ViewBinding(SignUpActivity activity, View view) {
    this.activity = activity;

    activity.travelerCodeSwitch = Utils.findRequiredViewAsType(view, R.id.traveler_code_switch, "field 'travelerCodeSwitch'", SwitchCompat.class);
    activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SignUpActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.travelerCodeSwitch = null;
    activity.toolbar = null;
  }
}
