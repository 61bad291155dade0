/*
 * Checks that a new push token for a signed-in user ends up as the stored device token once the
 * background worker has run. The app's online setup is started before the test and the server is
 * stopped after it.
 */
package cm.adwa.kiwoti.services;

import static org.junit.Assert.assertEquals;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.ui.main.SignedInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

/** A new push token of a signed-in user is uploaded by the background worker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppShell.class)
public class PushTokenUploadTest {

    @Before
    public void startServer() throws Exception {
        SignedInApp.startOnline();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void signedInUsersTokenIsSavedOnceTheServerTookIt() throws Exception {
        Person person = new Person();
        person.setEmail("ada@example.test");
        DataManager.getInstance().savePersonToPrefs(person);
        // The user is marked logged in, which makes this the signed-in case.
        DataManager.getInstance().setUserIsLogged(true);

        // The token arrives as it would from Firebase, through a freshly created receiver.
        Robolectric.buildService(PushReceiver.class).create().get().onNewToken("token-42");

        // The worker's completion is seen only through the stored token, so the test polls for it
        // before asserting.
        SignedInApp.pollMain(1500, () -> "token-42".equals(DataManager.getInstance().getKeyDeviceToken()));
        assertEquals("token-42", DataManager.getInstance().getKeyDeviceToken());
    }
}
