package cm.adwa.kiwoti.ui.main.bus;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;



import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.bus.BusBookingHelper;
import cm.adwa.kiwoti.ui.main.MainActivity;
import cm.adwa.kiwoti.ui.main.SignedInApp;
import cm.adwa.kiwoti.ui.travel.TravelActivity;

/** The bus form of the main screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BusFormTest {

    @Rule
    public final TestRule app = SignedInApp.started();

    @Test
    public void classPickedAndStationsTypedSearchOpensTheBusResults() throws Exception {
        MainActivity main = SignedInApp.signIn();
        Intent results = SignedInApp.searchBuses(main);
        View form = main.getSupportFragmentManager().findFragmentByTag(BusFragment.TAG).getView();

        assertEquals(TravelActivity.class.getName(), results.getComponent().getClassName());
        BusBookingHelper found = (BusBookingHelper) results.getSerializableExtra("travel_result");
        assertEquals("Classic", ((EditText) form.findViewById(R.id.class_edt)).getText().toString());
        assertEquals(1, found.getTrips().size());
    }
}
