/*
 * Screen callbacks the forgot-password presenter drives, beyond the shared BaseView ones.
 */
package cm.adwa.kiwoti.ui.signin.forgot;

import cm.adwa.kiwoti.base.BaseView;

interface ForgotView extends BaseView {

    void openCodeChecker(String code, String mail);

    void showInvalidEmailError();

    void setEmail(String email);
}
