package cm.adwa.kiwoti.data.network;

import cm.adwa.kiwoti.bus.BusTravelClass;
import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.network.orm.PaymentOptions;
import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.train.BusBooking;

import d.a.b.a;
import d.a.b.b_2;
import d.a.b.d_2;

import e.c.d.m;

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
     * Base address of the web site; the help, about, terms and privacy pages below are paths under
     * this same host, so changing the host means changing all five together.
     */
    String KIWOTI_WEB_URL = "http://www.travelapp.example";
    String KIWOTI_HELP_URL = "http://www.travelapp.example/help";
    String KIWOTI_ABOUT_URL = "http://www.travelapp.example/about";
    String KIWOTI_TERMS_URL = "http://www.travelapp.example/terms";
    String KIWOTI_PRIVACY_URL = "http://www.travelapp.example/privacy";
    /**
     * Sale type passed as typeSale to the remote calls; train and bus sales share the same methods
     * and are told apart only by this value.
     */
    int TRAIN_TYPE = 0;
    /**
     * Bus counterpart of TRAIN_TYPE; any typeSale argument is expected to be one of these two
     * values.
     */
    int BUS_TYPE = 1;

    /**
     * Every remote call is asynchronous: the outcome arrives through the callback, typed by the
     * shape of the server reply.
     */
    void doRemoteGetTickets(int typeSale, String personId, String paymentId,
                            b_2<JSONObject> callback);

    void doRemoteGetClasses(b_2<JSONArray> callback);

    void doRemoteGetCivilities(b_2<JSONArray> callback);

    void doRemoteTicketsFetch(int typeSale, String pseudoUser, String paymentId,
                              b_2<JSONArray> callback);

    void doBusRemoteFetchMultipleReductionList(BusTravelClass departureBooking,
                                               BusTravelClass returnBooking,
                                               b_2<JSONObject> callback);

    void doRemoteFetchMultipleReductionList(BusBooking departureBooking,
                                            BusBooking returnBooking,
                                            b_2<JSONObject> callback);

    /**
     * Callers can check this before issuing a remote call, since the asynchronous methods report
     * failures only through their callback.
     */
    boolean isNetworkConnected();

    /**
     * Train search takes dates as strings, while the bus search below takes them as long values;
     * the two formats are not interchangeable.
     */
    void doRemoteTrainFind(String departureCode,
                           int classTicket,
                           int travelType,
                           String arrivalCode,
                           int travellerNumber,
                           String departureDate,
                           String arrivalDate,
                           b_2<Object> callback);

    /**
     * Traveller number and travel type are strings here, but ints in the train search, so the
     * values must be converted to match each signature.
     */
    void doRemoteBusFind(String departureCode,
                         int classTicket,
                         long departureDate,
                         String arrivalCode,
                         long arrivalDate,
                         String paymentId,
                         String travelType,
                         String travellerNumber,
                         b_2<Object> callback);

    void doRemoteCheckSeatDisponibility(int typeSale, String personId, String coachName,
                                        String trainNumber, String seatCode,
                                        long criteria1, long criteria2,
                                        b_2<Integer> callback);

    /**
     * Takes the same arguments in the same order as doRemoteGetAllPassengerSeats; the two long
     * lists must be kept aligned when either changes.
     */
    void doRemotePassengerSearchSeats(int typeSale, String personId, int rank, int placement,
                                      long criteria1, int theoricalTrainNumber, long criteria2,
                                      String departureTrainNumber, String backTrainNumber,
                                      String backCoachName, String departureCoachName,
                                      int passengerNumber, int adultNumber, int childNumber,
                                      String rateCode, String firstName, String lastName, String phone,
                                      long criteria3, long criteria4, ArrayList<Person> person,
                                      b_2<JSONObject> callback);

    void doRemoteGetAllPassengerSeats(int typeSale, String personId, int rank, int placement,
                                      long criteria1, int theoricalTrainNumber, long criteria2,
                                      String departureTrainNumber, String backTrainNumber,
                                      String backCoachName, String departureCoachName,
                                      int passengerNumber, int adultNumber, int childNumber,
                                      String rateCode, String firstName, String lastName, String phone,
                                      long criteria3, long criteria4,
                                      ArrayList<Person> person, b_2<JSONObject> callback);

    void doRemoteFetchUserPassengers(String pseudoUser,
                                     b_2<JSONArray> callback);

    /**
     * Amount is an int, while doRemoteUsePaymentMean takes its amount as a String.
     */
    void doRemoteCallBuyByPaymentMethod(int typeSale, String pseudoUser, String paymentCode,
                                        String codeTicket, String mtn_tagidappl,
                                        int agencyCode, int amount, int tmp,
                                        b_2<JSONObject> callback);

    void doRemoteCheckPaymentState(int typeSale, String codeTicket, String pseudoUser,
                                   b_2<JSONObject> callback);

    void doRemoteFetchPaymentMeans(int typeSale, String paymentId,
                                   int actionFlag, int personnalSms,
                                   b_2<JSONObject> callback);

    void doRemoteVerifyUserInformation(String pseudoUser,
                                       b_2<Object> callback);

    void doRemoteUserSignIn(String pseudoUser, String localPassword,
                            String token, b_2<JSONObject> callback);

    void doUpdateDeviceToken(String pseudoUser, String token,
                             b_2<JSONObject> callback);

    void doRemoteAddUser(String person, String people_address_u,
                         String people_mail, String people_number,
                         b_2<JSONObject> callback);

    void doRemoteUpdateUser(String firstName, String lastName,
                            String phone, String address,
                            long birthDate, b_2<String> callback);

    void doRemoteTestLimitation(int typeSale, String personId,
                                int trcode, String gaoritg,
                                long goridp, long goridr,
                                String gadstaf, String soccom,
                                int numberPassenger, String coachName,
                                String seatNumber, String rateCode, long code,
                                String pseudoUser, b_2<JSONObject> callback);

    void doRemoteUsePaymentMean(int typeSale, String pseudoUser, String pseudoCW,
                                String dataPacket, String amount,
                                b_2<JSONObject> callback);

    void doRemoteFetchBusClasses(b_2<JSONArray> callback);

    void doRemoteFetchPromoCode(int typeSale, long code,
                                b_2<JSONArray> callback);

    void doRemoteCreateTmpUser(String pseudoUser, String firstName,
                               String lastName, String phone, String password,
                               String countryCode, Civility civility,
                               b_2<JSONObject> callback);

    void doRemoteAddTimeForSaleOperation(int typeSale, String ticketCode,
                                         String phone, int paymentMode,
                                         String pseudoUser, b_2<String> callback);

    void doRemoteFetchTicketDetail(int typeSale, String saleId,
                                   b_2<JSONArray> callback);

    void doRemoteResetUserPassword(String oldPassword, String newPassword,
                                   b_2<Integer> callback);

    void doRemoteUpdatePassword(String lastName, String phone, Person person,
                                b_2<String> callback);

    void doRemoteTravelerCodeCheck(String travelerCode,
                                   b_2<JSONArray> callback);

    void doRemoteFetchTransactionHistory(int typeSale, String pseudoUser,
                                         b_2<JSONArray> callback);

    void doRemoteVerityIfTmpUserExists(String firstName, String lastName,
                                       b_2<Integer> callback);

    void checkWinner(String lastName, String phone,
                     b_2<JSONObject> callback);

    void doRemoteGetStations(b_2<JSONArray> callback);

    void doRemoteGetPromoCodeAmount(int mode, String promoCode, String pseudoUser,
                                    b_2<Integer> callback);

    void doRemoteGetCurrentGame(b_2<JSONArray> callback);

    void doRemoteGetVersion(String typeDevice,
                            b_2<JSONObject> callback);

    void flagSeat(int rank, String coachName,
                  String seatCode, String userName,
                  String cardCode, String phone,
                  b_2<Integer> callback);

    void playGame(String codePlayer, String jeond,
                  b_2<JSONObject> callback);

    void doRemoteGetCoachSeatOccupation(int rank, String placement,
                                        String requisitionCode,
                                        b_2<JSONObject> callback);

    /**
     * Remote bus station for bus
     */
    void doRemoteFetchBusStations(b_2<JSONArray> callback);

    /**
     * Remote bus agency
     */
    void doRemoteFetchBusAgencies(b_2<JSONArray> callback);

    /**
     * Unlike the callback methods, the three methods below return their result directly and report
     * failure by throwing, so callers must handle d_2.
     */
    a doNewSynchronizedSeatDeFlag(int typeSale, String saleId,
                                  String[] flaggedSeatCardCodes) throws d_2;

    a doNewSynchronizedTicketDownload(int typeSale, String codeYou,
                                      String ticketYou) throws d_2;

    a insertLog(String filename, int typeSale, String key,
                String package_) throws d_2, JSONException;

    /**
     * Overloaded on the booking type: this one takes BusTravelClass, and the one at the end takes
     * BusBooking; the argument order is the same in both.
     */
    m getGlobalSaleParamString(TravelPlace departurePlace,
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
     * getTrainGlobalAddNewSaleParamString but returns m instead of a String.
     */
    m getGlobalSaleParamString(TravelPlace departurePlace,
                               Person info, int personal_info,
                               BusBooking firstBooking,
                               PaymentOptions PaymentOptions,
                               boolean isCouple, BusBooking returnBooking,
                               TravelPlace returnPlace, String name_question);
}
