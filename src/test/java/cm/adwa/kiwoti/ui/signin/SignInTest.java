/*
 * Signs in through the sign-in screen in Robolectric against a StubServer started afresh for each
 * test, then checks what the stored data holds. Setup clears prefs and initializes work management
 * before any screen is built. signIn() types the credentials, taps the button and polls until
 * another screen starts. A correct password must reach the main screen with the user, the password
 * hash and civilities stored, while a wrong one must start nothing and keep the earlier hash.
 */
package cm.adwa.kiwoti.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.ui.main.MainActivity;
import cm.adwa.kiwoti.ui.main.SignedInApp;
import cm.adwa.kiwoti.utils.Utils;
import stub.server.StubServer;

/** Sign-in against the server stand-in's users, through the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(0);
        // Prefs are cleared so that no user from another test counts as signed in.
        DataManager.getInstance().clearPrefs();
        SignedInApp.initWorkManager();
    }

    @After
    public void stopServer() {
        // Stopped after each test so the next one starts its own server.
        StubServer.stop();
    }

    /** Types the credentials, taps sign in and waits until the screen starts another one. */
    private Intent signIn(String login, String password) throws Exception {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login)).setText(login);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.btn_sign_in).performClick();
        // Runs up to 200 rounds of 50 ms real sleep plus 100 ms of looper time, about 10 s of real
        // waiting, before giving up with null.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // peek leaves the intent queued; the first started activity ends the wait.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aKnownUserIsSignedInAndReachesTheMainScreen() throws Exception {
        Intent next = signIn("ada@example.test", "secret1");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        DataManager data = DataManager.getInstance();
        assertTrue(data.isUserLogged());
        assertEquals("NANGA", data.getPersonFromPrefs().getlName());
        // The stored password is the MD5 form of the typed one.
        assertEquals(Utils.encryptToMD5("secret1"), data.getPersonPassword());
        // Civilities are present after sign-in even though setUp cleared prefs.
        assertFalse(data.getAllCivilities().isEmpty());
    }

    @Test
    public void aWrongPasswordLeavesNobodySignedIn() throws Exception {
        // The hash a previous sign-in kept stays when the password is mistyped.
        DataManager.getInstance().savePersonPassword(Utils.crypt("secret1"));
        // Null means the whole wait passed with no screen started.
        assertNull(signIn("ada@example.test", "wrong"));
        assertFalse(DataManager.getInstance().isUserLogged());
        assertNull(DataManager.getInstance().getPersonFromPrefs());
        assertEquals(Utils.encryptToMD5("secret1"), DataManager.getInstance().getPersonPassword());
    }
}
