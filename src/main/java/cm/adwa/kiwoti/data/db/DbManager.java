/*
 * Provides one process-wide object that holds every train and bus DAO and implements the combined
 * IDbManager contract. The constructor pulls each DAO once from the train and bus database
 * singletons into final fields, and getInstance builds the sole instance through ProxyFactory on
 * first use. Subclasses supply the per-DAO methods. The two cleanup methods here chain those
 * methods to wipe each database's cached rows.
 */
package cm.adwa.kiwoti.data.db;

import android.content.Context;

import cm.adwa.kiwoti.data.db.bus.BusDatabase;
import cm.adwa.kiwoti.data.db.bus.dao.BusAgencyDao;
import cm.adwa.kiwoti.data.db.bus.dao.BusClassDao;
import cm.adwa.kiwoti.data.db.bus.dao.BusStationDao;
import cm.adwa.kiwoti.data.db.bus.dao.BusTicketDao;
import cm.adwa.kiwoti.data.db.train.TrainDataBase;
import cm.adwa.kiwoti.data.db.train.dao.civility.CivilityDAO;
import cm.adwa.kiwoti.data.db.train.dao.clazz.ClazzDAO;
import cm.adwa.kiwoti.data.db.train.dao.person.PersonDAO;
import cm.adwa.kiwoti.data.db.train.dao.station.StationDAO;
import cm.adwa.kiwoti.data.db.train.dao.ticket.TicketDAO;

import dynamic.proxy.factory.ProxyFactory;

public abstract class DbManager implements IDbManager {
    /**
     * Null until the first getInstance call; it is read and written only inside the synchronized
     * getInstance, so the class lock guards it.
     */
    private static DbManager sInstance;
    final CivilityDAO civilityDAO;
    final PersonDAO personDAO;
    final StationDAO stationDAO;
    final ClazzDAO clazzDAO;
    final TicketDAO ticketDAO;
    final BusAgencyDao busAgencyDao;
    final BusClassDao busClassDao;
    final BusStationDao busStationDao;
    final BusTicketDao busTicketDao;

    /**
     * Package-private, so only subclasses in this package or reflective creation can call it. The
     * DAOs are fetched once here and stay fixed, because the fields are final.
     */
    DbManager(Context context){
        TrainDataBase trainDataBase = TrainDataBase.getInstance(context);
        BusDatabase busDatabase = BusDatabase.getInstance(context);
        this.civilityDAO = trainDataBase.getCivilityDAO();
        this.personDAO = trainDataBase.getPersonDAO();
        this.stationDAO = trainDataBase.getStationDAO();
        this.clazzDAO = trainDataBase.getClazzDAO();
        this.ticketDAO = trainDataBase.getTicketDAO();

        this.busAgencyDao = busDatabase.getBusAgencyDao();
        this.busClassDao = busDatabase.getBusClassDao();
        this.busStationDao = busDatabase.getBusStationDao();
        this.busTicketDao = busDatabase.getBusTicketDao();
    }

    /**
     * Only the context from the first call is used; later calls return the cached instance and
     * ignore their argument.
     */
    public static synchronized DbManager getInstance(Context context){
        if( sInstance == null ){
            // The concrete implementation is instantiated reflectively with the context constructor
            sInstance = ProxyFactory.create(DbManager.class, new Class[]{Context.class}, new Object[]{context});
        }
        return sInstance;
    }

    @Override
    public void cleanBusDatabaseData() {
        // The row count from each clear call is discarded. Ticket clearing takes a type, so it
        // runs once for "O" and once for "R"; no other type is passed.
        clearBusAgencyTable();
        clearBusStationsTable();
        clearBusClassesTable();
        clearBusTicketTable("O");
        clearBusTicketTable("R");
    }
    @Override
    public void cleanTrainDatabaseData() {
        // The civility table is not cleared here, because clearCivilityTable is never called from
        // this method.
        clearStationTable();
        clearPersonTable();
        clearClazzTable();
        clearTicketTable("O");
        clearTicketTable("R");
    }
}
