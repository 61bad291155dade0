package cm.adwa.kiwoti.ui.main.train;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cm.adwa.kiwoti.model2.BookingService;
import cm.adwa.kiwoti.ui.main.SignedInApp;
import cm.adwa.kiwoti.ui.travel.TravelActivity;

/** The train form of the main screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrainFormTest {

    @Rule
    public final TestRule app = SignedInApp.started();

    @Test
    public void typedStationsSearchOpensTheTravelResults() throws Exception {
        Intent results = SignedInApp.searchTrains(SignedInApp.signIn(), "DOUALA", "YAOUNDE");

        assertEquals(TravelActivity.class.getName(), results.getComponent().getClassName());
        BookingService found = (BookingService) results.getSerializableExtra("travel_result");
        assertEquals(1, found.getTrips().size());
        assertEquals("A1", found.getTrips().get(0).getTravelClasses().get(0).getClassName());
    }
}
