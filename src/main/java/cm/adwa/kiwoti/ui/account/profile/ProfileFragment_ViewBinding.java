/*
 * Looks up each text view of the profile fragment in its inflated layout and stores it in the
 * fragment's fields, then clears those fields again on unbind. The fragment gets this object from
 * ButterKnife.bind in onCreateView and releases it in onDestroy.
 */
package cm.adwa.kiwoti.ui.account.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or its view is not a TextView, and the quoted field
    // name goes into that error.
    target.lastNameTv = Utils.findRequiredViewAsType(source, R.id.last_name_tv, "field 'lastNameTv'", TextView.class);
    target.firstNameTv = Utils.findRequiredViewAsType(source, R.id.first_name_tv, "field 'firstNameTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'emailTv'", TextView.class);
    target.birthdayTv = Utils.findRequiredViewAsType(source, R.id.birthday_tv, "field 'birthdayTv'", TextView.class);
    target.cniTv = Utils.findRequiredViewAsType(source, R.id.cni_tv, "field 'cniTv'", TextView.class);
    target.travelerCodeTv = Utils.findRequiredViewAsType(source, R.id.traveler_code_tv, "field 'travelerCodeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view be released even while the fragment object lives
    // on.
    target.lastNameTv = null;
    target.firstNameTv = null;
    target.phoneTv = null;
    target.emailTv = null;
    target.birthdayTv = null;
    target.cniTv = null;
    target.travelerCodeTv = null;
  }
}
