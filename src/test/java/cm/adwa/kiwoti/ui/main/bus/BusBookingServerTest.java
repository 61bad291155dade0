/*
 * Drives the bus booking helper end to end against the test server rule. A search through
 * BusPresenter yields a BusBookingHelper and its first bus class. The helper then holds a seat,
 * loads the place matrix, moves the passenger's seat flag, and finally creates a sale whose
 * payment PaymentService polls. One shared AppEvents records every callback, and each step blocks
 * on events.await for the callback it expects before reading that callback's arguments. The
 * @Before hook resets preferences and persons and stores one checked traveller, matching the
 * passenger count of 1 the search sends.
 */
package cm.adwa.kiwoti.ui.main.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cm.adwa.kiwoti.AppEvents;
import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.bus.BusBookingHelper;
import cm.adwa.kiwoti.bus.BusTravelClass;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.bus.entity.BusClass;
import cm.adwa.kiwoti.data.db.bus.entity.BusStation;
import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.network.orm.Payload;
import cm.adwa.kiwoti.data.network.orm.PaymentOptions;
import cm.adwa.kiwoti.data.network.orm.Transaction;
import cm.adwa.kiwoti.e.b.callback.FetchCallback;
import cm.adwa.kiwoti.e.b.callback.PaymentCallback2;
import cm.adwa.kiwoti.e.b.callback.PaymentMeansListener;
import cm.adwa.kiwoti.e.b.callback.PlaceCallback;
import cm.adwa.kiwoti.e.b.callback.ReleaseCallback;
import cm.adwa.kiwoti.e.b.callback.SeatMapCallback;
import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.services.PaymentService;
import cm.adwa.kiwoti.ui.main.SignedInApp;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

