/*
 * Connects a SignInActivity to its inflated layout. The constructor looks up each view by id,
 * stores it in the activity's fields, and routes the sign-up button, the sign-in button and the
 * forgot-password text to onViewClicked. The three click views are also kept here so that unbind
 * can detach their listeners and drop every reference. unbind may be called only once.
 */
package cm.adwa.kiwoti.ui.signin;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.EACEditText;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  private View viewSignUpButton;

  private View viewBtnSignIn;

  /**
   * The forgot-password text has no field in the activity, so this is the only reference through
   * which unbind can remove its listener.
   */
  private View viewForgotPassText;

  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    target.loginProgress = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'loginProgress'", ProgressBar.class);
    target.loginField = Utils.findRequiredViewAsType(source, R.id.login, "field 'loginField'", EACEditText.class);
    target.passwordField = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordField'", EACEditText.class);
    view = Utils.findRequiredView(source, R.id.sign_up_button, "field 'signUpButton' and method 'onViewClicked'");
    target.signUpButton = Utils.castView(view, R.id.sign_up_button, "field 'signUpButton'", Button.class);
    viewSignUpButton = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'btnSignIn' and method 'onViewClicked'");
    target.btnSignIn = Utils.castView(view, R.id.btn_sign_in, "field 'btnSignIn'", Button.class);
    viewBtnSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginForm = Utils.findRequiredViewAsType(source, R.id.login_form, "field 'loginForm'", ScrollView.class);
    target.termsTv = Utils.findRequiredViewAsType(source, R.id.terms_tv, "field 'termsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forgot_pass_text_login_form, "method 'onViewClicked'");
    viewForgotPassText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    // A second unbind finds target already null and throws, because the fields were cleared the
    // first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginProgress = null;
    target.loginField = null;
    target.passwordField = null;
    target.signUpButton = null;
    target.btnSignIn = null;
    target.loginForm = null;
    target.termsTv = null;

    viewSignUpButton.setOnClickListener(null);
    viewSignUpButton = null;
    viewBtnSignIn.setOnClickListener(null);
    viewBtnSignIn = null;
    viewForgotPassText.setOnClickListener(null);
    viewForgotPassText = null;
  }
}
