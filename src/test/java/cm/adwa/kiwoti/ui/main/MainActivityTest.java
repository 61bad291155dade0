/*
 * Checks that the main screen opens on the train form and that the bus form's arrival field opens
 * the station picker for a result. The bus test hosts BusFragment in a bare AppCompatActivity, so
 * it runs without MainActivity, StubServer or a signed-in user.
 */
package cm.adwa.kiwoti.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.ui.main.bus.BusFragment;
import cm.adwa.kiwoti.ui.main.bus.stationpicker.BusStationPickerActivity;
import cm.adwa.kiwoti.ui.main.train.TrainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppShell.class)
public class MainActivityTest {

    @Test
    public void opensWithTheTrainForm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles so that any posted fragment work is done before the container is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof TrainFragment);
        assertNotNull(shown.getView().findViewById(R.id.spinner_class));
    }

    @Test
    public void tappingTheBusArrivalStationOpensTheStationPicker() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BusFragment bus = new BusFragment();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bus).commitNow();

        bus.getView().findViewById(R.id.arrival_station_edt).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BusStationPickerActivity.class.getName(), started.intent.getComponent().getClassName());
        // A request code started from a fragment reaches the activity with host bits above the low
        // 16, so the mask leaves the code that the fragment asked for.
        assertEquals(2, started.requestCode & 0xffff);
    }
}
