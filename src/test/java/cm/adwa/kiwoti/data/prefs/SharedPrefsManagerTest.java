/*
 * Checks that SharedPrefsManager keeps a logged-in person, the login flag and a password across
 * manager instances. It also checks that clearPrefs ends the session but leaves the password in
 * place.
 */
package cm.adwa.kiwoti.data.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsManagerTest {

    @Test
    public void loggedPersonRoundTripsAndLogoutClearsIt() {
        // Built on the application context, so a second manager on that context shares the same
        // stored values.
        SharedPrefsManager prefs = new SharedPrefsManager(RuntimeEnvironment.getApplication());
        Civility civility = new Civility();
        civility.setId(2);
        civility.setCode("MME");
        civility.setValue("Madame");
        Person person = new Person();
        person.setId(5);
        person.setPersonId(4711);
        person.setCivility(civility);
        person.setfName("Awa");
        person.setlName("Ngono");
        person.setEmail("awa@mail.example");
        person.setBirthday(631152000000L);

        // Each write reports success with true.
        assertTrue(prefs.savePersonToPrefs(person));
        assertTrue(prefs.setUserIsLogged(true));
        assertTrue(prefs.savePersonPassword("secret"));

        // a second manager on the same context reads what the first wrote
        SharedPrefsManager again = new SharedPrefsManager(RuntimeEnvironment.getApplication());
        assertTrue(again.isUserLogged());
        Person read = again.getPersonFromPrefs();
        // Row id, personId and the nested civility's id and code all survive being stored and read
        // back.
        assertEquals(5, read.getId());
        assertEquals(4711, read.getPersonId());
        // The full name comes out as last name then first name.
        assertEquals("Ngono Awa", read.getFullName());
        assertEquals("awa@mail.example", read.getEmail());
        assertEquals(631152000000L, read.getBirthday());
        assertEquals("MME", read.getCivility().getCode());
        assertEquals(2, read.getCivility().getId());

        // clearPrefs ends the session; the password lives in the default prefs and stays
        assertTrue(again.clearPrefs());
        assertFalse(again.isUserLogged());
        // After clearing, no person is stored at all, so the read returns null.
        assertNull(again.getPersonFromPrefs());
        assertEquals("secret", again.getPersonPassword());
    }
}
