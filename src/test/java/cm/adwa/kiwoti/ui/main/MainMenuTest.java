/*
 * Exercises the main screen's options menu after a real sign-in through SignedInApp: language
 * choice, logout, and a second sign-in after logout. Each test starts from a cleared device and a
 * restored StubServer through the started rule. signIn in setUp leaves the main screen open with
 * every stored passenger checked.
 */
package cm.adwa.kiwoti.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.ui.signin.SignInActivity;

/** The options menu of the main screen of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Rule
    public final TestRule app = SignedInApp.started();

    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        main = SignedInApp.signIn();
    }

    @Test
    public void choosingFrenchStoresIt() throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_language);
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 1 in the language list is the entry stored as Fr.
        choices.getListView().performItemClick(null, 1, 1);
        SignedInApp.idle(10);

        assertEquals("Fr", DataManager.getInstance().getCurrentSelectedLang());
    }

    @Test
    public void logoutForgetsTheUserAndOpensTheSignInScreen() throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_logout);

        // next waits until the sign-in screen is started, which gives the logout time to take
        // effect on DataManager before it is checked.
        assertEquals(SignInActivity.class.getName(), SignedInApp.next(main).getComponent().getClassName());
        assertFalse(DataManager.getInstance().isUserLogged());
        assertEquals(0, DataManager.getInstance().getAllPersons().size());
        assertEquals("ada@example.test", DataManager.getInstance().getPreviouslyConnected());
    }

    @Test
    public void signingInAgainAfterLogoutBringsBackStationsClassesAndTheUser() throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_logout);
        // Waiting for the sign-in intent lets the logout finish before signing in again.
        SignedInApp.next(main);

        MainActivity again = SignedInApp.signIn();
        // A filled class spinner and a known station show that the second sign-in loaded stations
        // and classes again, after the logout removed the stored passengers.
        assertTrue(((Spinner) again.findViewById(R.id.spinner_class)).getAdapter().getCount() > 0);
        assertNotNull(DataManager.getInstance().getStationByLabel("EDEA"));
        assertTrue(DataManager.getInstance().getAllPersons().stream().anyMatch(p -> "ada@example.test".equals(p.getEmail())));
    }
}
