/*
 * Implements the settings contract over two Android SharedPreferences files, both opened once in
 * the constructor. The private named file holds the first-launch flag, login flag, language and
 * person. The default preferences file holds the password, current transaction, previous account,
 * device token and widget codes. Setters that return a boolean use commit, which writes at once
 * and reports success. Void setters use apply, which returns immediately and writes in the
 * background. The person is stored as a JSON string made by Gson.
 */
package cm.adwa.kiwoti.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cm.adwa.kiwoti.data.db.train.entity.Person;

import com.google.gson.Gson;

import java.util.Locale;

public class SharedPrefsManager implements ISharedPrefsManager {

    private final SharedPreferences pref;
    private final SharedPreferences defaultSharePrefs;

    public SharedPrefsManager(Context context) {
        // MODE_PRIVATE keeps this file readable only by this app.
        this.pref = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        this.defaultSharePrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public boolean clearPrefs() {
        // Clears only the named file. The password, transaction, previous account, token and
        // widget codes in the default file stay in place.
        return pref.edit().clear().commit();
    }

    @Override
    public int getAppWidgetTrainArrCode() {
        // Returns -1 when no code has been saved, so callers must check for it before using the
        // value as a code.
        return defaultSharePrefs.getInt(KEY_APP_WIDGET_ARR_CODE, -1);
    }

    @Override
    public int getAppWidgetTrainDepCode() {
        return defaultSharePrefs.getInt(KEY_APP_WIDGET_DEP_CODE, -1);
    }

    @Override
    public String getCurrentSelectedLang() {
        // Falls back to the device locale's language code until a language is saved, for example
        // "fr" on a French device. This read stores nothing.
        return pref.getString(KEY_LANG, Locale.getDefault().getLanguage());
    }

    @Override
    public String getCurrentTransaction() {
        // null means no transaction footprint has been saved.
        return defaultSharePrefs.getString(KEY_CURRENT_TRANS, null);
    }

    @Override
    public String getKeyDeviceToken() {
        // Returns an empty string, not null, when no token has been saved. getPersonPassword
        // behaves the same way.
        return defaultSharePrefs.getString(KEY_DEVICE_TOKEN, "");
    }

    @Override
    public Person getPersonFromPrefs() {
        // Returns null when no person was ever saved; otherwise the JSON text is turned back into
        // a Person.
        final String person = pref.getString(KEY_PERSON, null);
        return person != null
                ? new Gson().fromJson(person, Person.class)
                : null;
    }

    @Override
    public String getPersonPassword() {
        return defaultSharePrefs.getString(KEY_PASSWORD, "");
    }

    @Override
    public String getPreviouslyConnected() {
        // null means no account has been saved.
        return defaultSharePrefs.getString(KEY_PREV_CONNECTED, null);
    }

    @Override
    public boolean isFirstTimeAppLaunched() {
        // Reads true until something stores false.
        return pref.getBoolean(KEY_FIRST_TIME_APP_LAUNCHED, true);
    }

    @Override
    public boolean isUserLogged() {
        return pref.getBoolean(KEY_USER_LOGGED, false);
    }

    @Override
    public void saveDeviceToken(String s) {
        // apply makes the new value visible to reads at once and writes it to disk later, without
        // reporting success.
        defaultSharePrefs.edit().putString(KEY_DEVICE_TOKEN, s).apply();
    }

    @Override
    public boolean savePersonPassword(String password) {
        return defaultSharePrefs.edit().putString(KEY_PASSWORD, password).commit();
    }

    @Override
    public boolean savePersonToPrefs(Person person) {
        // The person is stored as JSON text so that getPersonFromPrefs can rebuild it with Gson.
        final String personJson = new Gson().toJson(person);
        return pref.edit().putString(KEY_PERSON, personJson).commit();
    }

    @Override
    public void setAppWidgetTrainArrCode(int trainArrCode) {
        defaultSharePrefs.edit().putInt(KEY_APP_WIDGET_ARR_CODE, trainArrCode).apply();
    }

    @Override
    public void setAppWidgetTrainDepCode(int trainDepCode) {
        defaultSharePrefs.edit().putInt(KEY_APP_WIDGET_DEP_CODE, trainDepCode).apply();
    }

    @Override
    public boolean setCurrentSelectedLang(String lang) {
        // commit blocks the calling thread until the file has been written.
        return pref.edit().putString(KEY_LANG, lang).commit();
    }

    @Override
    public boolean setFirstTimeAppLaunched(boolean value) {
        return pref.edit().putBoolean(KEY_FIRST_TIME_APP_LAUNCHED, value).commit();
    }

    @Override
    public boolean setOngoingTransaction(String orderFootPrint) {
        return defaultSharePrefs.edit().putString(KEY_CURRENT_TRANS, orderFootPrint).commit();
    }

    @Override
    public boolean setPreviouslyConnected(String mail) {
        return defaultSharePrefs.edit().putString(KEY_PREV_CONNECTED, mail).commit();
    }

    @Override
    public boolean setUserIsLogged(boolean logged) {
        return pref.edit().putBoolean(KEY_USER_LOGGED, logged).commit();
    }

}
