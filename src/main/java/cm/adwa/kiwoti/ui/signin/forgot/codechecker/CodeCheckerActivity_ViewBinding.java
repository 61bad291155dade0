/*
 * Binds CodeCheckerActivity's title label and three input fields from the inflated source, and
 * routes clicks on the cancel and finish buttons to onViewClicked. The buttons have no fields on
 * the activity, so only their views are kept here for unbinding. A missing or wrongly typed view
 * makes the constructor fail.
 */
package cm.adwa.kiwoti.ui.signin.forgot.codechecker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.EACEditText;

public class CodeCheckerActivity_ViewBinding implements Unbinder {
  private CodeCheckerActivity target;

  private View cancelView;

  private View finishView;

  public CodeCheckerActivity_ViewBinding(final CodeCheckerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup checks both presence and type and names the field in its failure message.
    target.cardTitleLabel = Utils.findRequiredViewAsType(source, R.id.card_title_label, "field 'cardTitleLabel'", TextView.class);
    target.codeEdt = Utils.findRequiredViewAsType(source, R.id.code_edt, "field 'codeEdt'", EACEditText.class);
    target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'passwordEdt'", EACEditText.class);
    target.confirmationEdt = Utils.findRequiredViewAsType(source, R.id.confirmation_edt, "field 'confirmationEdt'", EACEditText.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
    cancelView = view;
    // Debouncing drops a click that arrives before the previous one is handled, so a double tap on
    // finish sends one reset request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_btn, "method 'onViewClicked'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CodeCheckerActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardTitleLabel = null;
    target.codeEdt = null;
    target.passwordEdt = null;
    target.confirmationEdt = null;

    // Detaching the listeners removes the link from the buttons back to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