/** Bus booking jobs against the server stand-in: search, seats, flags, sale and payment polling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppShell.class)
public class BusBookingServerTest {
    /**
     * Records the callbacks of every listener it creates. await returns the argument array of the
     * named callback, so a step that depends on a result must await it before the next call.
     */
    private final AppEvents events = new AppEvents();

    /**
     * Rule from SignedInApp that sets up, for each test, the server the booking calls go to.
     */
    @Rule
    public final TestRule server = SignedInApp.server();

    @Before
    public void storeTraveller() throws Exception {
        DataManager dm = DataManager.getInstance();
        // Clearing prefs and the person table first makes every test start with exactly one stored
        // traveller.
        dm.clearPrefs();
        dm.clearPersonTable();
        Civility mister = new Civility();
        mister.setCode("M");
        mister.setValue("Mister");
        // The civility must be stored before getCivilityByCode can return it for the person.
        dm.createMultipleCivilities(new ArrayList<>(Collections.singletonList(mister)));
        Person p = new Person();
        p.setCivility(dm.getCivilityByCode("M"));
        p.setlName("EWANE");
        p.setfName("Luc");
        p.setPhone("690000009");
        p.setCni("CNI9");
        p.setBirthday(631152000000L);
        // The checked flag marks this person as travelling; holdSeat expects exactly one place for
        // this single traveller.
        p.setChecked(true);
        dm.addPerson(p);
    }

    /** Searches Douala -> Yaounde in class 1 through the presenter and returns its first bus class. */
    private BusTravelClass searchFirstBus(BusBookingHelper[] helper) throws Exception {
        // The helper arrives through the showResults callback rather than as a return value, so it
        // is handed back through the one-element array.
        BusPresenter<BusView> presenter = new BusPresenter<>(events.listener(BusView.class));
        BusStation from = new BusStation();
        from.setCode(201);
        BusStation to = new BusStation();
        to.setCode(202);
        BusClass classic = new BusClass();
        classic.setCode("1");
        // The departure is one day (86,400,000 ms) after now, so the date is always in the future;
        // class code 1 is the class the search asks for.
        presenter.submitSearch(System.currentTimeMillis() + 86_400_000L, 0, from, to, 1, classic, null);
        helper[0] = (BusBookingHelper) events.await("showResults")[0];
        // Only the first trip and its first travel class are used by the tests.
        return (BusTravelClass) helper[0].getTrips().get(0).getTravelClasses().get(0);
    }

    /**
     * Asks the helper for the places of the bus class and returns the only one it yields. The
     * unchecked cast is needed because await hands back plain Object arguments.
     */
    @SuppressWarnings("unchecked")
    private TravelPlace holdSeat(BusBookingHelper helper, BusTravelClass bus) throws Exception {
        helper.buildPlaceMatrix(bus, null, null, events.listener(FetchCallback.class));
        LinkedList<TravelPlace> places = (LinkedList<TravelPlace>) events.await("onSeatsReady")[0];
        assertEquals(1, places.size());
        return places.get(0);
    }

    /**
     * isSelected reads as offered as free. The first fill leaves seat 1 flagged for the passenger.
     * Moving to seat 6 frees seat 1 and takes seat 6. A second move onto seat 6 is refused.
     * swapClasses then releases the flag in the background.
     */
    @Test
    public void searchSeatsFlagMoveAndRelease() throws Exception {
        BusBookingHelper[] helper = new BusBookingHelper[1];
        BusTravelClass bus = searchFirstBus(helper);
        assertEquals("LT001", bus.getCarrierCode());

        TravelPlace place = holdSeat(helper[0], bus);
        assertEquals("1", place.getZone());
        assertEquals("SENIOR", place.getSeats().get(0).getStatus());

        helper[0].selectPlaces(bus, place, events.listener(PlaceCallback.class));
        TravelPlace[][] map = (TravelPlace[][]) events.await("onPlaceMatrixLoaded")[0];
        // The matrix has 13 rows, and map[1][1] holds zone 6, the seat the passenger moves to
        // below.
        assertEquals(13, map.length);
        assertEquals("6", map[1][1].getZone());

        HashMap<cm.adwa.kiwoti.model2.PreferenceItem, Integer> prefs = new HashMap<>();
        // 52 seats, seat 1 flagged for the passenger: the other 51 are offered as free.
        helper[0].fillSeatMatrix(map, place, prefs, bus, null, events.listener(SeatMapCallback.class));
        assertEquals(51, events.await("onSeatMatrixLoaded")[1]);
        // Seat 1 at map[0][0] is held by this passenger and so is not offered; seat 6 at map[1][1]
        // is.
        assertFalse(map[0][0].isSelected());
        assertTrue(map[1][1].isSelected());

        // The passenger moves to seat 6: its flag moves, the next caller sees 1 free and 6 not.
        helper[0].updateSeats(map[1][1], place, bus, null, events.listener(ReleaseCallback.class));
        // The flag move must be acknowledged before the refill, or the matrix could still show the
        // old flag.
        events.await("onSeatFlagged");
        helper[0].fillSeatMatrix(map, place, prefs, bus, null, events.listener(SeatMapCallback.class));
        // Still 51 of 52 free: the single flag only moved from seat 1 to seat 6.
        assertEquals(51, events.await("onSeatMatrixLoaded")[1]);
        assertFalse(map[1][1].isSelected());
        assertTrue(map[0][0].isSelected());
        // Updating onto seat 6 again, now flagged, answers onSeatUnavailable instead of
        // onSeatFlagged.
        helper[0].updateSeats(map[1][1], place, bus, null, events.listener(ReleaseCallback.class));
        events.await("onSeatUnavailable");

        // Releasing the class's places (queued deflag job) frees the seat again.
        helper[0].swapClasses(bus, null);
        // The deflag job runs in the background, so the loop refills up to 150 times, 100 ms apart
        // (about 15 seconds), until all 52 seats come back free.
        int free = -1;
        for (int i = 0; i < 150 && free != 52; i++) {
            Thread.sleep(100);
            helper[0].fillSeatMatrix(map, place, prefs, bus, null, events.listener(SeatMapCallback.class));
            free = (Integer) events.await("onSeatMatrixLoaded")[1];
        }
        assertEquals(52, free);
        assertTrue(map[1][1].isSelected());
    }

    /**
     * Creates a sale for the held seat and checks it is listed as a reservation. It then starts
     * PaymentService on that order and expects the service to stop itself with status 0.
     */
    @Test
    public void saleIsCreatedAndPaymentPollAnswersUnpaid() throws Exception {
        BusBookingHelper[] helper = new BusBookingHelper[1];
        BusTravelClass bus = searchFirstBus(helper);
        holdSeat(helper[0], bus);

        // 5000 is the fare passed in; the first payment option comes back with a payable total of
        // 5100, 100 above it.
        helper[0].selectTrip(5000, events.listener(PaymentMeansListener.class), bus.getTrip());
        @SuppressWarnings("unchecked")
        ArrayList<PaymentOptions> options = (ArrayList<PaymentOptions>) events.await("onPaymentMeansLoaded")[0];
        assertEquals("5100", options.get(0).getPayableTotal());

        helper[0].confirmBooking(options.get(0), "690000009", 1, bus, null, events.listener(PaymentCallback2.class));
        // The payload's flag token is reused below as the order number the payment service polls.
        Payload payload = (Payload) events.await("onPaymentRequested")[0];

        // The sale is a reservation of the signed-out user until it is paid.
        JSONArray[] reservations = new JSONArray[1];
        // The fetch answers on a callback, so its result lands in a one-element array that
        // pollMain waits on. onError leaves it null, which makes the length check after the poll
        // fail the test.
        DataManager.getInstance().doRemoteTicketsFetch(1, "R", "guest@app.example", new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray array) {
                reservations[0] = array;
            }

            @Override
            public void onError(ApiError error) {
            }
        });
        SignedInApp.pollMain(600, () -> reservations[0] != null);
        assertEquals(1, reservations[0].length());
        // fimttc holds the fare of 5000, not the payable total of 5100.
        assertEquals("5000", reservations[0].getJSONObject(0).getString("fimttc"));

        // The payment service polls the order: billing answers unpaid, so the service ends as failed.
        Transaction transaction = new Gson().fromJson("{\"id\":7,\"which\":1,\"agency\":\"SAVANNA\",\"orderNumber\":\""
                + payload.getFlagToken() + "\"}", Transaction.class);
        // The service reads the order from the transaction extra as JSON, so the Gson-parsed
        // Transaction is serialized back into it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentService.class)
                .putExtra("transaction", new Gson().toJson(transaction));
        // Robolectric runs onCreate, then onStartCommand with flags 0 and start id 1.
        PaymentService service = Robolectric.buildService(PaymentService.class, intent).create().startCommand(0, 1).get();
        SignedInApp.pollMain(1500, () -> org.robolectric.Shadows.shadowOf(service).isStoppedBySelf());
        assertTrue(org.robolectric.Shadows.shadowOf(service).isStoppedBySelf());
        // status is a private field, so it is read by reflection. 0 is the value expected after
        // billing answers unpaid.
        java.lang.reflect.Field status = PaymentService.class.getDeclaredField("status");
        status.setAccessible(true);
        assertEquals(0, status.getInt(service));
    }
}
