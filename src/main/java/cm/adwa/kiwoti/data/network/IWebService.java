/*
 * Declares the contract through which the app reaches the remote server: lookups, searches, seat
 * and sale operations, payment, user account and game calls. Most methods return void and hand
 * their outcome to a ResponseCallback, whose type argument (JSONObject, JSONArray, Integer, String
 * or Object) is the form the result is delivered in. isNetworkConnected answers directly, the
 * three NetworkResponse methods block and throw ApiError, and the sale-param builders return a
 * String or JsonObject. Many calls take a typeSale int, and the seat-search pair shares one long
 * positional parameter list.
 */
package cm.adwa.kiwoti.data.network;

import cm.adwa.kiwoti.bus.BusTravelClass;
import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.network.orm.PaymentOptions;
import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.train.BusBooking;

import network.rest.client.ApiError;
import network.rest.client.NetworkResponse;
import network.rest.client.ResponseCallback;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This interface will describe how the android app interact with the
 * remote server
 */
public interface IWebService {
    /**
     * Fields of an interface are implicitly public static final, so these Strings and the two ints
     * below are compile-time constants inlined into each class that reads them; changing one means
     * recompiling those classes.
     */
    String KIWOTI_WEB_URL = "http://www.travelapp.example";
    String KIWOTI_HELP_URL = "http://www.travelapp.example/help";
    String KIWOTI_ABOUT_URL = "http://www.travelapp.example/about";
    String KIWOTI_TERMS_URL = "http://www.travelapp.example/terms";
    String KIWOTI_PRIVACY_URL = "http://www.travelapp.example/privacy";
    int TRAIN_TYPE = 0;
    int BUS_TYPE = 1;

    /**
     * The JSONObject type argument means the whole reply is handed back as one object, not a list.
     */
    void doRemoteGetTickets(int typeSale, String personId, String paymentId,
                            ResponseCallback<JSONObject> callback);

    /**
     * Takes no query arguments, so the reply is the full list as a JSONArray;
     * doRemoteGetCivilities below has the same shape.
     */
    void doRemoteGetClasses(ResponseCallback<JSONArray> callback);

    void doRemoteGetCivilities(ResponseCallback<JSONArray> callback);

    /**
     * Unlike doRemoteGetTickets, this takes a pseudoUser in place of a personId and delivers a
     * JSONArray rather than a JSONObject.
     */
    void doRemoteTicketsFetch(int typeSale, String pseudoUser, String paymentId,
                              ResponseCallback<JSONArray> callback);

    /**
     * Takes BusTravelClass legs, while doRemoteFetchMultipleReductionList takes BusBooking legs;
     * both deliver one JSONObject covering the departure and return bookings together.
     */
    void doBusRemoteFetchMultipleReductionList(BusTravelClass departureBooking,
                                               BusTravelClass returnBooking,
                                               ResponseCallback<JSONObject> callback);

    void doRemoteFetchMultipleReductionList(BusBooking departureBooking,
                                            BusBooking returnBooking,
                                            ResponseCallback<JSONObject> callback);

    /**
     * Returns synchronously, so it can be checked before starting any of the callback-based
     * requests.
     */
    boolean isNetworkConnected();

    /**
     * Dates go in as Strings here, whereas doRemoteBusFind takes them as long values; with an
     * Object callback the receiver has to test the runtime type before casting.
     */
    void doRemoteTrainFind(String departureCode,
                           int classTicket,
                           int travelType,
                           String arrivalCode,
                           int travellerNumber,
                           String departureDate,
                           String arrivalDate,
                           ResponseCallback<Object> callback);

    /**
     * travelType and travellerNumber are Strings here but ints in doRemoteTrainFind, so a caller
     * feeding both from the same values must convert; only this search also carries a paymentId.
     */
    void doRemoteBusFind(String departureCode,
                         int classTicket,
                         long departureDate,
                         String arrivalCode,
                         long arrivalDate,
                         String paymentId,
                         String travelType,
                         String travellerNumber,
                         ResponseCallback<Object> callback);

    /**
     * Delivers an Integer instead of a JSON body, so the receiver reads a plain number.
     */
    void doRemoteCheckSeatDisponibility(int typeSale, String personId, String coachName,
                                        String trainNumber, String seatCode,
                                        long criteria1, long criteria2,
                                        ResponseCallback<Integer> callback);

