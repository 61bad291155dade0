/*
 * Declares data access for the classes table: a bulk insert that skips rows breaking a constraint,
 * a read of all rows, and a delete that reports how many rows it removed.
 */
package cm.adwa.kiwoti.data.db.bus.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cm.adwa.kiwoti.data.db.bus.entity.BusClass;

import java.util.List;

@Dao
public interface BusClassDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE, entity = BusClass.class)
    long[] insertMultipleBusClasses(BusClass... busClasses);

    @Query("SELECT * FROM classes")
    List<BusClass> getAllBusClasses();

    @Query("DELETE FROM classes")
    int clearBusClassesTable();

}
