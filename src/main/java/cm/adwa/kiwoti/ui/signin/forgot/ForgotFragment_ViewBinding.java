/*
 * Wires ForgotFragment's layout views into its fields and routes clicks on the close icon and the
 * recover button to onViewClicked. The constructor looks each view up by ID in the inflated source
 * and fails if one is missing or has the wrong type. unbind reverses this and marks the binding
 * spent.
 */
package cm.adwa.kiwoti.ui.signin.forgot;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.EACEditText;

public class ForgotFragment_ViewBinding implements Unbinder {
  private ForgotFragment target;

  private View closeView;

  private View recoverPassView;

  public ForgotFragment_ViewBinding(final ForgotFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onViewClicked'");
    target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
    closeView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.emailEdt = Utils.findRequiredViewAsType(source, R.id.email_edt, "field 'emailEdt'", EACEditText.class);
    view = Utils.findRequiredView(source, R.id.recover_pass_btn, "field 'recoverPassBtn' and method 'onViewClicked'");
    target.recoverPassBtn = Utils.castView(view, R.id.recover_pass_btn, "field 'recoverPassBtn'", Button.class);
    recoverPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ForgotFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIv = null;
    target.emailEdt = null;
    target.recoverPassBtn = null;

    // Listeners are removed through the kept view references, so the views no longer reach the
    // fragment through the anonymous callbacks.
    closeView.setOnClickListener(null);
    closeView = null;
    recoverPassView.setOnClickListener(null);
    recoverPassView = null;
  }
}
