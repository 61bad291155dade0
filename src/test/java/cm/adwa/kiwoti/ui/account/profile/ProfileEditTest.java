/*
 * Tests the profile edit screen of the seeded signed-in user against StubServer. Each edit is
 * checked on the server's stored user record and on the device: prefs, the person table and the
 * stored password hash. setUp seeds the user as the account tests do and waits for the form to
 * show that user before any test types into it.
 */
package cm.adwa.kiwoti.ui.account.profile;

import static cm.adwa.kiwoti.ui.main.SignedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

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
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.ui.account.AccountActivityTest;
import cm.adwa.kiwoti.ui.account.profile.edit.ProfileEditActivity;
import cm.adwa.kiwoti.ui.main.SignedInApp;
import cm.adwa.kiwoti.utils.Utils;
import stub.server.StubServer;

/** The profile edit screen (opened from the profile page) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppShell.class)
public class ProfileEditTest {
    private ProfileEditActivity activity;

    @Rule
    public final TestRule server = SignedInApp.server();

    @Before
    public void setUp() throws Exception {
        AccountActivityTest.signedIn();
        activity = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        // Tests start only once the form shows the stored user, so their edits apply to a filled
        // form.
        waitFor(() -> ((EditText) activity.findViewById(R.id.last_name_edt)).length() > 0);
    }

    @After
    public void releaseClicks() {
        SignedInApp.releaseClicks();
    }

    private static JsonObject ada() {
        // Reads the first entry of users.json from the running StubServer's data, which holds the
        // server's copy of the seeded user; each call reads it again, so it reflects the latest
        // change.
        return StubServer.current().data().array("users.json").get(0).getAsJsonObject();
    }

    @Test
    public void editedNamesAndPhoneReachTheServerAndTheProfile() throws Exception {
        ((EditText) activity.findViewById(R.id.first_name_edt)).setText("Adaeze");
        ((EditText) activity.findViewById(R.id.phone_edt)).setText("690000077");
        activity.findViewById(R.id.edit_btn).performClick();

        // Waiting for the screen to finish gives the save time to reach the server and the local
        // stores before they are checked.
        waitFor(activity::isFinishing);
        assertEquals("Adaeze", ada().get("firstName").getAsString());
        assertEquals("690000077", ada().get("phoneNumber").getAsString());
        DataManager data = DataManager.getInstance();
        assertEquals("Adaeze", data.getPersonFromPrefs().getfName());
        assertEquals("690000077", data.getPersonFromPrefs().getPhone());
        // The row for person id 1 in the table must change as well, not only the copy in prefs.
        assertEquals("690000077", data.getPersonByPersonId(1).getPhone());
    }

    @Test
    public void theOldPasswordChangesToTheNewOne() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_change_password);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.old_password_edt)).setText("secret1");
        ((EditText) dialog.findViewById(R.id.new_password_edt)).setText("secret2");
        ((EditText) dialog.findViewById(R.id.confirmation_edt)).setText("secret2");
        dialog.findViewById(R.id.edit_btn).performClick();

        // The dialog closing is taken as the end of the change.
        waitFor(() -> !dialog.isShowing());
        assertEquals("secret2", ada().get("password").getAsString());
        // The server keeps the new password as typed, while the device keeps only its MD5 hash.
        assertEquals(Utils.encryptToMD5("secret2"), DataManager.getInstance().getPersonPassword());
    }
}
