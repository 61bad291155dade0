/*
 * Runs a train search through TrainPresenter, then uses the returned BookingService for the seat
 * steps. It lists the passenger's place, loads the coach's seat matrix, moves the passenger's seat
 * flag and refills the matrix. Each step waits on the shared AppEvents for the callback it expects
 * before the next call uses that result. The free count and the selected states after the move
 * show three things: the flag left seat 1, it landed on seat 3, and a seat sold in the server data
 * stays unavailable.
 */
package cm.adwa.kiwoti.ui.main.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cm.adwa.kiwoti.AppEvents;
import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Clazz;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.db.train.entity.Station;
import cm.adwa.kiwoti.e.b.callback.FetchCallback;
import cm.adwa.kiwoti.e.b.callback.PlaceCallback;
import cm.adwa.kiwoti.e.b.callback.ReleaseCallback;
import cm.adwa.kiwoti.e.b.callback.SeatMapCallback;
import cm.adwa.kiwoti.model2.BookingService;
import cm.adwa.kiwoti.model2.PreferenceItem;
import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.ui.main.SignedInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;


/** Train search, seat map and seat flag against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppShell.class)
public class TrainSeatServerTest {
    /**
     * Records the callbacks of every listener it creates, so the test can await them by name in
     * order.
     */
    private final AppEvents events = new AppEvents();

    @Rule
    public final TestRule server = SignedInApp.server();

    /**
     * Only the code is set, since the search reads nothing else from a station.
     */
    private static Station station(int code) {
        Station station = new Station();
        station.setCode(code);
        return station;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchSeatMapAndFlag() throws Exception {
        DataManager dm = DataManager.getInstance();
        // Only the person table is cleared here; the one checked traveller stored next matches the
        // passenger count of 1 in the search.
        dm.clearPersonTable();
        Civility madam = new Civility();
        madam.setCode("MME");
        madam.setValue("Madam");
        dm.createMultipleCivilities(new ArrayList<>(Collections.singletonList(madam)));
        Person p = new Person();
        p.setCivility(dm.getCivilityByCode("MME"));
        p.setlName("NANGA");
        p.setfName("Ada");
        p.setBirthday(631152000000L);
        p.setChecked(true);
        dm.addPerson(p);

        TrainPresenter<TrainView> presenter = new TrainPresenter<>(events.listener(TrainView.class));
        Clazz second = new Clazz();
        second.setCode("2");
        // Searches one day ahead for a single passenger in class code 2.
        presenter.searchTrains(System.currentTimeMillis() + 86_400_000L, 0, station(101), station(103), 1, second);
        BookingService delegate = (BookingService) events.await("showTravelResult")[0];
        TravelClass coach = delegate.getTrips().get(0).getTravelClasses().get(0);

        HashMap<PreferenceItem, Integer> prefs = new HashMap<>();
        // The same prefs map is reused by the fill below.
        delegate.buildPlaceMatrix(coach, null, prefs, events.listener(FetchCallback.class));
        TravelPlace place = ((LinkedList<TravelPlace>) events.await("onSeatsReady")[0]).get(0);
        assertEquals("1", place.getZone());
        assertEquals("VT102", place.getCarName());

        delegate.selectPlaces(coach, place, events.listener(PlaceCallback.class));
        TravelPlace[][] map = (TravelPlace[][]) events.await("onPlaceMatrixLoaded")[0];
        // Ten rows of four cover the 40 seats, so map[r][c] is seat 4r+c+1. That makes map[0][0]
        // seat 1, map[0][2] seat 3 and map[1][2] seat 7.
        assertEquals(10, map.length);

        // Move the passenger's flag to seat 3; the next look offers seat 1 again but neither seat 3
        // nor seat 7 (sold in the data set) among the 40 seats.
        delegate.updateSeats(map[0][2], place, coach, null, events.listener(ReleaseCallback.class));
        // The fill must wait until the flag move is acknowledged.
        events.await("onSeatFlagged");
        delegate.fillSeatMatrix(map, place, prefs, coach, null, events.listener(SeatMapCallback.class));
        // 38 of 40 are offered: seat 3, now flagged, and seat 7, sold, are left out, while seat 1
        // counts again.
        assertEquals(38, events.await("onSeatMatrixLoaded")[1]);
        assertTrue(!map[0][2].isSelected() && !map[1][2].isSelected() && map[0][0].isSelected());
    }
}
