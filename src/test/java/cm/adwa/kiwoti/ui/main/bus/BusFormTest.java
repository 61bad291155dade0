/*
 * Checks the bus form of MainActivity through SignedInApp helpers. One test runs a bus search,
 * then reads the started TravelActivity intent and the class field the form filled in. The other
 * opens the passenger list from the passenger card, returns RESULT_CANCELED and expects the card
 * to be enabled again.
 */
package cm.adwa.kiwoti.ui.main.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.bus.BusBookingHelper;
import cm.adwa.kiwoti.ui.main.MainActivity;
import cm.adwa.kiwoti.ui.main.SignedInApp;
import cm.adwa.kiwoti.ui.passenger.PassengerActivity;
import cm.adwa.kiwoti.ui.travel.TravelActivity;

/** The bus form of the main screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BusFormTest {

    /**
     * Starts the app through SignedInApp for each test.
     */
    @Rule
    public final TestRule app = SignedInApp.started();

    @Test
    public void classPickedAndStationsTypedSearchOpensTheBusResults() throws Exception {
        MainActivity main = SignedInApp.signIn();
        // searchBuses returns the intent the search started; the form's view is read afterwards to
        // check the class it shows.
        Intent results = SignedInApp.searchBuses(main);
        View form = main.getSupportFragmentManager().findFragmentByTag(BusFragment.TAG).getView();

        assertEquals(TravelActivity.class.getName(), results.getComponent().getClassName());
        // The results come as a serialized BusBookingHelper under travel_result.
        BusBookingHelper found = (BusBookingHelper) results.getSerializableExtra("travel_result");
        assertEquals("Classic", ((EditText) form.findViewById(R.id.class_edt)).getText().toString());
        assertEquals(1, found.getTrips().size());
    }

    @Test
    public void passengerCardIsEnabledAgainBackFromThePassengerList() throws Exception {
        MainActivity main = SignedInApp.signIn();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_bus);
        // After the bus tab is selected, the main looper has to run before the BusFragment view
        // can be looked up.
        SignedInApp.idle(50);
        View card = main.getSupportFragmentManager().findFragmentByTag(BusFragment.TAG).getView().findViewById(R.id.passenger_btn_ll);

        card.performClick();
        // The card starts PassengerActivity for a result. Feeding back RESULT_CANCELED with null
        // data must still leave the card enabled.
        ShadowActivity.IntentForResult passengers = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PassengerActivity.class.getName(), passengers.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(passengers.intent, Activity.RESULT_CANCELED, null);

        assertTrue(card.isEnabled());
    }
}
