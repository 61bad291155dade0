/*
 * Tests the seat picker of PlaceActivity after a train search. Helpers open the picker from the
 * first passenger row, lay out its seat grid and look up a seat by zone, skipping null cells;
 * isSelected reads as offered as free. Moving to seat 12 must change the passenger's zone and the
 * seat number shown in the row. The next opening of the picker must then offer the old seat again
 * and no longer offer seat 12.
 */
package cm.adwa.kiwoti.ui.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.ui.main.SignedInApp;
import cm.adwa.kiwoti.ui.travel.TravelActivity;

/** Changing a passenger's seat through the seat picker of the placement screen. */
@RunWith(RobolectricTestRunner.class)
public class ChangeSeatTest {

    /**
     * Starts the app through SignedInApp for each test.
     */
    @Rule
    public final TestRule app = SignedInApp.started();

    /**
     * RecyclerView binds row views only after measure and layout; the 4000 px height gives the
     * seat grid room for its rows to be bound.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Opens the seat picker from the first passenger row and returns its seat grid. */
    @SuppressWarnings("unchecked")
    private static ArrayList<TravelPlace> openPicker(PlaceActivity place) throws Exception {
        // D_TAG is the fragment that holds the passenger rows.
        RecyclerView rows = laidOut(place.getSupportFragmentManager().findFragmentByTag("D_TAG").getView().findViewById(R.id.recycler_view));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.seat_edit_iv).performClick();
        // Up to 100 idles of 50, polling until the seat_picker fragment has been added.
        for (int i = 0; i < 100 && picker(place) == null; i++) {
            SignedInApp.idle(50);
        }
        // The grid is read from the picker's places argument, so it reflects the seat state at the
        // moment the picker opened.
        return (ArrayList<TravelPlace>) picker(place).getArguments().getSerializable("places");
    }

    private static DialogFragment picker(PlaceActivity place) {
        return (DialogFragment) place.getSupportFragmentManager().findFragmentByTag("seat_picker");
    }

    /**
     * Returns the grid index of the seat with the given zone, skipping null cells. An absent zone
     * throws AssertionError, which fails the test.
     */
    private static int indexOf(ArrayList<TravelPlace> grid, String zone) {
        for (int i = 0; i < grid.size(); i++) {
            if (grid.get(i) != null && grid.get(i).getZone().equals(zone)) return i;
        }
        throw new AssertionError("no seat " + zone);
    }

    @Test
    public void pickingAFreeSeatMovesThePassengersFlag() throws Exception {
        Intent results = SignedInApp.searchTrains(SignedInApp.signIn(), "DOUALA", "YAOUNDE");
        PlaceActivity place = SignedInApp.open(SignedInApp.pickFirstClass(SignedInApp.open(results, TravelActivity.class)), PlaceActivity.class);
        SignedInApp.idle(200);
        TravelPlace passenger = ((PlaceAdapter) ((RecyclerView) place.getSupportFragmentManager().findFragmentByTag("D_TAG")
                .getView().findViewById(R.id.recycler_view)).getAdapter()).getItems().get(0);
        // passenger is the adapter's own item, so its zone changes in place once the move
        // completes; the old zone is kept to check that seat afterwards.
        String before = passenger.getZone();

        ArrayList<TravelPlace> grid = openPicker(place);
        // The passenger's current seat is not offered, because it is flagged for them.
        assertFalse(grid.get(indexOf(grid, before)).isSelected());
        RecyclerView seats = laidOut(picker(place).getDialog().findViewById(R.id.recycler_view));
        // The click relies on the picker's adapter position matching the grid index.
        seats.findViewHolderForAdapterPosition(indexOf(grid, "12")).itemView.findViewById(R.id.seat_place_container_ll).performClick();
        for (int i = 0; i < 100 && !"12".equals(passenger.getZone()); i++) {
            SignedInApp.idle(50);
        }
        assertEquals("12", passenger.getZone());

        // The next look offers the old seat as free and no longer the new one.
        grid = openPicker(place);
        assertTrue(grid.get(indexOf(grid, before)).isSelected());
        assertFalse(grid.get(indexOf(grid, "12")).isSelected());
    }

    @Test
    public void passengerRowShowsTheSeatNumberAndTheChangedOne() throws Exception {
        Intent results = SignedInApp.searchTrains(SignedInApp.signIn(), "DOUALA", "YAOUNDE");
        PlaceActivity place = SignedInApp.open(SignedInApp.pickFirstClass(SignedInApp.open(results, TravelActivity.class)), PlaceActivity.class);
        SignedInApp.idle(200);
        RecyclerView rows = place.getSupportFragmentManager().findFragmentByTag("D_TAG").getView().findViewById(R.id.recycler_view);
        TravelPlace passenger = ((PlaceAdapter) rows.getAdapter()).getItems().get(0);
        // Before any change, the row's seat number must show the passenger's zone.
        assertEquals(passenger.getZone(), ((TextView) laidOut(rows).getChildAt(0).findViewById(R.id.place_num_tv)).getText().toString());

        ArrayList<TravelPlace> grid = openPicker(place);
        RecyclerView seats = laidOut(picker(place).getDialog().findViewById(R.id.recycler_view));
        seats.findViewHolderForAdapterPosition(indexOf(grid, "12")).itemView.findViewById(R.id.seat_place_container_ll).performClick();
        // waitFor keeps laying out and re-reading the first row until it shows 12.
        SignedInApp.waitFor(() -> "12".equals(((TextView) laidOut(rows).getChildAt(0).findViewById(R.id.place_num_tv)).getText().toString()));
    }
}
