/*
 * Defines the app's key-value settings: first-launch and login flags, the chosen language, the
 * logged person, the footprint of the ongoing transaction, the last connected account, the
 * password, the device token and two app-widget codes. The keys are split between the app's own
 * named file and the default preferences file. A key must always be read from the same file it was
 * written to, or reads will miss the value.
 */
package cm.adwa.kiwoti.data.prefs;

import cm.adwa.kiwoti.data.db.train.entity.Person;

public interface ISharedPrefsManager {

    /**
     * Stored in a distinct shared prefs file from pref produced by {@link android.preference.PreferenceManager#getDefaultSharedPreferences(Context)}
     */
    String SHARED_PREFS_NAME = "KiwotiPrefs";
    /**
     * These four keys are stored in the SHARED_PREFS_NAME file, so they are the only ones that
     * clearPrefs removes.
     */
    String KEY_FIRST_TIME_APP_LAUNCHED = "first_time_app_launched";
    String KEY_USER_LOGGED = "user_logged";
    String KEY_LANG = "lang";
    String KEY_PERSON = "person";

    /* key used in the default shared preferences */
    String KEY_PASSWORD = "password";
    /**
     * Like KEY_PASSWORD, these keys are stored in the default file and survive clearPrefs.
     */
    String KEY_CURRENT_TRANS = "current_transaction";
    String KEY_PREV_CONNECTED = "prev_connected";
    String KEY_DEVICE_TOKEN = "device_token";

    /**
     * The widget codes are stored as ints. The implementation returns -1 while none has been
     * saved.
     */
    String KEY_APP_WIDGET_DEP_CODE = "app_widget_dep_code";
    String KEY_APP_WIDGET_ARR_CODE = "app_widget_arr_code";

    boolean isFirstTimeAppLaunched();

    /**
     * The boolean setters report whether the write reached storage.
     */
    boolean setFirstTimeAppLaunched(boolean value);

    boolean isUserLogged();

    boolean setUserIsLogged(boolean logged);

    /**
     * @return the current selected language of the app. initial default language is the device one
     */
    String getCurrentSelectedLang();

    boolean setCurrentSelectedLang(String lang);

    boolean savePersonToPrefs(Person person);

    /**
     * @return the person currently logged
     */
    Person getPersonFromPrefs();

    String getCurrentTransaction();

    /**
     * @param orderFootprint : the foot print of the current order placed
     * @return true if successfully done or false otherwise
     */
    boolean setOngoingTransaction(String orderFootprint);

    String getPreviouslyConnected();

    boolean setPreviouslyConnected(String mail);

    String getPersonPassword();

    boolean savePersonPassword(String password);

    /**
     * Clear all values in the app's own shared preferences file
     */
    boolean clearPrefs();

    /**
     * Returns nothing: the implementation writes the token in the background, so failure is never
     * reported.
     */
    void saveDeviceToken(String s);

    String getKeyDeviceToken();

    void setAppWidgetTrainDepCode(int trainDepCode);

    int getAppWidgetTrainDepCode();

    void setAppWidgetTrainArrCode(int trainArrCode);

    int getAppWidgetTrainArrCode();
}
