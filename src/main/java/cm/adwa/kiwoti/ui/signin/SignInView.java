/*
 * Callbacks SignInPresenter uses to drive the sign-in screen: reading the form, showing validation
 * errors, progress and dialogs, and navigating onward.
 */
package cm.adwa.kiwoti.ui.signin;

import cm.adwa.kiwoti.base.BaseView;

interface SignInView extends BaseView {

    void signIn();

    void showPasswordRequired();

    void showProgress();

    void showForgotPasswordDialog(String email);

    void hideProgress();

    void showInvalidEmail();

    void showEmailRequired();

    void requestForgotPassword();

    void navigateToMain();

    void showInvalidCredentials();

    void showInvalidCode();

    void setEmail(String email);

    void navigateToSignUp();
}
