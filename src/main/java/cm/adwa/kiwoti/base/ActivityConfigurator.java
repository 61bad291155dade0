/*
 * Turns the saved language code into a Locale and pushes it into both the process default and the
 * activity's resources.
 */
package cm.adwa.kiwoti.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import cm.adwa.kiwoti.data.prefs.SharedPrefsManager;

import java.util.Locale;

/**
 * Applies the app-wide settings every screen needs before it builds its views. For now this is
 * the language the user picked in the main menu (saved as "En"/"Fr" under the prefs key "lang");
 * without a saved choice the device language stays.
 */
public final class ActivityConfigurator {

    private ActivityConfigurator() {
    }

    public static void configure(Activity activity) {
        String lang = new SharedPrefsManager(activity).getCurrentSelectedLang();
        if (lang == null || lang.isEmpty()) {
            return;
        }
        // Lowercasing turns "Fr" into the language code "fr".
        Locale locale = new Locale(lang.toLowerCase(Locale.ROOT));
        // The JVM default affects locale-aware formatting everywhere, not only in this activity.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        // A copy of the current configuration is edited, so every other setting is kept.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
