/*
 * Tests the add-traveller form opened from PassengerActivity. setUp prepares the signed-in state
 * and starts the list. Each test clicks the add button or a row, then opens PassengerAddActivity
 * with the intent the list started, waiting for the civility spinner to fill before typing. A new
 * traveller must be stored after the existing one, and an edited one must keep person id 1 and
 * take the new phone.
 */
package cm.adwa.kiwoti.ui.passenger;

import static cm.adwa.kiwoti.ui.main.SignedInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.ui.account.AccountActivityTest;
import cm.adwa.kiwoti.ui.main.SignedInApp;
import cm.adwa.kiwoti.ui.passenger.add.PassengerAddActivity;

/** Adding and editing a traveller from the traveller list (local only). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppShell.class)
public class PassengerAddTest {
    /**
     * The list each test starts from; its started intents feed openedForm.
     */
    private PassengerActivity list;

    @Rule
    public final TestRule server = SignedInApp.server();

    @Before
    public void setUp() throws Exception {
        // Runs AccountActivityTest.signedIn before the list is built; the edit test relies on a
        // person already existing at position 0 with id 1.
        AccountActivityTest.signedIn();
        list = Robolectric.buildActivity(PassengerActivity.class).setup().get();
    }

    @After
    public void releaseClicks() {
        // Runs after every test, pass or fail, so the click state SignedInApp holds does not carry
        // over.
        SignedInApp.releaseClicks();
    }

    /** Opens the form the list started, with what the list put in the intent. */
    private PassengerAddActivity openedForm() throws InterruptedException {
        // The list starts the form with a plain startActivity, so the shadow keeps the intent for
        // the test to replay.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(PassengerAddActivity.class.getName(), intent.getComponent().getClassName());
        PassengerAddActivity form = Robolectric.buildActivity(PassengerAddActivity.class, intent).setup().get();
        // The civility spinner fills later, and the form is only usable once it has entries.
        waitFor(() -> ((android.widget.Spinner) form.findViewById(R.id.civility_spinner)).getCount() > 0);
        return form;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aNewTravellerIsStored() throws Exception {
        list.findViewById(R.id.fab).performClick();
        PassengerAddActivity form = openedForm();
        type(form, R.id.last_name_edt, "NANGA");
        type(form, R.id.first_name_edt, "Paul");
        type(form, R.id.cni_edt, "CNI0002");
        type(form, R.id.phone_edt, "690000002");
        form.findViewById(R.id.birthday_edt).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month.
        picker.updateDate(2012, 8, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date listener write into the birthday field before the
        // save.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.add_passenger_btn).performClick();

        // Saving finishes the form asynchronously; waitFor polls until it is finishing.
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Index 1, because the person from setUp already sits at index 0.
        Person added = DataManager.getInstance().getAllPersons().get(1);
        assertEquals("NANGA Paul", added.getFullName());
        assertEquals("690000002", added.getPhone());
    }

    @Test
    public void anEditedTravellerIsUpdated() throws Exception {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The list is laid out so that the first row's view holder exists to be clicked.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        PassengerAddActivity form = openedForm();
        assertEquals("NANGA", ((EditText) form.findViewById(R.id.last_name_edt)).getText().toString());
        type(form, R.id.phone_edt, "690000088");
        form.findViewById(R.id.add_passenger_btn).performClick();

        waitFor(form::isFinishing);
        // The edited person keeps person id 1, so the save updated the stored row rather than
        // adding a new one.
        assertEquals("690000088", DataManager.getInstance().getPersonByPersonId(1).getPhone());
    }
}
