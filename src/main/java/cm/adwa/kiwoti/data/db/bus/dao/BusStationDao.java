/*
 * Declares data access for the stations table: a bulk insert that ignores conflicts, an update by
 * primary key, a label search by LIKE pattern or exact match, a row count, the most recently
 * fetched stations, and a full delete.
 */
package cm.adwa.kiwoti.data.db.bus.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import cm.adwa.kiwoti.data.db.bus.entity.BusStation;

import java.util.List;

@Dao
public interface BusStationDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE, entity = BusStation.class)
    long[] insertMultipleBusStations(BusStation... stations);

    @Update
    void updateBusStation(BusStation station);

    /**
     * The argument is used as the whole LIKE pattern, so the caller adds the wildcards. For
     * example, "%mba%" matches any label containing that text.
     */
    @Query("SELECT * FROM stations WHERE label LIKE :query")
    List<BusStation> getAllBusStation(String query);

    @Query("SELECT * FROM stations WHERE label = :bStationName")
    BusStation getBusStationByLabel(String bStationName);

    @Query("SELECT COUNT(*) FROM stations")
    int getBusStationCount();

    /**
     * Only stations fetched at least once, at most two, most recently fetched first.
     */
    @Query("SELECT * FROM stations WHERE last_fetch_time > 0 ORDER BY last_fetch_time DESC LIMIT 0,2")
    List<BusStation> getRecentBusStations();

    @Query("DELETE FROM stations")
    int clearBusStationsTable();
}
