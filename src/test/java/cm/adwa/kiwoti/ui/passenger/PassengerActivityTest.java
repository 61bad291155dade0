/*
 * Stores one person before PassengerActivity starts. It then checks three things: the list shows
 * that person's name, a click on the row checkbox marks them as checked in DataManager, and a
 * pause and resume reloads the checked state from the database.
 */
package cm.adwa.kiwoti.ui.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Person;

/** The traveller list shows the stored persons and records who travels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppShell.class)
public class PassengerActivityTest {

    /**
     * The civility is only set on the person, not stored through createMultipleCivilities; the
     * test reads just the name and the checked state.
     */
    private static Person storedPerson() {
        Civility civility = new Civility();
        civility.setCode("M");
        civility.setValue("Mister");
        Person person = new Person();
        person.setCivility(civility);
        person.setlName("DOE");
        person.setfName("John");
        person.setPhone("699000000");
        DataManager.getInstance().addPerson(person);
        return person;
    }

    /**
     * Rows exist only after measure and layout, so the list is laid out on a 1080 by 1920 area
     * before the holder at position 0 is requested.
     */
    private static RecyclerView.ViewHolder firstRow(PassengerActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void listsAStoredPersonAndChecksThemAsTraveller() {
        storedPerson();
        ActivityController<PassengerActivity> controller = Robolectric.buildActivity(PassengerActivity.class).setup();
        PassengerActivity activity = controller.get();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A count of one shows the list read the single stored person.
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = firstRow(activity);
        assertEquals("DOE John", ((TextView) row.itemView.findViewById(R.id.name_tv)).getText().toString());

        ((CheckBox) row.itemView.findViewById(R.id.checkbox)).performClick();
        // The click writes through to the database, not just to the row view.
        assertEquals(1, DataManager.getInstance().getAllCheckedPersons().size());

        // A reload reads the checked state back from the database.
        controller.pause().resume();
        assertTrue(((CheckBox) firstRow(activity).itemView.findViewById(R.id.checkbox)).isChecked());
    }
}
