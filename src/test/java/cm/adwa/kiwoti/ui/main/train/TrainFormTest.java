/*
 * Tests the train form of MainActivity. A search on a served route must start TravelActivity with
 * one trip whose first class is A1. A route without a train must show an AlertDialog whose message
 * ends by naming both typed stations.
 */
package cm.adwa.kiwoti.ui.main.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.model2.BookingService;
import cm.adwa.kiwoti.ui.main.MainActivity;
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
        // The results travel as a serialized BookingService under travel_result.
        BookingService found = (BookingService) results.getSerializableExtra("travel_result");
        assertEquals(1, found.getTrips().size());
        assertEquals("A1", found.getTrips().get(0).getTravelClasses().get(0).getClassName());
    }

    @Test
    public void typedStationsWithoutTrainTellNoTrainIsAvailable() throws Exception {
        MainActivity main = SignedInApp.signIn();
        View form = main.getSupportFragmentManager().findFragmentByTag(TrainFragment.TAG).getView();
        ((EditText) form.findViewById(R.id.departure_station_edt)).setText("EDEA");
        ((EditText) form.findViewById(R.id.arrival_station_edt)).setText("BELABO");
        // The search answers asynchronously, so waitFor polls until the latest dialog is an
        // AlertDialog.
        form.findViewById(R.id.search_btn).performClick();
        SignedInApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        String notice = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // Only the end of the message is checked. The full notice is passed as the failure
        // message, so a mismatch shows what was actually displayed.
        assertTrue(notice, notice.endsWith("from EDEA to BELABO."));
    }
}
