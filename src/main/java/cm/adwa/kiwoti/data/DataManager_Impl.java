/*
 * Gives the app one data-access object by forwarding each call to one of three collaborators
 * inherited from DataManager. mDbManager serves the train and bus tables, mSharedPrefsManager
 * serves stored settings and session values, and mWebService serves remote requests and the
 * sale-parameter builders. No method here transforms arguments, caches results, catches exceptions
 * or switches threads, so behaviour on null, empty or failing input is entirely the
 * collaborator's. Asynchronous web calls report only through the ResponseCallback passed in, while
 * the few methods that return NetworkResponse, String or JsonObject give their result directly.
 */
package cm.adwa.kiwoti.data;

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
import cm.adwa.kiwoti.data.network.orm.PaymentOptions;
import cm.adwa.kiwoti.bus.BusTravelClass;
import cm.adwa.kiwoti.train.BusBooking;
import cm.adwa.kiwoti.model2.TravelPlace;

import network.rest.client.ApiError;
import network.rest.client.NetworkResponse;
import network.rest.client.ResponseCallback;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager_Impl extends DataManager {
    /**
     * Takes the Context only to hand it to the superclass. Every method below dereferences
     * mDbManager, mSharedPrefsManager or mWebService with no null check, so those fields must be
     * set before any call is made.
     */
    public DataManager_Impl(Context context) {
        super(context);
    }

    //region Db
    @Override
    public ArrayList<Person> getAllPersons() {
        // Returns the delegate's list as is. This no-argument form and the String-id overload
        // below are separate lookups, and the compiler picks between them by argument count.
        return mDbManager.getAllPersons();
    }

    @Override
    public ArrayList<Person> getAllPersons(String id) {
        // The id is a String here, while getPersonById and getPersonByPersonId take long, so
        // callers holding a numeric id use those instead.
        return mDbManager.getAllPersons(id);
    }

    @Override
    public ArrayList<Person> getAllCheckedPersons() {
        // The filtering by checked status is done inside the db manager. changePersonCheckedStatus
        // below is the method in this class that takes a checked flag.
        return mDbManager.getAllCheckedPersons();
    }

    @Override
    public Person getPersonById(long id) {
        return mDbManager.getPersonById(id);
    }

    /**
     * getPersonById and getPersonByPersonId both take a long, so passing the wrong kind of id
     * compiles and only the delegate's result reveals the mix-up.
     */
    @Override
    public Person getPersonByPersonId(long personId) {
        return mDbManager.getPersonByPersonId(personId);
    }

    @Override
    public Uri addPerson(Person person) {
        // Returns the Uri produced by the db manager for the insert, unchanged.
        return mDbManager.addPerson(person);
    }

    @Override
    public int updatePerson(Person person) {
        return mDbManager.updatePerson(person);
    }

    @Override
    public int changePersonCheckedStatus(Person person, boolean isChecked) {
        // The boolean is forwarded exactly as given. The int returned is the delegate's,
        // unchanged, as with every other update, delete and clear method in this region.
        return mDbManager.changePersonCheckedStatus(person, isChecked);
    }

    @Override
    public int deletePerson(Person person) {
        return mDbManager.deletePerson(person);
    }

    @Override
    public int clearPersonTable() {
        return mDbManager.clearPersonTable();
    }

    @Override
    public ArrayList<Ticket> getAllTickets(boolean isCurrent) {
        // isCurrent is only passed through; choosing current or past tickets is done by the db
        // manager.
        return mDbManager.getAllTickets(isCurrent);
    }

    @Override
    public ArrayList<Ticket> getNextTickets(int limit, int personId) {
        // The order is limit and then personId, both int. Swapping them still compiles, so keep
        // the order matching the delegate's signature.
        return mDbManager.getNextTickets(limit, personId);
    }

    @Override
    public Ticket getTicketById(long id) {
        return mDbManager.getTicketById(id);
    }

    @Override
    public Uri addTicket(Ticket ticket) {
        return mDbManager.addTicket(ticket);
    }

    @Override
    public int addMultipleTickets(Ticket[] tickets) {
        // Takes an array and returns the delegate's int. An empty array is passed on as is, since
        // nothing here short-circuits it.
        return mDbManager.addMultipleTickets(tickets);
    }

    @Override
    public int clearTicketTable(String personId) {
        // The person id is a String here but an int in getNextTickets, so callers convert between
        // the two forms themselves.
        return mDbManager.clearTicketTable(personId);
    }

    @Override
    public ArrayList<Civility> getAllCivilities() {
        return mDbManager.getAllCivilities();
    }

    @Override
    public Civility getCivilityByCode(String code) {
        return mDbManager.getCivilityByCode(code);
    }

    @Override
    public Civility getCivilityById(long id) {
        return mDbManager.getCivilityById(id);
    }

    @Override
    public Uri createCivility(Civility civility) {
        return mDbManager.createCivility(civility);

    }

    @Override
    public int createMultipleCivilities(List<Civility> civilities) {
        // Takes a List, unlike addMultipleTickets, which takes an array. The list is handed over
        // without any copying in this method.
        return mDbManager.createMultipleCivilities(civilities);
    }

    @Override
    public int clearCivilityTable() {
        return mDbManager.clearCivilityTable();
    }

    @Override
    public Uri createStation(Station station) {
        return mDbManager.createStation(station);
    }

    @Override
    public ArrayList<Station> getRecentStations() {
        return mDbManager.getRecentStations();
    }

    @Override
    public int updateStationLastFetchTime(Station station) {
        return mDbManager.updateStationLastFetchTime(station);
    }

    @Override
    public Station getStationByLabel(String label) {
        return mDbManager.getStationByLabel(label);
    }

    /**
     * Looks up by a long code, whereas getStationByLabel and getAllStation take a String label
     * that the db manager uses for its query.
     */
    @Override
    public Station getStationByCode(long code) {
        return mDbManager.getStationByCode(code);
    }

    @Override
    public ArrayList<Station> getAllStation(String label) {
        return mDbManager.getAllStation(label);
    }

    @Override
    public int increaseStationFetchCount(Station station) {
        // updateStationLastFetchTime and increaseStationFetchCount are separate forwards. Calling
        // one does not trigger the other here, so callers that want both must call both.
        return mDbManager.increaseStationFetchCount(station);
    }

    @Override
    public int clearStationTable() {
        return mDbManager.clearStationTable();
    }

    @Override
    public Uri createClazz(Clazz clazz) {
        return mDbManager.createClazz(clazz);
    }

    @Override
    public ArrayList<Clazz> getAllClasses() {
        return mDbManager.getAllClasses();
    }

    @Override
    public int clearClazzTable() {
        return mDbManager.clearClazzTable();
    }

    @Override
    public void cleanTrainDatabaseData() {
        // Returns void, unlike the clear*Table methods, so callers get no row count back.
        // cleanBusDatabaseData below behaves the same way for the bus tables.
        mDbManager.cleanTrainDatabaseData();
    }
    //endregion

    // region // Prefs

    @Override
    public boolean clearPrefs() {
        // The boolean is the prefs manager's own result, forwarded unchanged, as for every other
        // boolean-returning setter in this region.
        return mSharedPrefsManager.clearPrefs();
    }

    @Override
    public boolean savePersonToPrefs(Person person) {
        return mSharedPrefsManager.savePersonToPrefs(person);
    }

    @Override
    public Person getPersonFromPrefs() {
        return mSharedPrefsManager.getPersonFromPrefs();
    }

    @Override
    public boolean savePersonPassword(String password) {
        return mSharedPrefsManager.savePersonPassword(password);
    }

    @Override
    public String getPersonPassword() {
        // Returns whatever the prefs manager reports. Nothing here consults isUserLogged first.
        return mSharedPrefsManager.getPersonPassword();
    }

    @Override
    public boolean setUserIsLogged(boolean isLogged) {
        return mSharedPrefsManager.setUserIsLogged(isLogged);
    }

    @Override
    public boolean isUserLogged() {
        return mSharedPrefsManager.isUserLogged();
    }

    @Override
    public String getCurrentTransaction() {
        return mSharedPrefsManager.getCurrentTransaction();
    }

    @Override
    public boolean setOngoingTransaction(String senderFunc) {
        return mSharedPrefsManager.setOngoingTransaction(senderFunc);
    }

    @Override
    public boolean setFirstTimeAppLaunched(boolean isFistTime) {
        return mSharedPrefsManager.setFirstTimeAppLaunched(isFistTime);
    }


    @Override
    public boolean isFirstTimeAppLaunched() {
        return mSharedPrefsManager.isFirstTimeAppLaunched();
    }

    @Override
    public void saveDeviceToken(String deviceToken) {
        // Returns void, unlike most setters in this region, so no success flag reaches the caller.
        // getKeyDeviceToken below reads from the same prefs manager.
        mSharedPrefsManager.saveDeviceToken(deviceToken);
    }

    @Override
    public String getKeyDeviceToken() {
        return mSharedPrefsManager.getKeyDeviceToken();
    }

    @Override
    public int getAppWidgetTrainDepCode() {
        // The widget codes are int here, while getStationByCode takes a long. Passing one of these
        // values there widens implicitly, so no cast is needed.
        return mSharedPrefsManager.getAppWidgetTrainDepCode();
    }

    @Override
    public int getAppWidgetTrainArrCode() {
        return mSharedPrefsManager.getAppWidgetTrainArrCode();
    }

    @Override
    public void setAppWidgetTrainArrCode(int id) {
        mSharedPrefsManager.setAppWidgetTrainArrCode(id);
    }

    @Override
    public void setAppWidgetTrainDepCode(int id) {
        mSharedPrefsManager.setAppWidgetTrainDepCode(id);
    }

    @Override
    public boolean setCurrentSelectedLang(String lang) {
        return mSharedPrefsManager.setCurrentSelectedLang(lang);
    }

    @Override
    public String getCurrentSelectedLang() {
        return mSharedPrefsManager.getCurrentSelectedLang();
    }

    @Override
    public boolean setPreviouslyConnected(String personId) {
        return mSharedPrefsManager.setPreviouslyConnected(personId);
    }

    @Override
    public String getPreviouslyConnected() {
        return mSharedPrefsManager.getPreviouslyConnected();
    }

    // endregion

    //region Network

    @Override
    public void doRemoteBusFind(String date, int tripType, long departureId, String token, long arrivalId, String passengerTypeString, String currency, String preferredLang, ResponseCallback<Object> responseCallback) {
        // The result arrives only through responseCallback, which is typed Object, so the handler
        // must check the runtime type itself. This method returns nothing and keeps no state.
        mWebService.doRemoteBusFind(date, tripType, departureId, token, arrivalId, passengerTypeString, currency, preferredLang, responseCallback);
    }

    @Override
    public void doUpdateDeviceToken(String newToken, String token, ResponseCallback<JSONObject> responseCallback) {
        mWebService.doUpdateDeviceToken(newToken, token, responseCallback);
    }

    @Override
    public void doRemoteFetchTransactionHistory(int userId, String token, ResponseCallback<JSONArray> responseCallback) {
        mWebService.doRemoteFetchTransactionHistory(userId, token, responseCallback);
    }

    @Override
    public void doRemoteFetchPaymentMeans(int userId, String token, int offset, int lang, ResponseCallback<JSONObject> responseCallback) {
        mWebService.doRemoteFetchPaymentMeans(userId, token, offset, lang, responseCallback);
    }

    @Override
    public void doRemoteGetCoachSeatOccupation(int coachId, String token, String dateTime, ResponseCallback<JSONObject> responseCallback) {
        mWebService.doRemoteGetCoachSeatOccupation(coachId, token, dateTime, responseCallback);
    }

    @Override
    public void doRemotePassengerSearchSeats(int departureId, String token, int userId, int typeId, long classId, int arrivalId, long vehNum, String vehListNum, String dateTime, String passengerTypeString, String currency, int preferredLang, int pickUp, int dropOut, String promoCode, String leavingDate, String reservationType, String fromDate, long asTrain, long asCarrier, ArrayList<Person> persons, ResponseCallback<JSONObject> responseCallback) {
        // Forwards twenty-two positional arguments in identical order. Several neighbours share a
        // type (departureId and arrivalId are int; vehNum, asTrain and asCarrier are long; many
        // are String), so a swapped pair compiles silently. Keep this list and
        // doRemoteGetAllPassengerSeats in step with the web service signatures.
        mWebService.doRemotePassengerSearchSeats(departureId, token, userId, typeId, classId, arrivalId, vehNum, vehListNum, dateTime, passengerTypeString, currency, preferredLang, pickUp, dropOut, promoCode, leavingDate, reservationType, fromDate, asTrain, asCarrier, persons, responseCallback);
    }

    @Override
    public void doRemoteGetAllPassengerSeats(int departureId, String token, int userId, int typeId, long classId, int arrivalId, long vehNum, String vehListNum, String dateTime, String passengerTypeString, String currency, int preferredLang, int pickUp, int dropOut, String promoCode, String leavingDate, String reservationType, String fromDate, long asTrain, long asCarrier, ArrayList<Person> persons, ResponseCallback<JSONObject> responseCallback) {
        // Has exactly the same parameter list as doRemotePassengerSearchSeats; the two differ only
        // in which web service method they reach.
        mWebService.doRemoteGetAllPassengerSeats(departureId, token, userId, typeId, classId, arrivalId, vehNum, vehListNum, dateTime, passengerTypeString, currency, preferredLang, pickUp, dropOut, promoCode, leavingDate, reservationType, fromDate, asTrain, asCarrier, persons, responseCallback);
    }

    @Override
    public void doRemoteTestLimitation(int paramNumber, String agencyCode, int parameterNumbers, String sale, long isTrainSale, long isCarrierSale, String agent, String userType, int typicalBus, String isTestEnabled, String isOnlineOrder, String isSale, long isFree, String isDropOut, ResponseCallback<JSONObject> responseCallback) {
        // String flags sit beside the long flags isTrainSale, isCarrierSale and isFree. The
        // compiler catches only type mismatches, so the order of same-typed flags must match the
        // web service exactly.
        mWebService.doRemoteTestLimitation(paramNumber, agencyCode, parameterNumbers, sale, isTrainSale, isCarrierSale, agent, userType, typicalBus, isTestEnabled, isOnlineOrder, isSale, isFree, isDropOut, responseCallback);
    }

    @Override
    public void doRemoteUsePaymentMean(int passengerId, String token, String paymentId, String sourceId, String timeStamp, ResponseCallback<JSONObject> singleCallback) {
        mWebService.doRemoteUsePaymentMean(passengerId, token, paymentId, sourceId, timeStamp, singleCallback);
    }

    @Override
    public void doRemoteCallBuyByPaymentMethod(int paymentId, String agencyCode, String sourceId, String sourceType, String itemCode, int passengerId, int parameterNumbers, int serviceId, ResponseCallback<JSONObject> singleCallback) {
        mWebService.doRemoteCallBuyByPaymentMethod(paymentId, agencyCode, sourceId, sourceType, itemCode, passengerId, parameterNumbers, serviceId, singleCallback);
    }

    @Override
    public void doRemoteTravelerCodeCheck(String auth, ResponseCallback<JSONArray> responseCallback) {
        mWebService.doRemoteTravelerCodeCheck(auth, responseCallback);
    }

    @Override
    public void doRemoteFetchUserPassengers(String userName, ResponseCallback<JSONArray> responseCallback) {
        mWebService.doRemoteFetchUserPassengers(userName, responseCallback);
    }

    @Override
    public void doRemoteVerityIfTmpUserExists(String personToken, String token, ResponseCallback<Integer> callback) {
        // The Integer result is delivered only through the callback, and its meaning is set by the
        // web service.
        mWebService.doRemoteVerityIfTmpUserExists(personToken, token, callback);
    }

    @Override
    public void doRemoteCreateTmpUser(String token, String firstName, String lastName, String phoneNumber, String email, String agencyPassword, Civility civility, ResponseCallback<JSONObject> operationCallback) {
        // Takes a Civility object rather than a code, so callers may first resolve one with
        // getCivilityByCode or getCivilityById.
        mWebService.doRemoteCreateTmpUser(token, firstName, lastName, phoneNumber, email, agencyPassword, civility, operationCallback);
    }

    @Override
    public void doRemoteAddUser(String phoneNumber, String email, String userName, String password, ResponseCallback<JSONObject> operationCallback) {
        mWebService.doRemoteAddUser(phoneNumber, email, userName, password, operationCallback);
    }

    @Override
    public void doRemoteUpdateUser(String userId, String phone, String email, String name, long level, ResponseCallback<String> callback) {
        // userId is a String here but an int in fetch methods such as
        // doRemoteFetchTransactionHistory, and level is a long.
        mWebService.doRemoteUpdateUser(userId, phone, email, name, level, callback);
    }

    @Override
    public void doRemoteVerifyUserInformation(String userToken, ResponseCallback<Object> responseCallback) {
        mWebService.doRemoteVerifyUserInformation(userToken, responseCallback);
    }

    @Override
    public void doRemoteGetCivilities(ResponseCallback<JSONArray> responseCallback) {
        // Storing the returned JSONArray, for example through createMultipleCivilities, is left to
        // the caller and is not done here.
        mWebService.doRemoteGetCivilities(responseCallback);
    }

    @Override
    public void doRemoteUserSignIn(String userToken, String password, String token, ResponseCallback<JSONObject> functionCallback) {
        mWebService.doRemoteUserSignIn(userToken, password, token, functionCallback);
    }

    @Override
    public void doRemoteGetVersion(String platform, ResponseCallback<JSONObject> functionCallback) {
        mWebService.doRemoteGetVersion(platform, functionCallback);
    }

    @Override
    public NetworkResponse insertLog(String log, int organizationId, String victimPhone, String victimId) throws ApiError, JSONException {
        // Returns a NetworkResponse directly and declares ApiError and JSONException. Nothing here
        // catches either, so both reach the caller.
        return mWebService.insertLog(log, organizationId, victimPhone, victimId);
    }

    @Override
    public void doRemoteFetchBusStations(ResponseCallback<JSONArray> responseCallback) {
        // Each of the remote reference-data fetches in this group delivers a JSONArray. Inserting
        // the data with insertMultipleBusStations and the related methods is a separate step the
        // caller performs.
        mWebService.doRemoteFetchBusStations(responseCallback);
    }

    @Override
    public void doRemoteFetchBusAgencies(ResponseCallback<JSONArray> responseCallback) {
        mWebService.doRemoteFetchBusAgencies(responseCallback);
    }

    @Override
    public void doRemoteFetchBusClasses(ResponseCallback<JSONArray> responseCallback) {
        mWebService.doRemoteFetchBusClasses(responseCallback);
    }

    @Override
    public void doRemoteGetStations(ResponseCallback<JSONArray> responseCallback) {
        mWebService.doRemoteGetStations(responseCallback);
    }

    @Override
    public void doRemoteFetchMultipleReductionList(BusBooking selectedBooking, BusBooking retour_booking, ResponseCallback<JSONObject> responseCallback) {
        // The train variant takes BusBooking values and the bus variant below takes
        // BusTravelClass. The second argument, the return leg, is forwarded as given, and nothing
        // here rejects null.
        mWebService.doRemoteFetchMultipleReductionList(selectedBooking, retour_booking, responseCallback);
    }

    @Override
    public void doBusRemoteFetchMultipleReductionList(BusTravelClass selectedClass, BusTravelClass returnClass, ResponseCallback<JSONObject> responseCallback) {
        mWebService.doBusRemoteFetchMultipleReductionList(selectedClass, returnClass, responseCallback);
    }

    @Override
    public void doRemoteGetPromoCodeAmount(int userId, String promoCode, String token, ResponseCallback<Integer> callback) {
        mWebService.doRemoteGetPromoCodeAmount(userId, promoCode, token, callback);
    }

    @Override
    public void doRemoteCheckPaymentState(int orderType, String token, String orderId, ResponseCallback<JSONObject> callback) {
        mWebService.doRemoteCheckPaymentState(orderType, token, orderId, callback);
    }

    @Override
    public void doRemoteFetchPromoCode(int riderId, long gogoId, ResponseCallback<JSONArray> functionCallback) {
        mWebService.doRemoteFetchPromoCode(riderId, gogoId, functionCallback);
    }

    /**
     * Seven arguments of mixed int, String and long types are forwarded by position. The Integer
     * result comes only through singleCallback.
     */
    @Override
    public void doRemoteCheckSeatDisponibility(int seatNumber, String agencyCode, String agencyName, String area, String seatCode, long entityId, long catOrder, ResponseCallback<Integer> singleCallback) {
        mWebService.doRemoteCheckSeatDisponibility(seatNumber, agencyCode, agencyName, area, seatCode, entityId, catOrder, singleCallback);
    }

    @Override
    public void doRemoteFetchTicketDetail(int id, String ticketId, ResponseCallback<JSONArray> array) {
        // The callback parameter is named array; it receives a JSONArray.
        mWebService.doRemoteFetchTicketDetail(id, ticketId, array);
    }


    @Override
    public void doRemoteGetTickets(int id_serveur_appelant, String adresse_banque, String numero_des, ResponseCallback<JSONObject> functionCallback) {
        mWebService.doRemoteGetTickets(id_serveur_appelant, adresse_banque, numero_des, functionCallback);
    }

    @Override
    public void doRemoteTrainFind(String date_depart, int type_compte, int id_gare_depart, String id_gare_arrivee, int heure_depart, String categorie, String montant_depart, ResponseCallback<Object> functionCallback) {
        mWebService.doRemoteTrainFind(date_depart, type_compte, id_gare_depart, id_gare_arrivee, heure_depart, categorie, montant_depart, functionCallback);


    }

    @Override
    public void doRemoteTicketsFetch(int code, String sel_id, String accounts, ResponseCallback<JSONArray> functionCallback) {
        mWebService.doRemoteTicketsFetch(code, sel_id, accounts, functionCallback);

    }

    @Override
    public void doRemoteGetClasses(ResponseCallback<JSONArray> operationCallback) {
        mWebService.doRemoteGetClasses(operationCallback);
    }

    @Override
    public void checkWinner(String token, String ticketId, ResponseCallback<JSONObject> callback) {
        // checkWinner and playGame share the same token, ticketId and callback shape and differ
        // only in the web service method they call.
        mWebService.checkWinner(token, ticketId, callback);
    }

    @Override
    public void playGame(String token, String ticketId, ResponseCallback<JSONObject> callback) {
        mWebService.playGame(token, ticketId, callback);
    }

    @Override
    public void doRemoteGetCurrentGame(ResponseCallback<JSONArray> callBack) {
        mWebService.doRemoteGetCurrentGame(callBack);
    }

    //endregion

    @Override
    public String getBusGlobalAddNewSaleParamString(TravelPlace tripData, Person from, int capacity, BusTravelClass busFrom, PaymentOptions paymentMeanFrom, boolean isSecondTrip, BusTravelClass busRet, TravelPlace tripRet, String promoCode) {
        // Returns its String at once rather than through a callback. The return-leg arguments
        // busRet and tripRet are forwarded even when isSecondTrip is false, because nothing here
        // inspects the flag.
        return mWebService.getBusGlobalAddNewSaleParamString(tripData, from, capacity, busFrom, paymentMeanFrom, isSecondTrip, busRet, tripRet, promoCode);
    }

    /**
     * The two getGlobalSaleParamString overloads differ only in the fourth and seventh parameter
     * types, BusTravelClass versus BusBooking. Java picks one from the static types at compile
     * time, so a call passing null literals in both places is ambiguous and needs a cast.
     */
    @Override
    public JsonObject getGlobalSaleParamString(TravelPlace tripData, Person persons, int i, BusTravelClass busTravelClass, PaymentOptions paymentOptions, boolean b, BusTravelClass busTravelClass1, TravelPlace tripRet, String promoCode) {
        return mWebService.getGlobalSaleParamString(tripData, persons, i, busTravelClass, paymentOptions, b, busTravelClass1, tripRet, promoCode);
    }

    @Override
    public JsonObject getGlobalSaleParamString(TravelPlace travelData, Person persons, int i, BusBooking busSelectedClass, PaymentOptions paymentOptions, boolean b, BusBooking busSelectedClassRet, TravelPlace tripRet, String promoCode) {
        return mWebService.getGlobalSaleParamString(travelData, persons, i, busSelectedClass, paymentOptions, b, busSelectedClassRet, tripRet, promoCode);
    }

    @Override
    public String getTrainGlobalAddNewSaleParamString(TravelPlace tripData, Person from, int capacity, BusBooking trainFrom, PaymentOptions paymentMeanFrom, boolean isSecondTrip, BusBooking trainRet, TravelPlace tripRet, String promoCode) {
        // Train counterpart of getBusGlobalAddNewSaleParamString; it takes BusBooking legs and
        // likewise returns its String directly.
        return mWebService.getTrainGlobalAddNewSaleParamString(tripData, from, capacity, trainFrom, paymentMeanFrom, isSecondTrip, trainRet, tripRet, promoCode);
    }

    @Override
    public void doRemoteResetUserPassword(String email, String password, ResponseCallback<Integer> callback) {
        mWebService.doRemoteResetUserPassword(email, password, callback);
    }

    @Override
    public void doRemoteUpdatePassword(String userId, String newPassword, Person person, ResponseCallback<String> callback) {
        // Takes a Person alongside userId and newPassword and passes it through without reading
        // any of its fields here.
        mWebService.doRemoteUpdatePassword(userId, newPassword, person, callback);
    }

    @Override
    public NetworkResponse doNewSynchronizedTicketDownload(int saleId, String userId, String token) throws ApiError {
        // doNewSynchronizedTicketDownload and doNewSynchronizedSeatDeFlag return a NetworkResponse
        // directly and let ApiError propagate uncaught. Here passengers is a String array, whereas
        // flagSeat takes passengers as a single String.
        return mWebService.doNewSynchronizedTicketDownload(saleId, userId, token);
    }

    @Override
    public NetworkResponse doNewSynchronizedSeatDeFlag(int reservationNumber, String ticketNumber, String[] passengers) throws ApiError {
        return mWebService.doNewSynchronizedSeatDeFlag(reservationNumber, ticketNumber, passengers);
    }

    @Override
    public void flagSeat(int reservationNumber, String ticketNumber, String passengers, String agencyCode, String agencyName, String area, ResponseCallback<Integer> callback) {
        mWebService.flagSeat(reservationNumber, ticketNumber, passengers, agencyCode, agencyName, area, callback);
    }

    @Override
    public void doRemoteAddTimeForSaleOperation(int saleId, String userId, String token, int maxWaitTime, String agencyCode, ResponseCallback<String> callback) {
        // maxWaitTime is forwarded with no range check, so zero or negative values reach the web
        // service unchanged.
        mWebService.doRemoteAddTimeForSaleOperation(saleId, userId, token, maxWaitTime, agencyCode, callback);
    }

    @Override
    public boolean isNetworkConnected() {
        // Connectivity is reported by the web service object. No method in this class consults it
        // before making the remote calls above.
        return mWebService.isNetworkConnected();
    }

    // region Bus db
    @Override
    public List<BusStation> getRecentBusStations() {
        // The bus data methods return List, while the train methods above return ArrayList.
        return mDbManager.getRecentBusStations();
    }

    @Override
    public BusStation getBusStationByLabel(String label) {
        return mDbManager.getBusStationByLabel(label);
    }

    @Override
    public void updateBusStation(BusStation station) {
        // Returns void, unlike updateStationLastFetchTime for train stations, so no affected-row
        // count comes back.
        mDbManager.updateBusStation(station);
    }

    @Override
    public long insertBusTicket(BusTicket busTicket) {
        // Returns a long from the delegate, whereas addTicket for train tickets returns a Uri.
        return mDbManager.insertBusTicket(busTicket);
    }

    @Override
    public int updateBusTicket(BusTicket busTicket) {
        return mDbManager.updateBusTicket(busTicket);
    }

    @Override
    public int getBusTicketCount(String parentTicketId) {
        return mDbManager.getBusTicketCount(parentTicketId);
    }

    @Override
    public LiveData<List<BusTicket>> getAllBusTickets(String parentId) {
        // Returns androidx LiveData, so callers observe it for changes instead of reading a list
        // once. Nothing here wraps or transforms it.
        return mDbManager.getAllBusTickets(parentId);
    }

    @Override
    public long[] insertMultipleBusAgency(BusAgency... agencies) {
        // Accepts varargs, so callers may pass an array or separate agencies. Calling it with none
        // hands an empty array to the delegate. Returns the delegate's long array as is.
        return mDbManager.insertMultipleBusAgency(agencies);
    }

    @Override
    public int clearBusAgencyTable() {
        return mDbManager.clearBusAgencyTable();
    }

    @Override
    public List<BusAgency> getAllBusAgencies() {
        return mDbManager.getAllBusAgencies();
    }

    @Override
    public long[] insertMultipleBusStations(BusStation... stations) {
        return mDbManager.insertMultipleBusStations(stations);
    }

    @Override
    public int clearBusStationsTable() {
        return mDbManager.clearBusStationsTable();
    }

    @Override
    public List<BusStation> getAllBusStation(String label) {
        return mDbManager.getAllBusStation(label);
    }

    @Override
    public int getBusStationCount() {
        return mDbManager.getBusStationCount();
    }

    @Override
    public long[] insertMultipleBusClasses(BusClass... clazz) {
        return mDbManager.insertMultipleBusClasses(clazz);
    }

    @Override
    public int clearBusClassesTable() {
        return mDbManager.clearBusClassesTable();
    }

    @Override
    public List<BusClass> getAllBusClasses() {
        return mDbManager.getAllBusClasses();
    }

    @Override
    public BusTicket getBusTicketById(long id) {
        return mDbManager.getBusTicketById(id);
    }

    @Override
    public void cleanBusDatabaseData() {
        mDbManager.cleanBusDatabaseData();
    }

    @Override
    public int clearBusTicketTable(String id) {
        // Takes a String id, like clearTicketTable; which rows match is decided by the db manager.
        return mDbManager.clearBusTicketTable(id);
    }

    @Override
    public long[] addMultipleBusTickets(BusTicket[] tickets) {
        // Takes a plain array parameter, not varargs as insertMultipleBusStations does, so callers
        // must build the array themselves.
        return mDbManager.addMultipleBusTickets(tickets);
    }
    // endregion
}
