/*
 * Logic for the profile edit screen. It validates input, uses the data manager for stored and
 * remote data, and drives the screen only through ProfileEditView, cast from getView. Validation
 * rules are checked in a fixed order, and only the first failure is reported on each attempt.
 * After a remote profile update succeeds, both the person in preferences and the stored person
 * with the same id are updated with identical values. Civilities are fetched remotely only when
 * none are stored, and either way the form is filled through showProfile.
 */
package cm.adwa.kiwoti.ui.account.profile.edit;

import android.util.Log;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.utils.Utils;

import com.google.gson.Gson;

import network.rest.client.ApiError;

import network.rest.client.ResponseCallback;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

class ProfileEditPresenter extends BasePresenter {
    private static final String TAG = "a";

    /**
     * Every method casts getView back to ProfileEditView, so the view passed here must implement
     * it.
     */
    ProfileEditPresenter(ProfileEditView view) {
        super(view);
    }

    public void openDatePicker() {
        ((ProfileEditView) getView()).showDatePicker();
    }

    public void onDateSet(int year, int month, int dayOfMonth) {
        ((ProfileEditView) getView()).updateBirthday(year, month, dayOfMonth);
    }

    /**
     * Cancel closes the screen through the view's finishAllActivities without saving anything.
     */
    public void onCancelClicked() {
        ((ProfileEditView) getView()).finishAllActivities();
    }

    public void onChangePasswordClicked() {
        ((ProfileEditView) getView()).showPasswordDialog();
    }

