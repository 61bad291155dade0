/*
 * Callbacks the code checker presenter uses to report field errors, success and the card title.
 */
package cm.adwa.kiwoti.ui.signin.forgot.codechecker;

import cm.adwa.kiwoti.base.BaseView;

interface CodeCheckerView extends BaseView {
    void showPasswordChanged();

    void showInvalidPassword();

    void showPasswordMismatch();

    void setCardTitle(String email);

    void showInvalidCode();
}
