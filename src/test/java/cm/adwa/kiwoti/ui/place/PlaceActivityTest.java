/*
 * Checks the seat placement screen opened from the first class of a Douala to Yaoundé train
 * search. It covers the title, the coach in the first seat row, the total price, the confirmation
 * shown after continuing, and the release of held seats when the user leaves without paying.
 * openPlaceScreen builds a fresh screen before each test.
 */
package cm.adwa.kiwoti.ui.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.ui.main.SignedInApp;
import cm.adwa.kiwoti.ui.travel.TravelActivity;
import stub.server.StubServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The seat placement screen as the travel results open it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlaceActivityTest {
    @Rule
    public final TestRule app = SignedInApp.started();

    private PlaceActivity place;

    @Before
    public void openPlaceScreen() throws Exception {
        Intent results = SignedInApp.searchTrains(SignedInApp.signIn(), "DOUALA", "YAOUNDE");
        Intent intent = SignedInApp.pickFirstClass(SignedInApp.open(results, TravelActivity.class));
        place = SignedInApp.open(intent, PlaceActivity.class);
        SignedInApp.idle(200);
    }

    private View row(int position) {
        // The seat rows live in the fragment tagged D_TAG, not in the activity's own layout.
        RecyclerView list = place.getSupportFragmentManager().findFragmentByTag("D_TAG").getView().findViewById(R.id.recycler_view);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind its visible
        // holders. Without it, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void seatsOfTheChosenCoachAreShownAndContinueConfirmsThem() throws Exception {
        assertEquals("A1", place.getSupportActionBar().getTitle());
        assertEquals("VT101", text(row(0), R.id.car_tv));
        // The total is formatted with a space as the thousands separator, giving 9 000 for this
        // seat.
        assertEquals(place.getString(R.string.total_price, "9 000"), text(place.getWindow().getDecorView(), R.id.total_price_tv));

        place.findViewById(R.id.next_level_fab).performClick();
        SignedInApp.idle(50);
        assertEquals(place.getString(R.string.seats_confirmed), text(place.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void leavingWithoutPayingReleasesTheHeldSeats() throws Exception {
        // A synchronized list, because the deleteFlagSeat handler adds bodies on whatever thread
        // the server answers on while the test thread reads them.
        List<String> released = Collections.synchronizedList(new ArrayList<>());
        StubServer.current().train("deleteFlagSeat", call -> {
            released.add(call.body);
            return "ok";
        });
        RecyclerView list = (RecyclerView) row(0).getParent();
        // The label of the first held seat, which must appear in the body of the release request.
        String label = ((PlaceAdapter) list.getAdapter()).getItems().get(0).getLabel();

        place.onBackPressed();
        // The release happens asynchronously after back is pressed, so this polls up to 200 rounds
        // until the server has recorded the call.
        for (int i = 0; i < 200 && released.isEmpty(); i++) {
            SignedInApp.idle(25);
        }
        assertTrue(place.isFinishing());
        assertTrue(released.get(0).contains(label));
    }
}
