/*
 * Exercises the two-step sign-up screen. firstStep fills the identity fields and the birthday,
 * then continues, after which the server either refuses an email it already knows or leads to step
 * 2. The second test reads the code from the test server's pendingUsers state, finishes step 2 and
 * checks the account stored in users.json. The date picker returned by firstStep is kept so that
 * later waits can tell a newly shown AlertDialog apart from it.
 */
package cm.adwa.kiwoti.ui.signup;

import static cm.adwa.kiwoti.ui.main.SignedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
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
import stub.server.StubServer;

/** Sign-up in two steps against the server stand-in, through the sign-up screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppShell.class)
public class SignUpTest {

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

    /**
     * Scans users.json for the given email and returns null when no user has it. Every entry is
     * expected to carry an email field.
     */
    private static JsonObject serverUser(String email) {
        for (JsonElement user : StubServer.current().data().array("users.json")) {
            if (user.getAsJsonObject().get("email").getAsString().equals(email)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static void type(SignUpActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills step 1 (birthday through its picker) and continues; returns the picker dialog. */
    private static Dialog firstStep(SignUpActivity activity, String email) throws Exception {
        // Waits until step 1 is inflated, since continue_btn is null before that.
        waitFor(() -> activity.findViewById(R.id.continue_btn) != null);
        type(activity, R.id.last_name_edt, "EKANI");
        type(activity, R.id.first_name_edt, "Marie");
        type(activity, R.id.cni_edt, "CNI0099");
        type(activity, R.id.phone_edt, "690000099");
        type(activity, R.id.email_edt, email);
        activity.findViewById(R.id.birthday_edt).performClick();
        // The birthday field opens a DatePickerDialog, which is the latest dialog right after the
        // click.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 5 means June, and the server later stores the date with
        // month 06.
        picker.updateDate(1995, 5, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the clicks are debounced until the next frame
        activity.findViewById(R.id.continue_btn).performClick();
        return picker;
    }

    @Test
    public void aKnownEmailIsToldTheAccountExists() throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        Dialog picker = firstStep(activity, "ada@example.test");
        // Waits for an AlertDialog other than the picker, the one that answers the continue.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != picker);
        CharSequence message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText();
        assertTrue(message.toString(), message.toString().contains("already exists with the email ada@example.test"));
        // finish_btn belongs to step 2, so null shows the flow stayed on step 1.
        assertNull(activity.findViewById(R.id.finish_btn));
    }

    @Test
    public void bothStepsCreateTheAccount() throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        Dialog picker = firstStep(activity, "marie@example.test");

        // Step 2 comes after the SMS rationale; "not now" opens it without the permission.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != picker);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> activity.findViewById(R.id.finish_btn) != null);

        // Takes the code the server recorded for the sign-up from the first pendingUsers entry of
        // state.json. This assumes it is the only pending one.
        JsonObject pending = StubServer.current().data().object("state.json").getAsJsonArray("pendingUsers").get(0).getAsJsonObject();
        type(activity, R.id.code_edt, pending.get("code").getAsString());
        type(activity, R.id.password_edt, "newpass1");
        type(activity, R.id.confirmation_edt, "newpass1");
        activity.findViewById(R.id.finish_btn).performClick();

        // The StateDialog shows once the account is created. Only then are the server's users
        // read.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof StateDialog);
        JsonObject user = serverUser("marie@example.test");
        assertNotNull(user);
        // The last name is stored under name, the password as typed, and the birthday in
        // year-month-day form.
        assertEquals("EKANI", user.get("name").getAsString());
        assertEquals("newpass1", user.get("password").getAsString());
        assertEquals("1995-06-20", user.get("birthDate").getAsString());
        ((StateDialog) ShadowDialog.getLatestDialog()).getOkBtn().performClick();
        // Pressing OK on the state dialog closes the sign-up screen.
        assertTrue(activity.isFinishing());
    }
}
