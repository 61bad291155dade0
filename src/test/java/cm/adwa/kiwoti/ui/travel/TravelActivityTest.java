/*
 * Searches Douala to Yaoundé trains, picks the first class on the results screen and checks the
 * Intent that opens the seat screen. The departure class must be A1, no return item may be passed
 * for the one-way trip, and the preference map must not be empty.
 */
package cm.adwa.kiwoti.ui.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.ui.main.SignedInApp;
import cm.adwa.kiwoti.ui.place.PlaceActivity;

/** The travel results screen as the train form opens it. */
@RunWith(RobolectricTestRunner.class)
public class TravelActivityTest {

    @Rule
    public final TestRule app = SignedInApp.started();

    @Test
    public void choosingAClassOfAOneWayTripOpensThePlaceScreen() throws Exception {
        Intent results = SignedInApp.searchTrains(SignedInApp.signIn(), "DOUALA", "YAOUNDE");
        TravelActivity travel = SignedInApp.open(results, TravelActivity.class);

        Intent place = SignedInApp.pickFirstClass(travel);

        assertEquals(PlaceActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("A1", ((TravelClass) place.getSerializableExtra("departure_travel_item")).getClassName());
        // back_travel_item is absent because the search is one-way.
        assertNull(place.getSerializableExtra("back_travel_item"));
        assertFalse(((java.util.Map<?, ?>) place.getSerializableExtra("pref_map")).isEmpty());
    }
}
