/*
 * Merges every train and bus DAO interface into one contract, so a single object answers all
 * queries for both databases, and adds two bulk cleanup operations. Train DAOs are joined through
 * their I-prefixed interfaces, and bus DAOs through their own types.
 */
package cm.adwa.kiwoti.data.db;

import cm.adwa.kiwoti.data.db.bus.dao.BusAgencyDao;
import cm.adwa.kiwoti.data.db.bus.dao.BusClassDao;
import cm.adwa.kiwoti.data.db.bus.dao.BusStationDao;
import cm.adwa.kiwoti.data.db.bus.dao.BusTicketDao;
import cm.adwa.kiwoti.data.db.train.dao.civility.ICivilityDAO;
import cm.adwa.kiwoti.data.db.train.dao.clazz.IClazzDAO;
import cm.adwa.kiwoti.data.db.train.dao.person.IPersonDAO;
import cm.adwa.kiwoti.data.db.train.dao.station.IStationDAO;
import cm.adwa.kiwoti.data.db.train.dao.ticket.ITicketDAO;

public interface IDbManager extends ICivilityDAO, IPersonDAO, IStationDAO, IClazzDAO, ITicketDAO,
        BusAgencyDao, BusClassDao, BusStationDao, BusTicketDao {
    /**
     * Cleans all the cached database data :
     * The tickets, the stations, the classes, the persons
     */
    void cleanTrainDatabaseData();
    /**
     * Bus counterpart of cleanTrainDatabaseData.
     */
    void cleanBusDatabaseData();
}
