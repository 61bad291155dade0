/*
 * Validates the login form, signs the user in remotely, and then loads the reference data the app
 * needs before opening the main screen. Each step is a remote call whose success callback stores
 * the result through the data manager and starts the next call: civilities (only when none are
 * stored), sign-in, train stations, train classes, passengers, bus agencies, bus classes, bus
 * stations. Every error callback hides the progress and shows the error message, which ends the
 * chain. The isSameUser flag is set in validateAndSignIn and read in the sign-in callback to
 * decide how much local data to wipe.
 */
package cm.adwa.kiwoti.ui.signin;

import android.util.Log;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.data.db.bus.entity.BusAgency;
import cm.adwa.kiwoti.data.db.bus.entity.BusClass;
import cm.adwa.kiwoti.data.db.bus.entity.BusStation;
import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Clazz;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.db.train.entity.Station;
import cm.adwa.kiwoti.utils.Utils;
import cm.adwa.kiwoti.workers.PassengerWorker;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SignInPresenter extends BasePresenter<SignInView> {

    private static final String TAG = "c";
    DateFormat dateFormat = DateFormat.getDateTimeInstance();
    /**
     * True when the entered email equals the previously connected user. It is set on every
     * validateAndSignIn call, including calls that then fail validation.
     */
    private boolean isSameUser;

    SignInPresenter(SignInView signInView) {
        super(signInView);
    }

    private void fetchBusAgencies() {
        getDataManager().doRemoteFetchBusAgencies(new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray data) {
                BusAgency[] busAgencys = new Gson().fromJson(data.toString(), BusAgency[].class);
                getDataManager().insertMultipleBusAgency(busAgencys);
                // Bus classes are requested only after the agencies are stored, which keeps the
                // chain strictly sequential.
                fetchBusClasses();
            }

            @Override
            public void onError(ApiError apiEror) {
                getView().hideProgress();
                getView().showErrorSnackbar(apiEror.getMessage());
            }
        });
    }

    private void fetchBusClasses() {
        getDataManager().doRemoteFetchBusClasses(new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray data) {
                BusClass[] busClasses = new Gson().fromJson(data.toString(), BusClass[].class);
                getDataManager().insertMultipleBusClasses(busClasses);
                fetchBusStations();
            }

            @Override
            public void onError(ApiError apiEror) {
                getView().hideProgress();
                getView().showErrorSnackbar(apiEror.getMessage());
            }
        });
    }

    private void fetchBusStations() {
        getDataManager().doRemoteFetchBusStations(new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray data) {
                BusStation[] busStations = new Gson().fromJson(data.toString(), BusStation[].class);

                getDataManager().insertMultipleBusStations(busStations);
                // Last step of the chain. The logged-in flag is written only after every download
                // has succeeded, and a failed preference write throws instead of going on to the
                // main screen.
                if (!getDataManager().setUserIsLogged(true)) {
                    throw new AssertionError("Can't write to prefs");
                }
                Log.i("started:ended ", dateFormat.format(System.currentTimeMillis()));
                getView().navigateToMain();
            }

            @Override
            public void onError(ApiError apiEror) {
                getView().hideProgress();
                getView().showErrorSnackbar(apiEror.getMessage());
            }
        });
    }

    private void fetchClasses() {
        getDataManager().doRemoteGetClasses(new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray data) {
                Log.d("clasz", data.toString());
                Clazz[] alltrainsCls = new Gson().fromJson(data.toString(), Clazz[].class);
                for (Clazz trainClass : alltrainsCls) {
                    getDataManager().createClazz(trainClass);
                }
                // Classes are inserted one at a time before the passenger download starts.
                fetchPassengers();
            }

            @Override
            public void onError(ApiError error) {
                getView().hideProgress();
                getView().showErrorSnackbar(error.getMessage());
            }
        });
    }

    private void fetchPassengers() {
        Log.i("started:s ", dateFormat.format(System.currentTimeMillis()));
        getView().showProgress();
        // Passengers are requested for the email of the person saved to prefs during sign-in, so
        // this must run after performSignIn has stored that person.
        getDataManager().doRemoteFetchUserPassengers(getDataManager().getPersonFromPrefs().getEmail(), new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray data) {
                ArrayList<Person> persons = new ArrayList<>();
                JSONObject personObj;
                // Each array entry becomes a Person, and a key missing from the object leaves that
                // field unset. An entry that throws JSONException is left out of the list with its
                // message shown, and the loop goes on with the next entry.
                for (int i = 0; i < data.length(); i++) {
                    try {
                        personObj = data.getJSONObject(i);
                        Person person = new Person();
                        if (personObj.has("kzpersid")) {
                            person.setPersonId(personObj.getLong("kzpersid"));
                        }

                        if (personObj.has("penomp")) {
                            person.setfName(personObj.getString("penomp"));
                        }

                        if (personObj.has("penomf")) {
                            person.setlName(personObj.getString("penomf"));
                        }

                        if (personObj.has("peccni")) {
                            person.setCni(personObj.getString("peccni"));
                        }

                        if (personObj.has("pemail")) {
                            person.setEmail(personObj.getString("pemail"));
                        }

                        if (personObj.has("petele")) {
                            person.setPhone(personObj.getString("petele"));
                        }

                        if (personObj.has("pednai")) {
                            person.setBirthday(Utils.convertDateToTimestamp(personObj.getString("pednai")));
                        }

                        if (personObj.has("pecivi")) {
                            // The code is resolved against the local civility table, which
                            // validateAndSignIn makes sure is filled before signing in.
                            person.setCivility(getDataManager().getCivilityByCode(personObj.getString("pecivi")));
                        }

                        if (personObj.has("pefide")) {
                            person.setTravelerCode(personObj.getString("pefide"));
                        }
                        persons.add(person);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getView().showErrorSnackbar(e.getMessage());
                    }
                }
                // The bus download is started before the parsed passengers are handed to
                // PassengerWorker.schedulePersons. The list may hold fewer entries than the
                // response when some entries failed to parse.
                fetchBusAgencies();
                PassengerWorker.schedulePersons(persons);
            }

            @Override
            public void onError(ApiError error) {
                getView().hideProgress();
                getView().showErrorSnackbar(error.getMessage());
            }
        });
    }

    private void fetchStations() {
        // Progress is shown again here because the civilities download hides it before sign-in
        // continues.
        getView().showProgress();
        Log.i("started: ", dateFormat.format(System.currentTimeMillis()));
        getDataManager().doRemoteGetStations(new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray data) {
                Station[] stations = new Gson().fromJson(data.toString(), Station[].class);
                // insert stations into local db

                for (Station station : stations) {
                    getDataManager().createStation(station);
                }
                // Classes are requested only after every station has been written.
                fetchClasses();
            }

            @Override
            public void onError(ApiError error) {
                getView().hideProgress();
                getView().showErrorSnackbar(error.getMessage());
            }
        });
    }

    private void performSignIn(final String email, final String password) {
        getDataManager().doRemoteUserSignIn(email, password, getDataManager().getKeyDeviceToken(), new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    Object personInfoObj = data.get("person");
                    // The server signals rejected credentials with an Integer in place of the
                    // person object; any other value is cast to JSONObject below.
                    if (personInfoObj instanceof Integer) {
                        getView().showInvalidCredentials();
                    } else {
                        // The hashed password is saved only once the credentials are accepted.
                        getDataManager().savePersonPassword(Utils.crypt(password));
                        JSONObject personInfo = (JSONObject) personInfoObj;
                        Person person = new Person();
                        // Each getX call throws JSONException when its key is absent. That jumps
                        // to the catch below, which stops the chain with an error snackbar. The
                        // email is taken from the form, not from the response.
                        person.setPersonId(personInfo.getInt("personId"));
                        person.setTravelerCode(personInfo.getString("fidelityCode"));
                        person.setlName(personInfo.getString("name"));
                        person.setfName(personInfo.getString("firstName"));
                        person.setCivility(getDataManager().getCivilityByCode(personInfo.getString("civility")));
                        Log.e(TAG, "onSuccess: civility : " + person.getCivility());
                        person.setCountryCode(personInfo.getString("phoneCode"));
                        person.setPhone(personInfo.getString("phoneNumber"));
                        person.setCni(personInfo.getString("cniCode"));
                        person.setEmail(email);
                        person.setBirthday(Utils.convertDateToTimestamp(personInfo.getString("birthDate")));
                        getView().showSuccessSnackbar(R.string.initialization);
                        if (!getDataManager().savePersonToPrefs(person)) {
                            throw new AssertionError("Can't write to prefs");
                        }
                        // A different user causes all local data to be wiped. The person has to be
                        // saved again after the wipe, and the full station download runs. The same
                        // user keeps the prefs and reloads the train data and passengers.
                        if (!isSameUser) {
                            Log.d("hit1", "Yes got hit here");
                            getDataManager().cleanAppData();
                            getDataManager().savePersonToPrefs(person);
                        } else {
                            Log.d("hit2", "Yes got hit here");
                            getDataManager().cleanTrainDatabaseData();
                        }
                        // The signed-in person is added to the local person table after any wipe,
                        // so the wipe cannot delete it.
                        getDataManager().addPerson(person);
                        // Starts the download chain; from here each step's success calls the next.
                        fetchStations();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().showErrorSnackbar(e.getMessage());
                }
            }

            @Override
            public void onError(ApiError error) {
                getView().hideProgress();
                getView().showErrorSnackbar(error.getMessage());
            }
        });
    }


    public void validateAndSignIn(final String email, final String password) {
        // Computed from the raw email before any validation runs.
        isSameUser = email.equals(getDataManager().getPreviouslyConnected());

        // Login rules, in order. An empty login means the email is required. A login longer than 6
        // characters that contains "@" must pass Utils.isValidEmail, or it is an invalid email. A
        // login shorter than 6 characters that is not a valid email is an invalid code. Exactly 6
        // characters skips both checks. For example, "abc" gets the code error when the email
        // check rejects it, "user@host" (9 characters) is checked as an email, and "12345678" (8
        // characters, no "@") goes straight to the password check.
        if (Utils.isEmpty(email)) {
            getView().showEmailRequired();
        } else if (email.length() > 6 && email.contains("@") && !Utils.isValidEmail(email)) {

            getView().showInvalidEmail();
        } else if (email.length() < 6 && !Utils.isValidEmail(email)) {
            getView().showInvalidCode();

        } else if (Utils.isEmpty(password)) {

            getView().showPasswordRequired();
        } else {
            getView().showProgress();
            // Civilities are downloaded first only when the local table is empty, because the
            // civility code in the sign-in response is resolved against that table; otherwise
            // sign-in starts at once.
            if (getDataManager().getAllCivilities().size() == 0)
                getDataManager().doRemoteGetCivilities(new ResponseCallback<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray data) {
                        getView().hideProgress();

                        Civility[] civilities = new Gson().fromJson(data.toString(), Civility[].class);
                        ArrayList<Civility> civilityList = new ArrayList<>(Arrays.asList(civilities));
                        long ids = getDataManager().createMultipleCivilities(civilityList);
                        // Sign-in continues only when the insert returned a positive value;
                        // otherwise the error snackbar is shown with a null message.
                        if (ids > 0) {
                            performSignIn(email, password);
                        } else {
                            getView().showErrorSnackbar(null);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        getView().hideProgress();
                        getView().showErrorSnackbar(error.getMessage());
                    }
                });
            else
                performSignIn(email, password);

        }
    }

    public void onForgotPasswordClicked() {
        getView().requestForgotPassword();
    }

    public void forgotPassword(String email) {
        getView().showForgotPasswordDialog(email);
    }

    public void onPrivacyClicked() {
        // Opens the privacy page through the base view, titled with the localized privacy string.
        getView().openLink("http://www.booking-service.example/privacy",
                AppShell.getInstance().getString(R.string.privacy));
    }

    public void prefillEmail() {
        // Nothing is prefilled until a person has been saved to prefs, as on a first sign-in.
        if (getDataManager().getPersonFromPrefs() != null)
            getView().setEmail(getDataManager().getPersonFromPrefs().getEmail());
    }

    public void onSignInClicked() {
        getView().signIn();
    }

    public void onSignUpClicked() {
        getView().navigateToSignUp();
    }

    public void onTermsClicked() {
        getView().openLink("http://www.booking-service.example/terms", AppShell.getInstance().getString(R.string.terms_and_cond));
    }
}
