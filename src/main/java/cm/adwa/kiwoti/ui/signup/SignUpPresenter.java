/*
 * Holds the sign-up logic behind SignUpView. It loads civilities from local storage or the server,
 * validates each step's input in a fixed order, calls the data manager's remote methods and turns
 * their callbacks into view calls. The flow runs loadCivilities, then optionally checkTravelerCode
 * to prefill the form, then createTmpUser for the first step, and then verifyTmpUser and addUser
 * for the second. Loading is shown before each remote call and hidden in its callbacks, except
 * that a verified code leaves it shown until addUser finishes.
 */
package cm.adwa.kiwoti.ui.signup;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.network.orm.PersonORM;
import cm.adwa.kiwoti.utils.Utils;

import com.google.gson.Gson;

import network.rest.client.ResponseCallback;
import network.rest.client.ApiError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SignUpPresenter<V extends SignUpView> extends BasePresenter<V> {
    /**
     * Set once traveler data has been shown. It is read only when the switch is turned off, to
     * decide whether the prefilled form must be cleared.
     */
    private boolean travelerCodeFound=false;
    SignUpPresenter(V view) {
        super(view);
    }
    // Add the user with API call
    private void addUser(String code,String email,String password,String birthday){
        getDataManager().doRemoteAddUser(code, email, password, birthday, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // The user has been registered successfully
                getView().hideLoading();
                // Show account created dialog
                getView().showAccountCreated(email);

            }

            @Override
            public void onError(ApiError error) {
                getView().hideLoading();
                getView().showErrorSnackbar(error.getMessageRes());
            }
        });
    }

    public void finishSignUp() {
        // Action the view to finish the activity
        getView().finishAllActivities();
        getView().showSuccessSnackbar(R.string.you_can_now_login);
    }

    /**
     * Uses the locally stored civilities when any exist. Otherwise it fetches them, parses the
     * JSON array with Gson into Civility objects, stores them, and shows the first step only if
     * the store reports more than zero rows.
     */
    public void loadCivilities() {
        ArrayList<Civility> civilities = getDataManager().getAllCivilities();
        if(civilities.size()==0){
            getView().showLoading();
            getDataManager().doRemoteGetCivilities(new ResponseCallback<JSONArray>() {
                @Override
                public void onSuccess(JSONArray data) {
                    getView().hideLoading();

                    Gson gson = new Gson();
                    Civility[] orms = gson.fromJson(data.toString(), Civility[].class);
                    ArrayList<Civility> ormArrayList = new ArrayList<>(Arrays.asList(orms));

                    if(getDataManager().createMultipleCivilities(ormArrayList) > 0)
                         getView().showCivilities(ormArrayList) ;
                    else getView().showErrorSnackbar(null);
                }

                @Override
                public void onError(ApiError error) {
                    getView().hideLoading();
                    // A fetch error uses showError, whose dialog finishes the activity, because
                    // the first step cannot be built without civilities.
                    getView().showError(error.getMessageRes());
                }
            });
        }
        else{
            getView().showCivilities(civilities);
        }
    }

    /**
     * Reached when the birthday field is clicked; the view's showNoCivilitiesFound opens the
     * birthday picker.
     */
    public void onCivilitiesEmpty() {
        getView().showNoCivilitiesFound();
    }

    public void setBirthdate(int year, int month, int day) {
        getView().showBirthdate(year, month, day);
    }

    public void dismissLoading() {
        getView().finishAllActivities();
    }

    // Get traveler data for the code if it is a valid value
    public void checkTravelerCode(String code) {

        // An empty code stops here with an error. Otherwise the switch is kept checked, loading is
        // shown and the server is asked for the traveler's record.
        if(Utils.isEmpty(code)) getView().showTravelerCodeEmpty();
        else{
            getView().setTravelerCodeChecked(true);
            getView().showLoading();
            getDataManager().doRemoteTravelerCodeCheck(code, new ResponseCallback<JSONArray>() {
                @Override
                public void onSuccess(JSONArray data) {
                    getView().hideLoading();
                    // An empty array means no traveler has this code. Otherwise only the first
                    // element is used, and its pednai date is converted by
                    // Utils.convertDateToTimestamp for the form.
                    if(data.length()==0) getView().showTravelerCodeInvalid();
                    else{
                        getView().showTravelerCodeValid();
                        try {
                            JSONObject object  = data.getJSONObject(0);
                            PersonORM orm = new Gson().fromJson(object.toString(),PersonORM.class);
                            long birthday = Utils.convertDateToTimestamp(orm.getPednai());
                            getView().showTravelerData(orm,birthday);
                           travelerCodeFound = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().showErrorSnackbar(e.getMessage());
                        }

                    }
                }

                @Override
                public void onError(ApiError error) {
                    getView().hideLoading();
                    // A RETURN_FALSE_ERROR from the API is reported as an invalid code rather than
                    // as a generic error.
                    if(error.getType()== ApiError.ErrorType.RETURN_FALSE_ERROR)
                        getView().showTravelerCodeInvalid();
                    else getView().showErrorSnackbar(error.getMessageRes());
                }
            });


        }


    }

    public void createTmpUser(Civility civility, String lName, String fName, String cni, String country, String phone, String email, long birthday) {
        // Checks the fields in this order: last name, first name, birthday, CNI, country, phone,
        // email presence, then email format. Only the first failure is reported, and a birthday of
        // 0 means none was picked.
        if(Utils.isEmpty(lName)) getView().showLastNameRequired();
        else if(Utils.isEmpty(fName)) getView().showFirstNameRequired();
        else if(birthday == 0) {
            getView().showBirthdayRequired();
            getView().showErrorSnackbar(R.string.field_required);
        }
        else if(Utils.isEmpty(cni)) getView().showCniRequired();
        else if(Utils.isEmpty(country)) getView().showCountryRequired();
        else if(Utils.isEmpty(phone)) getView().showPhoneRequired();
        else if(Utils.isEmpty(email)) getView().showEmailRequired();
        else if(!Utils.isValidEmail(email)) getView().showEmailInvalid();
        else{
            // The data are correct send the request form
            getView().showLoading();
                // country must contain '(' because only the trimmed text before it is sent, so
                // "Name (AB)" gives "Name". Without '(' indexOf returns -1 and substring throws
                // StringIndexOutOfBoundsException.
                String countryName = country.substring(0,country.indexOf("(")).trim();
                getDataManager().doRemoteCreateTmpUser(lName, fName,
                        email, phone, countryName,
                        cni, civility, new ResponseCallback<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                getView().hideLoading();
                                try {
                                    // Status OK leads to the second step and PRESENT to the
                                    // user-exists dialog. Any other value throws
                                    // IllegalArgumentException, which the JSONException catch does
                                    // not handle.
                                    String status = data.getString("status");
                                    switch (status){
                                        case "OK":
                                            //Go to the next step (SMS verification step)
                                            Person tmpPerson = new Person();
                                            // The person carries the same form values except
                                            // country, which keeps only the text between the
                                            // parentheses, so "Name (AB)" gives "AB".
                                            tmpPerson.setCivility(civility);
                                            tmpPerson.setlName(lName);
                                            tmpPerson.setfName(fName);
                                            tmpPerson.setCni(cni);
                                            // Keep the part between the parentheses
                                            tmpPerson.setCountry(country.substring(country.indexOf("(")+1,country.indexOf(")")));
                                            tmpPerson.setPhone(phone);
                                            tmpPerson.setEmail(email);
                                            tmpPerson.setBirthday(birthday);
                                            // Go to the next step
                                            getView().showSecondStep(tmpPerson);
                                            break;
                                        case "PRESENT":
                                            // Utilisateur déjà existant
                                            getView().showUserExists(email,phone);
                                            break;
                                        default: throw new IllegalArgumentException("Incorrect status : "+ status);


                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    getView().showErrorSnackbar(e.getMessage());
                                }

                            }

                            @Override
                            public void onError(ApiError error) {
                                getView().hideLoading();
                                getView().showErrorSnackbar(error.getMessageRes());
                            }
                        });

        }
    }

    public void onStepCancelled() {
        getView().showRegisterForm();
    }

    /**
     * Closes the code input and unchecks the switch. If the switch was checked, that change
     * triggers onTravelerCodeToggled(false) through the switch's listener.
     */
    public void onTravelerCodeMissing() {
        // set the travelerCodeSwitch to UNCHECKED
        getView().hideTravelerCode();
        getView().setTravelerCodeChecked(false);
    }

    public void requestCancel() {
        getView().confirmCancel();
    }

    /**
     * Validates the code, then the password, then that the confirmation matches. Only then does it
     * ask the server whether a temporary user exists for this code and the person's phone.
     */
    public void verifyTmpUser(String code, String password, String pwdConfirm, Person person) {
        if(Utils.isEmpty(code)) getView().showCodeRequired();
        else if(Utils.isEmpty(password)) getView().showConfirmRequired();
        else if(!password.equals(pwdConfirm)) getView().showCodeMismatch();
        else{
            getView().hideKeyboard();
            // All is ok verify the user directly
            getView().showLoading();
            getDataManager().doRemoteVerityIfTmpUserExists(code, person.getPhone(), new ResponseCallback<Integer>() {
                @Override
                public void onSuccess(Integer data) {
                    // Only a result of 1 counts as verified; any other value shows the
                    // code-not-verified error. The birthday millis are formatted as yyyy-MM-dd in
                    // the default time zone, with Locale.US giving ASCII digits.
                    if(data==1){

                        String birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                .format(new Date(person.getBirthday()));
                    addUser(code,person.getEmail(),password,birthday);
                    }
                    else{
                        getView().hideLoading();
                        getView().showCodeNotVerified();
                    }
                }

                @Override
                public void onError(ApiError error) {
                    getView().hideLoading();
                    getView().showErrorSnackbar(error.getMessageRes());
                }
            });

        }
    }

    /**
     * Turning the switch on opens the code input. Turning it off clears the form only when a
     * traveler record has filled it.
     */
    public void onTravelerCodeToggled(boolean on) {
        if(on){
            // User want to use traveler code
            getView().enableTravelerCode();
        }
        else{
            // User don't want to use traveler code, then :
            // If an info from traveler code were filled in the form, clear the form
            if(travelerCodeFound)getView().showTravelerCodeRequired();
            // else do nothing
        }
    }


    public void onCancelConfirmed() {
        getView().finishAllActivities();
    }
}
