/*
 * Round-trips a passenger through DataManager and the train content provider. Civilities are
 * inserted first so the person can point at one looked up by code. The person is then added, read
 * back by row id and by personId, queried directly through the provider URI, and unchecked.
 */
package cm.adwa.kiwoti.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.db.train.provider.TrainContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataManagerPassengerTest {

    /**
     * Builds an unsaved Civility with only its code and display value.
     */
    private static Civility civility(String code, String value) {
        Civility c = new Civility();
        c.setCode(code);
        c.setValue(value);
        return c;
    }

    @Test
    public void storedPassengerIsReadBackThroughTheProvider() {
        DataManager dm = DataManager.getInstance();
        // Clearing the person table first makes the checked-person counts below start from zero.
        dm.clearPersonTable();
        assertEquals(2, dm.createMultipleCivilities(
                new ArrayList<>(Arrays.asList(civility("M", "Monsieur"), civility("MME", "Madame")))));
        // Looking up "mme" returns the row stored as "MME", as the code assertion further down
        // shows.
        Civility madame = dm.getCivilityByCode("mme");

        Person p = new Person();
        p.setCivility(madame);
        p.setlName("Ngono");
        p.setfName("Awa");
        p.setPhone("699000000");
        p.setBirthday(631152000000L);
        p.setPersonId(4711);
        p.setChecked(true);
        // addPerson returns the inserted row's content URI; its last segment is the row id parsed
        // below.
        Uri uri = dm.addPerson(p);
        assertNotNull(uri);

        Person read = dm.getPersonById(ContentUris.parseId(uri));
        // The full name puts the last name before the first name.
        assertEquals("Ngono Awa", read.getFullName());
        assertEquals("699000000", read.getPhone());
        assertEquals(631152000000L, read.getBirthday());
        assertEquals("MME", read.getCivility().getCode());
        assertTrue(read.isChecked());
        // personId is a field separate from the row id, and the lookup by it finds the same row.
        assertEquals(ContentUris.parseId(uri), dm.getPersonByPersonId(4711).getId());
        assertEquals(1, dm.getAllCheckedPersons().size());

        // the row really sits behind the provider's person URI
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(TrainContract.PersonEntry.CONTENT_URI, null, "personId=?", new String[]{"4711"}, null)) {
            // The cursor is closed by try-with-resources; exactly one row matches personId 4711.
            assertEquals(1, c.getCount());
        }

        // unchecking goes through the provider too
        dm.changePersonCheckedStatus(read, false);
        // After unchecking, no person counts as checked.
        assertEquals(0, dm.getAllCheckedPersons().size());
    }
}
