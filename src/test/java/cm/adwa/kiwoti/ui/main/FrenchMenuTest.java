/*
 * Picks the second entry of the main menu's language dialog, lets the screen be recreated, and
 * checks that the search button of the resumed MainActivity reads in French.
 */
package cm.adwa.kiwoti.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cm.adwa.kiwoti.R;

/**
 * Choosing French in the main menu. Its own class: the prefs the menu writes through the
 * process-wide DataManager are the ones the recreated screen reads only in a test's first app.
 */
@RunWith(RobolectricTestRunner.class)
public class FrenchMenuTest {
    @Rule
    public final TestRule app = SignedInApp.started();

    @Test
    public void choosingFrenchShowsTheRecreatedScreenInFrench() throws Exception {
        MainActivity main = SignedInApp.signIn();
        shadowOf(main).clickMenuItem(R.id.action_language);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        SignedInApp.idle(10);

        // The screen is recreated, so the main reference is stale; the resumed instance is found
        // through the lifecycle monitor instead.
        MainActivity shown = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .stream().filter(MainActivity.class::isInstance).findFirst().get();
        assertEquals("Rechercher", ((TextView) shown.findViewById(R.id.search_btn)).getText().toString());
    }
}
