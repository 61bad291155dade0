/*
 * Walks the forgotten-password flow. From the sign-in screen with a known login, the recovery
 * sheet requests a code. The code checker screen then takes that code and a new password, and the
 * test reads the user's stored password back from the test server's data. Clearing the preferences
 * before each test keeps an earlier session from changing which screen sign-in shows.
 */
package cm.adwa.kiwoti.ui.signin;

import static cm.adwa.kiwoti.ui.main.SignedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.component.StateDialog;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.ui.main.SignedInApp;
import cm.adwa.kiwoti.ui.signin.forgot.codechecker.CodeCheckerActivity;
import stub.server.StubServer;

/** Forgotten password: the code request from the sign-in screen and the reset with that code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppShell.class)
public class ForgotPasswordTest {

    @Rule
    public final TestRule server = SignedInApp.server();

    @Before
    public void clearPrefs() {
        DataManager.getInstance().clearPrefs();
    }

    @After
    public void releaseClicks() {
        SignedInApp.releaseClicks();
    }

    private static JsonObject ada() {
        // Takes the first entry of users.json. It is read anew at each call, so the check after
        // the reset sees the password as it is then.
        return StubServer.current().data().array("users.json").get(0).getAsJsonObject();
    }

    @Test
    public void theMailedCodeResetsThePassword() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.login)).setText("ada@example.test");
        signIn.findViewById(R.id.forgot_pass_text_login_form).performClick();
        // Idling the main looper lets the sheet fragment be added before it is looked up by its
        // tag t.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) signIn.getSupportFragmentManager().findFragmentByTag("t");
        sheet.getDialog().findViewById(R.id.recover_pass_btn).performClick();
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the started Intent. waitFor polls until the
        // sign-in screen starts another activity.
        waitFor(() -> (next[0] = shadowOf(signIn).peekNextStartedActivity()) != null);
        assertEquals(CodeCheckerActivity.class.getName(), next[0].getComponent().getClassName());

        CodeCheckerActivity checker = Robolectric.buildActivity(CodeCheckerActivity.class, next[0]).setup().get();
        ((EditText) checker.findViewById(R.id.code_edt)).setText(ada().get("resetCode").getAsString());
        ((EditText) checker.findViewById(R.id.password_edt)).setText("renewed7");
        ((EditText) checker.findViewById(R.id.confirmation_edt)).setText("renewed7");
        checker.findViewById(R.id.finish_btn).performClick();

        // The state dialog appears once the reset call has answered. Only then is the stored
        // password compared.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof StateDialog);
        assertEquals("renewed7", ada().get("password").getAsString());
        ((StateDialog) ShadowDialog.getLatestDialog()).getOkBtn().performClick();
        assertTrue(checker.isFinishing());
    }
}
