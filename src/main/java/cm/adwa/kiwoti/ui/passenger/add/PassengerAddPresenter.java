/*
 * Holds the add and edit passenger logic behind PassengerAddView. It decides the mode, loads
 * civilities from the data manager or fetches them remotely when none are stored, validates and
 * saves the form, and verifies traveler codes remotely. onSetup must run first, because it sets
 * isEditMode, which submit and the close paths rely on. A traveler code is attached to the saved
 * person only after checkTravelerCode succeeds. Switching the traveler-code switch off afterwards
 * clears the form and forgets the verification.
 */
package cm.adwa.kiwoti.ui.passenger.add;

import android.util.Log;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.network.orm.PersonORM;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.utils.Utils;

import com.google.gson.Gson;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PassengerAddPresenter<V extends PassengerAddView> extends BasePresenter<V> {

    /**
     * Set by onSetup: true when a person was passed in.
     */
    private boolean isEditMode;
    /**
     * The code from the last successful lookup. It is used only while travelerCodeVerified is
     * true.
     */
    private String travelerCode;
    private boolean travelerCodeVerified = false;

    PassengerAddPresenter(V view) {
        super(view);
    }

    /**
     * Back, cancel and close all leave the screen the same way a finished submit does, without
     * saving.
     */
    public void onBackRequested() {
        getView().finishAfterSubmit(isEditMode);
    }

    public void onBirthdayClicked() {
        getView().showBirthdayPicker();
    }

    public void onDatePicked(int year, int month, int dayOfMonth) {
        getView().onBirthdayPicked(year, month, dayOfMonth);
    }

    public void onCancelClicked() {
        onCloseClicked();
    }

    public void onCloseClicked() {
        getView().finishAfterSubmit(isEditMode);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: last name, birthday (0 means
     * unset), CNI, phone, then email. Phone is required and must pass the simple-phone check,
     * while email may be empty. On success, edit mode updates the passed person in place and a new
     * passenger is built fresh. A failed save, meaning no rows updated or null from addPerson,
     * shows a generic error and keeps the screen open.
     */
    public void submit(Person person, Civility civility, String lastname, String firstname,
                       String cni, String phone, long birthday, String email) {
        if (Utils.isEmpty(lastname)) {
            getView().showLastNameError();
        } else if (birthday == 0) {
            getView().showBirthdayError();
            getView().showErrorSnackbar(R.string.field_required);
        } else if (Utils.isEmpty(cni)) {
            getView().showCniRequiredError();
        } else if ((!Utils.isEmpty(phone) && !Utils.isValidSimplePhone(phone)) || Utils.isEmpty(phone)) {
            getView().showInvalidPhoneError();
        } else if ((!Utils.isEmpty(email) && !Utils.isValidEmail(email))) {
            getView().showInvalidEmailError();
        } else {
            if (isEditMode) {
                person.setCivility(civility);
                person.setlName(lastname);
                person.setfName(firstname);
                person.setCni(cni);
                person.setPhone(phone);
                person.setBirthday(birthday);
                person.setEmail(email);
                // Without a verified lookup, the traveler code the person already holds is left as
                // it is.
                if (travelerCodeVerified)
                    person.setTravelerCode(travelerCode);
                if (getDataManager().updatePerson(person) > 0) {
                    getView().setResultOk();
                    getView().finishAfterSubmit(isEditMode);
                } else
                    getView().showErrorSnackbar((String) null);
            } else {
                Person p = new Person();
                p.setCivility(civility);
                p.setlName(lastname);
                p.setfName(firstname);
                p.setCni(cni);
                p.setPhone(phone);
                p.setEmail(email);
                if (travelerCodeVerified)
                    p.setTravelerCode(travelerCode);
                p.setBirthday(birthday);
                if (getDataManager().addPerson(p) != null) {
                    getView().setResultOk();
                    getView().finishAfterSubmit(isEditMode);
                } else
                    getView().showErrorSnackbar((String) null);
            }
        }
    }

    /**
     * Email becomes read-only when the passenger's traveler code equals that of the person stored
     * in preferences. A saved passenger (non-zero id) with any traveler code gets its identity
     * fields locked. Civilities come from the local store. When the store is empty they are
     * fetched, stored and read back before populateForm, and a fetch error closes the screen.
     */
    public void onSetup(final Person person) {

        Log.d("onSetupFinished", new Gson().toJson(person));

        if (person != null && person.getTravelerCode() != null &&
                getDataManager().getPersonFromPrefs() != null &&
                person.getTravelerCode().equals(getDataManager().getPersonFromPrefs().getTravelerCode())) {
            getView().disableEmailInput();
        }

        if (person != null && person.getTravelerCode() != null && person.getPersonId() != 0) {
            getView().lockFormFields();
        }

        isEditMode = person != null;

        if (getDataManager().getAllCivilities().size() == 0) {
            getView().showLoading();
            getDataManager().doRemoteGetCivilities(new ResponseCallback<JSONArray>() {
                @Override
                public void onSuccess(JSONArray object) {
                    getView().hideLoading();
                    Gson gson = new Gson();
                    Civility[] civilityArray = gson.fromJson(object.toString(), Civility[].class);
                    ArrayList<Civility> civilities = new ArrayList<>(Arrays.asList(civilityArray));
                    // populateForm receives the list read back from the store, not the parsed
                    // array. If nothing was stored, an error is shown and the form is left
                    // unpopulated.
                    if (getDataManager().createMultipleCivilities(civilities) > 0) {
                        getView().populateForm(isEditMode, getDataManager().getAllCivilities(),
                                person != null ? person.getBirthday() : 0);
                    } else {
                        getView().showErrorSnackbar((String) null);
                    }
                }

                @Override
                public void onError(ApiError apiError) {
                    getView().hideLoading();
                    getView().showErrorAndFinish(apiError.getMessageRes());
                }
            });
        } else {
            getView().populateForm(isEditMode, getDataManager().getAllCivilities(),
                    person != null ? person.getBirthday() : 0);
        }
    }

    public void onTravelerCodeCancel() {
        getView().dismissTravelerCodeDialog();
        // Unchecking the switch fires its listener, so onTravelerCodeToggled(false) also runs and
        // clears the form if a code had been verified earlier.
        getView().setTravelerCodeChecked(false);
    }

    public void checkTravelerCode(final String travelerCode) {
        // The code is stored only after a successful lookup; it is saved only once
        // travelerCodeVerified is true.
        if (Utils.isEmpty(travelerCode)) {
            getView().showTravelerCodeRequiredError();
        } else {
            getView().setTravelerCodeChecked(true);
            getView().showLoading();
            getDataManager().doRemoteTravelerCodeCheck(travelerCode, new ResponseCallback<JSONArray>() {
                @Override
                public void onSuccess(JSONArray object) {
                    getView().hideLoading();
                    // An empty array means no traveler has that code. Otherwise only the first
                    // record is used.
                    if (object.length() == 0) {
                        getView().showInvalidCodeMessage();
                    } else {
                        getView().dismissTravelerCodeDialog();
                        try {
                            JSONObject jsonObject = object.getJSONObject(0);
                            Gson gson = new Gson();
                            PersonORM personORM = gson.fromJson(jsonObject.toString(), PersonORM.class);
                            long birthday = Utils.convertDateToTimestamp(personORM.getPednai());
                            getView().fillFromPersonOrm(personORM, birthday);
                            // Recorded only after the fields have been filled without a JSON
                            // error.
                            PassengerAddPresenter.this.travelerCode = travelerCode;
                            travelerCodeVerified = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showToast(e.getMessage());
                        }

                    }
                }

                @Override
                public void onError(ApiError apiError) {
                    getView().hideLoading();
                    // A RETURN_FALSE_ERROR is reported as an invalid code inside the dialog. Any
                    // other error shows its message as a toast.
                    if (apiError.getType() == ApiError.ErrorType.RETURN_FALSE_ERROR) {
                        getView().showInvalidCodeMessage();
                    } else {
                        getView().showToast(apiError.getMessageRes());
                    }
                }
            });
        }
    }

    public void onTravelerCodeToggled(boolean isChecked) {
        if (isChecked) {
            getView().showTravelerCodeDialog();
        } else {
            // Switching off clears the fields only when they came from a verified code.
            // travelerCodeVerified is then reset.
            if (travelerCodeVerified) {
                getView().clearForm();
                travelerCodeVerified = false;
            }
        }
    }
}
