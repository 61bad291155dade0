/*
 * Declares data access for the tickets table: inserts that skip conflicting rows, an update by
 * key, a lookup by id, and per-passenger listing, counting and deletion.
 */
package cm.adwa.kiwoti.data.db.bus.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;

import java.util.List;

@Dao
public interface BusTicketDao {

    /**
     * Returns the new row id, or -1 when the ticket was skipped because of a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertBusTicket(BusTicket ticket);

    @Update
    int updateBusTicket(BusTicket ticket);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long[] addMultipleBusTickets(BusTicket[] tickets);

    @Query("SELECT * FROM tickets WHERE _id = :ticketId")
    BusTicket getBusTicketById(long ticketId);

    /**
     * Tickets come back earliest departure first, inside LiveData that Room refreshes when the
     * tickets table changes.
     */
    @Query("SELECT * FROM tickets WHERE passenger = :passenger ORDER BY departure ASC")
    LiveData<List<BusTicket>> getAllBusTickets(String passenger);

    @Query("SELECT COUNT(*) FROM tickets WHERE passenger = :passenger")
    int getBusTicketCount(String passenger);

    @Query("DELETE FROM tickets WHERE passenger = :passenger")
    int clearBusTicketTable(String passenger);
}
