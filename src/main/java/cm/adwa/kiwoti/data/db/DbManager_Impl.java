/*
 * Implements every data operation of IDbManager by forwarding the call unchanged to the DAO field
 * that DbManager filled in its constructor, and returns the DAO's result as is. No method adds
 * caching, validation, threading or error handling, so nulls, empty inputs and exceptions behave
 * exactly as the underlying DAO defines. Train operations go to the civility, person, station,
 * class and ticket DAOs. Bus operations go to the agency, class, station and ticket DAOs. The two
 * bulk cleanup methods are inherited from DbManager and reach the DAOs through the clear methods
 * defined here.
 */
package cm.adwa.kiwoti.data.db;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.LiveData;

import cm.adwa.kiwoti.data.db.bus.entity.BusAgency;
import cm.adwa.kiwoti.data.db.bus.entity.BusClass;
import cm.adwa.kiwoti.data.db.bus.entity.BusStation;
import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;
import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Clazz;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.db.train.entity.Station;
import cm.adwa.kiwoti.data.db.train.entity.Ticket;

import java.util.ArrayList;
import java.util.List;

public class DbManager_Impl extends DbManager {

    /**
     * Takes a single Context to match the constructor signature, {Context.class}, that
     * DbManager.getInstance hands to ProxyFactory; keep the two in step.
     */
    public DbManager_Impl(Context context) {
        super(context);
    }

    /**
     * Returns the DAO's long array as is, while the train multi-insert below returns a single int.
     */
    @Override
    public long[] addMultipleBusTickets(BusTicket[] tickets) {
        return busTicketDao.addMultipleBusTickets(tickets);
    }

    @Override
    public int addMultipleTickets(Ticket[] tickets) {
        return ticketDAO.addMultipleTickets(tickets);
    }

    @Override
    public Uri addPerson(Person person) {
        return personDAO.addPerson(person);
    }

    @Override
    public Uri addTicket(Ticket ticket) {
        return ticketDAO.addTicket(ticket);
    }

    /**
     * The person and the flag b are passed through as is; the int result comes straight from the
     * DAO.
     */
    @Override
    public int changePersonCheckedStatus(Person person, boolean b) {
        return personDAO.changePersonCheckedStatus(person, b);
    }

    @Override
    public int clearBusAgencyTable() {
        return busAgencyDao.clearBusAgencyTable();
    }

    @Override
    public int clearBusClassesTable() {
        return busClassDao.clearBusClassesTable();
    }

    @Override
    public int clearBusStationsTable() {
        return busStationDao.clearBusStationsTable();
    }

    /**
     * The type string is forwarded to the DAO; cleanBusDatabaseData calls this with "O" and then
     * "R".
     */
    @Override
    public int clearBusTicketTable(String type) {
        return busTicketDao.clearBusTicketTable(type);
    }

    /**
     * Not used by cleanTrainDatabaseData, so civilities remain after a train cleanup unless this
     * is called separately.
     */
    @Override
    public int clearCivilityTable() {
        return civilityDAO.clearCivilityTable();
    }

    @Override
    public int clearClazzTable() {
        return clazzDAO.clearClazzTable();
    }

    @Override
    public int clearPersonTable() {
        return personDAO.clearPersonTable();
    }

    @Override
    public int clearStationTable() {
        return stationDAO.clearStationTable();
    }

    /**
     * Same type-based clearing as the bus version; cleanTrainDatabaseData passes "O" and then "R".
     */
    @Override
    public int clearTicketTable(String type) {
        return ticketDAO.clearTicketTable(type);
    }

    @Override
    public Uri createCivility(Civility civility) {
        return civilityDAO.createCivility(civility);
    }

    @Override
    public Uri createClazz(Clazz clazz) {
        return clazzDAO.createClazz(clazz);
    }

    @Override
    public int createMultipleCivilities(List<Civility> civilities) {
        return civilityDAO.createMultipleCivilities(civilities);
    }

    @Override
    public Uri createStation(Station station) {
        return stationDAO.createStation(station);
    }

    @Override
    public int deletePerson(Person person) {
        return personDAO.deletePerson(person);
    }

    @Override
    public List<BusAgency> getAllBusAgencies() {
        return busAgencyDao.getAllBusAgencies();
    }

    @Override
    public List<BusClass> getAllBusClasses() {
        return busClassDao.getAllBusClasses();
    }

    @Override
    public List<BusStation> getAllBusStation(String order) {
        return busStationDao.getAllBusStation(order);
    }

