/*
 * Checks which screen the app settles on at start. The tests set the signed-in state in
 * DataManager, then launch builds the splash activity and follows every activity it starts. A
 * StubServer runs around each test.
 */
package cm.adwa.kiwoti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.ui.main.MainActivity;
import cm.adwa.kiwoti.ui.main.train.TrainFragment;
import cm.adwa.kiwoti.ui.slide.SlideActivity;
import cm.adwa.kiwoti.ui.splash.SplashActivity;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Launches the launcher activity and follows the activities it starts to the one that stays.
     */
    static Activity launch() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At most five hops, so screens that keep starting one another cannot loop forever.
        for (int hop = 0; hop < 5; hop++) {
            // Advances the main looper by 5 s of virtual time, so delayed posts such as a timed
            // move to the next screen fire before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Returns and consumes the next started intent, so each intent is followed only once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The started class is built with its own intent, so it sees the extras it was given.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        // A last idle lets the final screen finish its own posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Before
    public void startServer() throws Exception {
        StubServer.start(0);
        // The data facade is a process-wide singleton that outlives each test's application.
        DataManager.getInstance().clearPrefs();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void withNobodySignedInTheWelcomeScreenShows() throws Exception {
        assertEquals(SlideActivity.class, launch().getClass());
    }

    @Test
    public void aSignedInPersonGetsTheMainScreenWithTheTrainForm() throws Exception {
        // A saved person plus the logged flag send launch to MainActivity instead of the welcome
        // slides.
        Person person = new Person();
        person.setEmail("ada@example.com");
        DataManager.getInstance().savePersonToPrefs(person);
        DataManager.getInstance().setUserIsLogged(true);

        Activity activity = launch();
        assertEquals(MainActivity.class, activity.getClass());
        Fragment form = ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(TrainFragment.TAG);
        assertNotNull(form);
        assertTrue(form.isVisible());
    }
}
