/*
 * Validates the recovery email, asks the data manager to check it remotely, and turns the reply
 * into calls on ForgotView. verifyEmail wraps the request in a loading state, while showEmail just
 * forwards the initial address to the view.
 */
package cm.adwa.kiwoti.ui.signin.forgot;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.utils.Utils;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ForgotPresenter extends BasePresenter {

    ForgotPresenter(ForgotView view) {
        super(view);
    }

    public void verifyEmail(String email) {
        // Invalid addresses stop here, without any network call.
        if (!Utils.isValidEmail(email))
            ((ForgotView) getView()).showInvalidEmailError();
        else {
            ((ForgotView) getView()).hideLoading();
            ((ForgotView) getView()).showLoading();
            // The callback captures email so the same address can be passed on to the code
            // checker.
            getDataManager().doRemoteVerifyUserInformation(
                    email, new ResponseCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            ((ForgotView) getView()).hideLoading();
                            // An Integer reply is treated as an unrecognised address. Any other
                            // reply is cast to a JSON object holding the recovery code: for
                            // example, {"code":"X7"} leads to openCodeChecker("X7", email).
                            if (result instanceof Integer) {
                                ((ForgotView) getView()).showErrorSnackbar(R.string.not_recognized_address_email);
                            } else {
                                try {
                                    String code = ((JSONObject) result).getString("code");
                                    ((ForgotView) getView()).openCodeChecker(code, email);
                                } catch (JSONException e) {
                                    // A reply with no "code" string ends here, and the exception
                                    // message is shown to the user.
                                    e.printStackTrace();
                                    ((ForgotView) getView()).showErrorSnackbar(e.getMessage());
                                }
                            }
                        }

                        // A failed request clears the loading state and then shows the error's
                        // string resource.
                        @Override
                        public void onError(ApiError error) {
                            ((ForgotView) getView()).hideLoading();
                            ((ForgotView) getView()).showErrorSnackbar(error.getMessageRes());
                        }
                    }
            );
        }
    }

    public void showEmail(String email) {
        ((ForgotView) getView()).setEmail(email);
    }
}