    /**
     * Has the same 22 parameters in the same order as doRemoteGetAllPassengerSeats. Train numbers
     * come departure then back, while coach names come back then departure, and neighbours often
     * share a type, so swapped arguments still compile.
     */
    void doRemotePassengerSearchSeats(int typeSale, String personId, int rank, int placement,
                                      long criteria1, int theoricalTrainNumber, long criteria2,
                                      String departureTrainNumber, String backTrainNumber,
                                      String backCoachName, String departureCoachName,
                                      int passengerNumber, int adultNumber, int childNumber,
                                      String rateCode, String firstName, String lastName, String phone,
                                      long criteria3, long criteria4, ArrayList<Person> person,
                                      ResponseCallback<JSONObject> callback);

    void doRemoteGetAllPassengerSeats(int typeSale, String personId, int rank, int placement,
                                      long criteria1, int theoricalTrainNumber, long criteria2,
                                      String departureTrainNumber, String backTrainNumber,
                                      String backCoachName, String departureCoachName,
                                      int passengerNumber, int adultNumber, int childNumber,
                                      String rateCode, String firstName, String lastName, String phone,
                                      long criteria3, long criteria4,
                                      ArrayList<Person> person, ResponseCallback<JSONObject> callback);

    void doRemoteFetchUserPassengers(String pseudoUser,
                                     ResponseCallback<JSONArray> callback);

    /**
     * amount is an int here, while doRemoteUsePaymentMean takes it as a String.
     */
    void doRemoteCallBuyByPaymentMethod(int typeSale, String pseudoUser, String paymentCode,
                                        String codeTicket, String mtn_tagidappl,
                                        int agencyCode, int amount, int tmp,
                                        ResponseCallback<JSONObject> callback);

    void doRemoteCheckPaymentState(int typeSale, String codeTicket, String pseudoUser,
                                   ResponseCallback<JSONObject> callback);

    void doRemoteFetchPaymentMeans(int typeSale, String paymentId,
                                   int actionFlag, int personnalSms,
                                   ResponseCallback<JSONObject> callback);

    void doRemoteVerifyUserInformation(String pseudoUser,
                                       ResponseCallback<Object> callback);

    void doRemoteUserSignIn(String pseudoUser, String localPassword,
                            String token, ResponseCallback<JSONObject> callback);

    void doUpdateDeviceToken(String pseudoUser, String token,
                             ResponseCallback<JSONObject> callback);

    void doRemoteAddUser(String person, String people_address_u,
                         String people_mail, String people_number,
                         ResponseCallback<JSONObject> callback);

    /**
     * birthDate is a long, so a caller holding a date object must convert it first; the result
     * comes back as a String.
     */
    void doRemoteUpdateUser(String firstName, String lastName,
                            String phone, String address,
                            long birthDate, ResponseCallback<String> callback);

    /**
     * Many neighbouring parameters share a type (Strings, then longs), so arguments must follow
     * this exact order; the compiler cannot catch a swap.
     */
    void doRemoteTestLimitation(int typeSale, String personId,
                                int trcode, String gaoritg,
                                long goridp, long goridr,
                                String gadstaf, String soccom,
                                int numberPassenger, String coachName,
                                String seatNumber, String rateCode, long code,
                                String pseudoUser, ResponseCallback<JSONObject> callback);

    void doRemoteUsePaymentMean(int typeSale, String pseudoUser, String pseudoCW,
                                String dataPacket, String amount,
                                ResponseCallback<JSONObject> callback);

    void doRemoteFetchBusClasses(ResponseCallback<JSONArray> callback);

    void doRemoteFetchPromoCode(int typeSale, long code,
                                ResponseCallback<JSONArray> callback);

    /**
     * Civility is passed as an entity object rather than a String, unlike the other person fields.
     */
    void doRemoteCreateTmpUser(String pseudoUser, String firstName,
                               String lastName, String phone, String password,
                               String countryCode, Civility civility,
                               ResponseCallback<JSONObject> callback);

    void doRemoteAddTimeForSaleOperation(int typeSale, String ticketCode,
                                         String phone, int paymentMode,
                                         String pseudoUser, ResponseCallback<String> callback);

    void doRemoteFetchTicketDetail(int typeSale, String saleId,
                                   ResponseCallback<JSONArray> callback);

    void doRemoteResetUserPassword(String oldPassword, String newPassword,
                                   ResponseCallback<Integer> callback);

