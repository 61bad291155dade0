/*
 * Process-wide holder that creates one of each train DAO (civility, person, station, class,
 * ticket) and hands out the same instances on every call. All of them share the Context passed to
 * the first getInstance call.
 */
package cm.adwa.kiwoti.data.db.train;

import android.content.Context;

import cm.adwa.kiwoti.data.db.train.dao.civility.CivilityDAO;
import cm.adwa.kiwoti.data.db.train.dao.clazz.ClazzDAO;
import cm.adwa.kiwoti.data.db.train.dao.person.PersonDAO;
import cm.adwa.kiwoti.data.db.train.dao.station.StationDAO;
import cm.adwa.kiwoti.data.db.train.dao.ticket.TicketDAO;

public class TrainDataBase {

    /**
     * Set once by getInstance and never cleared afterwards.
     */
    private static TrainDataBase INSTANCE;

    private final CivilityDAO civilityDAO;
    private final ClazzDAO clazzDAO;
    private final StationDAO stationDAO;
    private final TicketDAO ticketDAO;
    private final PersonDAO personDAO;


    /**
     * Every DAO keeps the same context, which it uses for its ContentResolver calls.
     */
    private TrainDataBase(Context context) {
        civilityDAO = new CivilityDAO(context);
        personDAO =new PersonDAO(context);
        stationDAO = new StationDAO(context);
        clazzDAO = new ClazzDAO(context);
        ticketDAO = new TicketDAO(context);
    }


    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads from both building one. The context of any later call is
     * ignored.
     */
    public static TrainDataBase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (TrainDataBase.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TrainDataBase(context);
                }
            }
        }
        return INSTANCE;
    }

    public CivilityDAO getCivilityDAO() {
        return civilityDAO;
    }

    public ClazzDAO getClazzDAO() {
        return clazzDAO;
    }

   public PersonDAO getPersonDAO(){
        return personDAO;
   }

    public StationDAO getStationDAO() {
        return stationDAO;
    }

    public TicketDAO getTicketDAO() { return  ticketDAO;}

}
