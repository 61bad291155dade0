/*
 * Checks DbManager's bus station table: lookups by label, the row count and the recent-stations
 * list. Helper-built stations carry a last-fetch time that decides recency.
 */
package cm.adwa.kiwoti.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import cm.adwa.kiwoti.data.db.bus.entity.BusStation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusStationRoomTest {

    /**
     * The town is derived from the label, so each lookup can be checked against "label town".
     */
    private static BusStation station(long code, String label, long lastFetchTime) {
        BusStation s = new BusStation();
        s.setCode(code);
        s.setLabel(label);
        s.setTown(label + " town");
        s.setLastFetchTime(lastFetchTime);
        return s;
    }

    @Test
    public void insertedStationsAreFoundByLabelAndRecentsComeNewestFirst() {
        DbManager db = DbManager.getInstance(RuntimeEnvironment.getApplication());
        // Emptying the table first makes the count below exactly the four inserted rows.
        db.clearBusStationsTable();

        db.insertMultipleBusStations(station(11, "Douala", 100), station(12, "Yaounde", 300),
                station(13, "Kribi", 200), station(14, "Limbe", 0));

        BusStation found = db.getBusStationByLabel("Yaounde");
        assertEquals(12, found.getCode());
        assertEquals("Yaounde town", found.getTown());
        // An unknown label yields null rather than an exception.
        assertNull(db.getBusStationByLabel("Bafoussam"));
        assertEquals(4, db.getBusStationCount());

        // the two most recently picked stations, newest first; never-picked ones are left out
        List<BusStation> recent = db.getRecentBusStations();
        // Times are Yaounde 300, Kribi 200, Douala 100 and Limbe 0, so the two largest come back
        // in that order and Douala misses the cut.
        assertEquals(2, recent.size());
        assertEquals("Yaounde", recent.get(0).getLabel());
        assertEquals("Kribi", recent.get(1).getLabel());
    }
}
