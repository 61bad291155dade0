package cm.adwa.kiwoti.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerInitializer;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.train.entity.Person;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stub.server.StubServer;

/** A new push token of a signed-in user is uploaded by the background worker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppShell.class)
public class PushTokenUploadTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(0);
        StubServer.restore();
        DataManager.getInstance().clearPrefs();
        try {
            WorkManager.getInstance(RuntimeEnvironment.getApplication());
        } catch (IllegalStateException notYet) {
            Robolectric.setupContentProvider(WorkManagerInitializer.class, "cm.adwa.kiwoti.workmanager-init");
        }
        // WorkManager's CONNECTED constraint asks for a validated network.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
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
        DataManager.getInstance().setUserIsLogged(true);

        Robolectric.buildService(PushReceiver.class).create().get().onNewToken("token-42");

        for (int i = 0; i < 1500 && !"token-42".equals(DataManager.getInstance().getKeyDeviceToken()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("token-42", DataManager.getInstance().getKeyDeviceToken());
    }
}