    /**
     * Checks run in this order: last name, first name, birthday (0 means none was picked), CNI,
     * then phone. Phone is optional: an empty phone passes, and a non-empty one must pass
     * isValidSimplePhone. For example, a filled last name with an empty first name reports only
     * the first-name error.
     */
    public void updateProfile(Civility selectedItem, final String lastName, final String firstName,
                              final String cni, String phone, final long birthday) {
        if (Utils.isEmpty(lastName)) {
            ((ProfileEditView) getView()).showLastNameRequired();
        } else if (Utils.isEmpty(firstName)) {
            ((ProfileEditView) getView()).showFirstNameRequired();
        } else if (birthday == 0) {
            ((ProfileEditView) getView()).showBirthdayRequired();
            ((ProfileEditView) getView()).showErrorSnackbar(R.string.field_required);
        } else if (Utils.isEmpty(cni)) {
            ((ProfileEditView) getView()).showCniRequired();
        } else if (!Utils.isEmpty(phone) && !Utils.isValidSimplePhone(phone)) {
            ((ProfileEditView) getView()).showInvalidPhone();
        } else {
            ((ProfileEditView) getView()).showLoading();
            // Loading is shown before the call, and both callbacks hide it before doing anything
            // else.
            getDataManager().doRemoteUpdateUser(lastName, firstName, cni, phone, birthday, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String content) {
                    ((ProfileEditView) getView()).hideLoading();
                    // Only a body equal to "ok", ignoring case, counts as success; any other body
                    // shows the failure message and leaves local data untouched.
                    if (content.equalsIgnoreCase("ok")) {
                        // The preferences copy is updated first. Its person id is then used to
                        // load and update the stored person record.
                        Person person = getDataManager().getPersonFromPrefs();
                        person.setlName(lastName);
                        person.setfName(firstName);
                        person.setCni(cni);
                        person.setPhone(phone);
                        person.setBirthday(birthday);
                        getDataManager().savePersonToPrefs(person);
                        Person myPerson = getDataManager().getPersonByPersonId(person.getPersonId());
                        myPerson.setlName(lastName);
                        myPerson.setfName(firstName);
                        myPerson.setCni(cni);
                        myPerson.setPhone(phone);
                        myPerson.setBirthday(birthday);
                        getDataManager().updatePerson(myPerson);
                        ((ProfileEditView) getView()).showToast(R.string.successful);
                        ((ProfileEditView) getView()).setResultOk();
                        ((ProfileEditView) getView()).finishAllActivities();
                    } else {
                        ((ProfileEditView) getView()).showErrorSnackbar(R.string.failed);
                    }
                }

                @Override
                public void onError(ApiError error) {
                    ((ProfileEditView) getView()).hideLoading();
                    ((ProfileEditView) getView()).showErrorSnackbar(error.getMessageRes());
                }
            });
        }
    }

    public void onPasswordDialogCloseClicked() {
        dismissPasswordDialog();
    }

    public void dismissPasswordDialog() {
        ((ProfileEditView) getView()).dismissPasswordDialog();
    }

    /**
     * Checks run in this order: old password empty, new password empty, new password not equal to
     * the confirmation (case-sensitive), then the MD5 of the old password against the stored
     * password. For example, "abc" with confirmation "abC" reports a mismatch. The remote call is
     * made only if all checks pass.
     */
    public void updatePassword(String oldPassword, final String newPassword, String confirmation) {
        if (Utils.isEmpty(oldPassword)) {
            ((ProfileEditView) getView()).showOldPasswordRequired();
        } else if (Utils.isEmpty(newPassword)) {
            ((ProfileEditView) getView()).showNewPasswordRequired();
        } else if (!newPassword.equals(confirmation)) {
            ((ProfileEditView) getView()).showPasswordsNotMatching();
        } else if (!Utils.encryptToMD5(oldPassword).equals(getDataManager().getPersonPassword())) {
            Log.e(TAG, "onPasswordDialogEditBtnClicked: old password does not match");
            ((ProfileEditView) getView()).showInvalidOldPassword();
        } else {
            ((ProfileEditView) getView()).showLoading();
            ((ProfileEditView) getView()).hideKeyboard();
            // Sends the old and new passwords as typed, together with the person from preferences.
            getDataManager().doRemoteUpdatePassword(oldPassword, newPassword,
                    getDataManager().getPersonFromPrefs(),
                    new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(String content) {
                            ((ProfileEditView) getView()).hideLoading();
                            // On "ok" the dialog closes and Utils.crypt of the new password
                            // becomes the stored password. On any other body, the dialog stays
                            // open with a failure toast.
                            if (content.equalsIgnoreCase("ok")) {
                                ((ProfileEditView) getView()).dismissPasswordDialog();
                                ((ProfileEditView) getView()).showToast(R.string.successful);
                                getDataManager().savePersonPassword(Utils.crypt(newPassword));
                            } else {
                                ((ProfileEditView) getView()).showToast(R.string.failed);
                            }
                        }

                        @Override
                        public void onError(ApiError error) {
                            ((ProfileEditView) getView()).hideLoading();
                            ((ProfileEditView) getView()).showToast(error.getMessageRes());
                        }
                    });
        }
    }

    /**
     * Whether civilities are stored decides whether a network fetch happens; in both paths
     * showProfile receives the civilities read back from storage and the person from preferences.
     */
    public void loadCivilities() {
        int nbCivilities = getDataManager().getAllCivilities().size();
        if (nbCivilities == 0) {
            ((ProfileEditView) getView()).showLoading();
            getDataManager().doRemoteGetCivilities(new ResponseCallback<JSONArray>() {
                @Override
                public void onSuccess(JSONArray content) {
                    ((ProfileEditView) getView()).hideLoading();
                    Gson gson = new Gson();
                    Civility[] civilities = gson.fromJson(content.toString(), Civility[].class);
                    ArrayList<Civility> newCivilities = new ArrayList<>(Arrays.asList(civilities));
                    // The parsed array is not shown directly: civilities are shown only if storing
                    // them reports a positive count, and the list is then re-read from storage.
                    if (getDataManager().createMultipleCivilities(newCivilities) > 0) {
                        ArrayList<Civility> allCivilities = getDataManager().getAllCivilities();
                        ((ProfileEditView) getView()).showProfile(allCivilities, getDataManager().getPersonFromPrefs());
                    } else {
                        ((ProfileEditView) getView()).showErrorSnackbar(null);
                    }
                }

                // Without civilities the form cannot be shown, so the error dialog ends the
                // screen.
                @Override
                public void onError(ApiError error) {
                    ((ProfileEditView) getView()).hideLoading();
                    ((ProfileEditView) getView()).showErrorAndFinish(error.getMessageRes());
                }
            });

        } else {
            ArrayList<Civility> allCivilities = getDataManager().getAllCivilities();
            ((ProfileEditView) getView()).showProfile(allCivilities, getDataManager().getPersonFromPrefs());
        }
    }
}
