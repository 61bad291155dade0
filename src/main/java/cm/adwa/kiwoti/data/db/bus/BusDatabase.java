/*
 * Opens one shared Room database for bus agencies, classes, stations and tickets, stored in the
 * file bus_database.db. getInstance builds it on first call and returns the same object
 * afterwards; the four abstract getters hand out its DAOs.
 */
package cm.adwa.kiwoti.data.db.bus;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import cm.adwa.kiwoti.data.db.bus.dao.BusAgencyDao;
import cm.adwa.kiwoti.data.db.bus.dao.BusClassDao;
import cm.adwa.kiwoti.data.db.bus.dao.BusStationDao;
import cm.adwa.kiwoti.data.db.bus.dao.BusTicketDao;

public abstract class BusDatabase extends RoomDatabase {
    /**
     * Process-wide instance, set once inside the locked block of getInstance.
     */
    private static BusDatabase sInstance;
    private static final String DB_NAME = "bus_database.db";

    public abstract BusAgencyDao getBusAgencyDao();

    public abstract BusClassDao getBusClassDao();

    public abstract BusStationDao getBusStationDao();

    public abstract BusTicketDao getBusTicketDao();

    /**
     * Checks for null once without the lock and once inside it, so only the first caller builds
     * the database and later callers skip the lock.
     */
    public static BusDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BusDatabase.class) {
                if (sInstance == null) {
                    RoomDatabase.Builder<BusDatabase> builder = Room.databaseBuilder(context, BusDatabase.class, DB_NAME);
                    // Lets DAO calls run on the main thread without Room rejecting them.
                    builder.allowMainThreadQueries();
                    sInstance = (BusDatabase) builder.build();
                }
            }
        }
        return sInstance;
    }
}