    /**
     * Returns the DAO's LiveData rather than a list, so callers observe it for updates instead of
     * reading a snapshot.
     */
    @Override
    public LiveData<List<BusTicket>> getAllBusTickets(String type) {
        return busTicketDao.getAllBusTickets(type);
    }

    @Override
    public ArrayList<Person> getAllCheckedPersons() {
        return personDAO.getAllCheckedPersons();
    }

    @Override
    public ArrayList<Civility> getAllCivilities() {
        return civilityDAO.getAllCivilities();
    }

    @Override
    public ArrayList<Clazz> getAllClasses() {
        return clazzDAO.getAllClasses();
    }

    @Override
    public ArrayList<Person> getAllPersons() {
        return personDAO.getAllPersons();
    }

    @Override
    public ArrayList<Person> getAllPersons(String order) {
        return personDAO.getAllPersons(order);
    }

    @Override
    public ArrayList<Station> getAllStation(String type) {
        return stationDAO.getAllStation(type);
    }

    /**
     * The boolean is forwarded unchanged; its effect on the result is set by the DAO.
     */
    @Override
    public ArrayList<Ticket> getAllTickets(boolean id) {
        return ticketDAO.getAllTickets(id);
    }

    @Override
    public BusStation getBusStationByLabel(String label) {
        return busStationDao.getBusStationByLabel(label);
    }

    @Override
    public int getBusStationCount() {
        return busStationDao.getBusStationCount();
    }

    @Override
    public BusTicket getBusTicketById(long id) {
        return busTicketDao.getBusTicketById(id);
    }

    @Override
    public int getBusTicketCount(String type) {
        return busTicketDao.getBusTicketCount(type);
    }

    @Override
    public Civility getCivilityByCode(String code) {
        return civilityDAO.getCivilityByCode(code);
    }

    @Override
    public Civility getCivilityById(long id) {
        return civilityDAO.getCivilityById(id);
    }

    /**
     * The starting ticket ID and the count are both passed straight through; paging bounds and
     * empty results are handled by the DAO.
     */
    @Override
    public ArrayList<Ticket> getNextTickets(int startTicketID, int selectCount) {
        return ticketDAO.getNextTickets(startTicketID, selectCount);
    }

    @Override
    public Person getPersonById(long id) {
        return personDAO.getPersonById(id);
    }

    /**
     * Calls a separate DAO method from getPersonById, even though both take a long id.
     */
    @Override
    public Person getPersonByPersonId(long id) {
        return personDAO.getPersonByPersonId(id);
    }

    @Override
    public List<BusStation> getRecentBusStations() {
        return busStationDao.getRecentBusStations();
    }

    @Override
    public ArrayList<Station> getRecentStations() {
        return stationDAO.getRecentStations();
    }

    @Override
    public Station getStationByCode(long code) {
        return stationDAO.getStationByCode(code);
    }

    @Override
    public Station getStationByLabel(String label) {
        return stationDAO.getStationByLabel(label);
    }

    @Override
    public Ticket getTicketById(long id) {
        return ticketDAO.getTicketById(id);
    }

    @Override
    public int increaseStationFetchCount(Station station) {
        return stationDAO.increaseStationFetchCount(station);
    }

    @Override
    public long insertBusTicket(BusTicket busTicket) {
        return busTicketDao.insertBusTicket(busTicket);
    }

    /**
     * The varargs are handed to the DAO as one array; a call with no arguments passes an empty
     * array.
     */
    @Override
    public long[] insertMultipleBusAgency(BusAgency... busAgencies) {
        return busAgencyDao.insertMultipleBusAgency(busAgencies);
    }

    @Override
    public long[] insertMultipleBusClasses(BusClass... busClasses) {
        return busClassDao.insertMultipleBusClasses(busClasses);
    }

    @Override
    public long[] insertMultipleBusStations(BusStation... busStations) {
        return busStationDao.insertMultipleBusStations(busStations);
    }

    /**
     * Unlike the other update methods, this one returns nothing, so callers cannot tell how many
     * rows changed.
     */
    @Override
    public void updateBusStation(BusStation busStation) {
        busStationDao.updateBusStation(busStation);
    }

    @Override
    public int updateBusTicket(BusTicket busTicket) {
        return busTicketDao.updateBusTicket(busTicket);
    }

    @Override
    public int updatePerson(Person person) {
        return personDAO.updatePerson(person);
    }

    @Override
    public int updateStationLastFetchTime(Station station) {
        return stationDAO.updateStationLastFetchTime(station);
    }

}
