/*
 * Declares data access for the agencies table: a bulk insert that skips rows breaking a
 * constraint, a read of every row, and a delete of all rows.
 */
package cm.adwa.kiwoti.data.db.bus.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cm.adwa.kiwoti.data.db.bus.entity.BusAgency;

import java.util.List;

@Dao
public interface BusAgencyDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE, entity = BusAgency.class)
    long[] insertMultipleBusAgency(BusAgency... agencies);

    @Query("SELECT * FROM agencies")
    List<BusAgency> getAllBusAgencies();

    @Query("DELETE FROM agencies")
    int clearBusAgencyTable();
}