    /**
     * Takes a whole Person together with a separate lastName and phone, and delivers a String.
     */
    void doRemoteUpdatePassword(String lastName, String phone, Person person,
                                ResponseCallback<String> callback);

    void doRemoteTravelerCodeCheck(String travelerCode,
                                   ResponseCallback<JSONArray> callback);

    void doRemoteFetchTransactionHistory(int typeSale, String pseudoUser,
                                         ResponseCallback<JSONArray> callback);

    /**
     * Delivers an Integer count or code rather than a JSON reply.
     */
    void doRemoteVerityIfTmpUserExists(String firstName, String lastName,
                                       ResponseCallback<Integer> callback);

    void checkWinner(String lastName, String phone,
                     ResponseCallback<JSONObject> callback);

    void doRemoteGetStations(ResponseCallback<JSONArray> callback);

    void doRemoteGetPromoCodeAmount(int mode, String promoCode, String pseudoUser,
                                    ResponseCallback<Integer> callback);

    void doRemoteGetCurrentGame(ResponseCallback<JSONArray> callback);

    void doRemoteGetVersion(String typeDevice,
                            ResponseCallback<JSONObject> callback);

    void flagSeat(int rank, String coachName,
                  String seatCode, String userName,
                  String cardCode, String phone,
                  ResponseCallback<Integer> callback);

    void playGame(String codePlayer, String jeond,
                  ResponseCallback<JSONObject> callback);

    void doRemoteGetCoachSeatOccupation(int rank, String placement,
                                        String requisitionCode,
                                        ResponseCallback<JSONObject> callback);

    /**
     * Remote bus station for bus
     */
    void doRemoteFetchBusStations(ResponseCallback<JSONArray> callback);

    /**
     * Remote bus agency
     */
    void doRemoteFetchBusAgencies(ResponseCallback<JSONArray> callback);

    /**
     * Unlike the callback methods, the three methods below return their result directly and report
     * failure by throwing, so callers must handle ApiError.
     */
    NetworkResponse doNewSynchronizedSeatDeFlag(int typeSale, String saleId,
                                  String[] flaggedSeatCardCodes) throws ApiError;

    /**
     * Returns the NetworkResponse directly and blocks the calling thread until it has it.
     */
    NetworkResponse doNewSynchronizedTicketDownload(int typeSale, String codeYou,
                                      String ticketYou) throws ApiError;

    /**
     * Besides ApiError, this one also declares JSONException, so callers must catch or propagate
     * both checked exceptions.
     */
    NetworkResponse insertLog(String filename, int typeSale, String key,
                String package_) throws ApiError, JSONException;

    /**
     * Returns the built JsonObject rather than calling back. This overload and the BusBooking one
     * at the end are chosen at compile time by the static types of firstBooking and returnBooking.
     */
    JsonObject getGlobalSaleParamString(TravelPlace departurePlace,
                               Person info, int personal_info,
                               BusTravelClass firstBooking,
                               PaymentOptions PaymentOptions,
                               boolean isCouple, BusTravelClass returnBooking,
                               TravelPlace returnPlace, String name_question);

    /**
     * By bus transport
     */
    String getBusGlobalAddNewSaleParamString(TravelPlace departurePlace,
                                             Person info, int personal_info,
                                             BusTravelClass firstBooking,
                                             PaymentOptions PaymentOptions,
                                             boolean isCouple, BusTravelClass returnBooking,
                                             TravelPlace returnPlace, String name_question);

    /**
     * By train transport
     */
    String getTrainGlobalAddNewSaleParamString(TravelPlace departurePlace,
                                               Person info, int personal_info,
                                               BusBooking firstBooking,
                                               PaymentOptions PaymentOptions,
                                               boolean isCouple, BusBooking returnBooking,
                                               TravelPlace returnPlace, String name_question);

    /**
     * BusBooking overload of getGlobalSaleParamString; it takes the same arguments as
     * getTrainGlobalAddNewSaleParamString but returns JsonObject instead of a String.
     */
    JsonObject getGlobalSaleParamString(TravelPlace departurePlace,
                               Person info, int personal_info,
                               BusBooking firstBooking,
                               PaymentOptions PaymentOptions,
                               boolean isCouple, BusBooking returnBooking,
                               TravelPlace returnPlace, String name_question);
}
