/*
 * Verifies that a BaseActivity subclass, when created, applies the language stored by
 * SharedPrefsManager both to its resource configuration and to the JVM default locale.
 */
package cm.adwa.kiwoti.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cm.adwa.kiwoti.data.prefs.SharedPrefsManager;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityConfiguratorTest {

    public static class ScreenActivity extends BaseActivity {
    }

    /**
     * Captured before the test so that restoreLocale can undo the change to the default locale,
     * which would otherwise carry into later tests in the same JVM.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void screenOpensInTheLanguageChosenInTheMenu() {
        // MainPresenter.setLanguage("Français") stores the first two letters
        new SharedPrefsManager(RuntimeEnvironment.getApplication()).setCurrentSelectedLang("Fr");

        Activity screen = Robolectric.buildActivity(ScreenActivity.class).create().get();

        // The language is stored as Fr, yet it reads back in lower case as fr.
        assertEquals("fr", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("fr", Locale.getDefault().getLanguage());
    }
}
