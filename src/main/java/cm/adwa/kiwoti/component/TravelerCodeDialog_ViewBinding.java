/*
 * Binds three views of a TravelerCodeDialog from a source view by id, and clears them again on
 * unbind.
 */
package cm.adwa.kiwoti.component;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.EACEditText;

public class TravelerCodeDialog_ViewBinding implements Unbinder {
  private TravelerCodeDialog target;

  public TravelerCodeDialog_ViewBinding(TravelerCodeDialog target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, naming the field in
    // the message.
    target.travelerCodeEdt = Utils.findRequiredViewAsType(source, R.id.traveler_code_edt, "field 'travelerCodeEdt'", EACEditText.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
  }

  @Override
  public void unbind() {
    TravelerCodeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.travelerCodeEdt = null;
    target.cancelBtn = null;
    target.confirmBtn = null;
  }
}
