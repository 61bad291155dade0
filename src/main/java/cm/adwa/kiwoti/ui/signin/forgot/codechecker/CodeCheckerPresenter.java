/*
 * Holds the expected code and the email for one reset attempt, and checks the user's input before
 * asking the data manager to change the password. attachCodeAndEmail must be called first, since
 * submitPasswordReset dereferences the stored code.
 */
package cm.adwa.kiwoti.ui.signin.forgot.codechecker;

import android.text.TextUtils;
import android.util.Log;

import cm.adwa.kiwoti.base.BasePresenter;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

class CodeCheckerPresenter<V extends CodeCheckerView> extends BasePresenter<V> {
    private String code;
    private String email;

    CodeCheckerPresenter(V view) {
        super(view);
    }

    void submitPasswordReset(String code, String password, String confirmation) {
        // Checks run in order and stop at the first failure: the code, ignoring case (typed "ab12"
        // matches stored "AB12"), then a non-empty password, then an exact match with the
        // confirmation.
        if (!this.code.equalsIgnoreCase(code))
            getView().showInvalidCode();
        else if (TextUtils.isEmpty(password))
            getView().showInvalidPassword();
        else if (!password.equals(confirmation))
            getView().showPasswordMismatch();
        else {
            getView().showLoading();
            getDataManager().doRemoteResetUserPassword(email, password, new ResponseCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    getView().hideLoading();
                    // Only a reply of 1 counts as success; any other number takes the error path
                    // with no message text.
                    if (result == 1)
                        getView().showPasswordChanged();
                    else
                        getView().showErrorSnackbar((String) null);
                }

                @Override
                public void onError(ApiError error) {
                    getView().hideLoading();
                    getView().showErrorSnackbar(error.getMessageRes());
                }
            });
        }
    }

    public void attachCodeAndEmail(String code, String email) {
        Log.e("CodeChecker", "onSetupFinished: email : " + email);
        this.code = code;
        this.email = email;
        // The card title is set as soon as the email is known.
        getView().setCardTitle(email);
    }
}
