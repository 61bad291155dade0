/*
 * Builds request bodies for the remote train and bus booking services and sends them through
 * RestClient. Most methods fill a JSONObject, or join strings with "|#" through
 * buildParamsWithOldSeparators, then pass the text to a Request. Callers of execute get the
 * NetworkResponse back (and may see ApiError); the other methods call enqueue, and their
 * ResponseCallback receives the outcome. Endpoint URLs come from the nested holder classes, whose
 * base URLs are read from native methods the first time each holder is used. Train URLs are the
 * base plus a path. Bus URLs are the base, a segment, "/" and a path, built by
 * BUS_SERVICES.buildUrl.
 */
package cm.adwa.kiwoti.data.network;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.network.orm.PaymentOptions;
import cm.adwa.kiwoti.bus.BusTravelClass;
import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.train.BusBooking;
import cm.adwa.kiwoti.utils.NetworkUtils;
import cm.adwa.kiwoti.utils.Utils;

import network.rest.client.ApiError;
import network.rest.client.NetworkResponse;
import network.rest.client.ResponseCallback;
import network.rest.client.RestClient;
import network.rest.client.RestClient.Request;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The int "type" parameters select the service: 0 targets the train services, other values the bus services.
public class WebService implements IWebService {
    /**
     * Used as the log tag in the catch blocks that report JSON failures with Log.e.
     */
    private static final String TAG = WebService.class.getSimpleName();

    /**
     * Read by getPhoneId for the telephony service and the permission check, and by
     * isNetworkConnected; the same instance is kept for the life of this object.
     */
    private final Context context;

    public WebService(Context context) {
        this.context = context;
    }

    /**
     * The four base and ticket-root getters are declared native, so their values come from a
     * native library. That library must be loaded before a nested holder class is first touched,
     * because the holders call these getters in their static initializers; otherwise the JVM
     * throws UnsatisfiedLinkError there.
     */
    private static native String getBusBaseUrl();

    private static native String getTrainBaseUrl();

    private static native String getBusTicketRoot();

    private static native String getTrainTicketRoot();

    /**
     * Puts "|#" between parameters but not before the first or after the last. For example ("a",
     * "b", "c") gives "a|#b|#c", a single parameter comes back unchanged, and an empty array gives
     * "". StringBuilder appends a null element as the text "null".
     */
    private String buildParamsWithOldSeparators(String... params) {
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        for (String s : params) {
            if (isFirst) {
                builder.append(s);
                isFirst = false;
            } else {
                builder.append("|#").append(s);
            }
        }

        return builder.toString();
    }

    /**
     * Returns the telephony device id, or "" when READ_PHONE_STATE is not granted. The lint
     * warnings for hardware ids and missing permission are suppressed because the permission is
     * checked by hand just below.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    private String getPhoneId() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int readState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        // Without the permission, the method returns "" at once, so insertLog still gets a string
        // for equipmentId.
        if (readState != PackageManager.PERMISSION_GRANTED) {
            return "";
        } else {
            // getDeviceId can throw SecurityException even after the runtime check passes;
            // catching it here keeps the failure out of insertLog and yields "" instead.
            try {
                return telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                return "";
            }
        }
    }

    @Override
    public NetworkResponse insertLog(String pseudo, int originType, String message, String applicationCode) throws ApiError, JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pseudo", pseudo);
        jsonObject.put("equipmentId", getPhoneId());
        jsonObject.put("log", message);
        jsonObject.put("type", originType);
        jsonObject.put("applicationCode", applicationCode);

        // The log always goes to the train log endpoint, with no bus or segment choice.
        Request request = RestClient.get(TRAIN_SERVICES.INSERT_LOG_SERVICE_URL);
        // Both timeouts are 20 * 1000 = 20000 in the client's unit. The connect timeout is set
        // before prepare and the read timeout after it; keep this order when editing.
        request.setConnectTimeout(20 * 1000);
        request.prepare();
        request.setReadTimeout(20 * 1000);
        request.setBody(jsonObject.toString());

        return request.execute();
    }

    @Override
    public boolean isNetworkConnected() {
        return NetworkUtils.isNetworkAvailable(context);
    }

    @Override
    public void doRemoteAddTimeForSaleOperation(int type, String session, String saleCode, int
            userId, String pseudo, ResponseCallback<String> callback) {
        // In this method and the later ones that catch JSONException, a failing put only prints
        // the stack trace, so enqueue is never reached and the callback is never called.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("saleCode", saleCode);
            jsonObject.put("idUser", userId);
            jsonObject.put("pseudoUser", pseudo);
            jsonObject.put("session", session);

            // Type 0 picks the train URL. Any other type picks the bus URL under the default
            // "MYTRAVEL" segment from the one-argument buildUrl.
            Request request = RestClient.get(type == 0 ? TRAIN_SERVICES
                    .ADD_TIME_FOR_SALE_OPERATION
                    : BUS_SERVICES.buildUrl(BUS_SERVICES.ADD_TIME_FOR_SALE_OPERATION));

            request.setBody(jsonObject.toString());

            request.enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JsonObject getGlobalSaleParamString(TravelPlace place, Person person, int paymentId,
                                               BusTravelClass busTravelClass, PaymentOptions option, boolean roundTrip,
                                               BusTravelClass returnBusTravelClass, TravelPlace busReturnTravelPlace,
                                               String serveurFootPrint) {
        // Gives the JSON sale parameters for a bus class. The private stringBuilder overload is
        // picked by the static type BusTravelClass of the class arguments.
        return stringBuilder(place, person, paymentId, busTravelClass, option, roundTrip,
                returnBusTravelClass, busReturnTravelPlace, serveurFootPrint);
    }

    @Override
    public JsonObject getGlobalSaleParamString(TravelPlace place, Person person, int paymentId,
                                               BusBooking busTravelClass, PaymentOptions option, boolean roundTrip,
                                               BusBooking returnBusTravelClass, TravelPlace busReturnTravelPlace,
                                               String serveurFootPrint) {
        // Same JSON layout as the overload above, but for BusBooking arguments, chosen by their
        // static type.
        return stringBuilder(place, person, paymentId, busTravelClass, option, roundTrip,
                returnBusTravelClass, busReturnTravelPlace, "");
    }

    /**
     * Fills a Gson JsonObject with one fixed set of keys for a sale. It reads the passenger from
     * person, the seat and discount from place, price, rank, trip and rate from busTravelClass,
     * and the payment mean from option. When roundTrip is false, the return fields are filled with
     * "" (and "0" for returnReductionPrice), so the return arguments may be null only then.
     * person, person.getCivility(), place, option, busTravelClass and its trip must be non-null,
     * or a NullPointerException leaves this method.
     */
    private JsonObject stringBuilder(TravelPlace place, Person person, int paymentId,
                                     BusBooking busTravelClass, PaymentOptions option, boolean roundTrip,
                                     BusBooking returnBusTravelClass, TravelPlace busReturnTravelPlace,
                                     String serveurFootPrint) {
        JsonObject saleParamString = new JsonObject();

        saleParamString.addProperty("firstName", person.getfName());
        saleParamString.addProperty("name", person.getlName());
        // When Utils.isEmpty reports the country code as empty, "+237" is sent in its place.
        saleParamString.addProperty("countryCode", Utils.isEmpty(person.getCountryCode()) ? "+237" : person.getCountryCode());
        saleParamString.addProperty("phoneNumber", person.getPhone());
        // The birthday is read as epoch milliseconds through new Date(long) and printed in the
        // device's default time zone. A new formatter is made on each call, so no formatter is
        // shared between threads; with a UTC zone, 0 gives "1970-01-01".
        saleParamString.addProperty("dob", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(person.getBirthday())));
        saleParamString.addProperty("civilityCode", person.getCivility().getCode());
        saleParamString.addProperty("email", person.getEmail() != null ? person.getEmail() : "");
        saleParamString.addProperty("ras", "RAS");
        saleParamString.addProperty("cni", person.getCni());
        saleParamString.addProperty("vipStatus", "0");
        // A null traveler code is sent as the string "-1", not as JSON null.
        saleParamString.addProperty("travelCode", person.getTravelerCode() == null ? "-1" :
                person.getTravelerCode());
        // Reads the person stored by DataManager twice; when none is stored, a fixed guest address
        // string is sent instead.
        saleParamString.addProperty("personFromPrefs", DataManager.getInstance().getPersonFromPrefs() != null ?
                DataManager.getInstance().getPersonFromPrefs().getEmail() :
                "guest@app.example");
        saleParamString.addProperty("matricule", "");
        saleParamString.addProperty("seatNumber", place.getZone());
        saleParamString.addProperty("ticketCode", place.getLabel());
        // The price is turned into its decimal text by concatenating with "" and is sent twice, in
        // splitAmount and splitAmount2.
        saleParamString.addProperty("splitAmount", busTravelClass.getPrice() + "");
        saleParamString.addProperty("splitAmount2", busTravelClass.getPrice() + "");
        saleParamString.addProperty("paymentMeanCode", option.getPaymentMeanCode());
        saleParamString.addProperty("rdclas", busTravelClass.getRank() + "");
        // When the place has no seat, "AUCUN" is sent for motif.
        saleParamString.addProperty("motif", place.getSeat() != null ? place.getSeat().getMotif() : "AUCUN");
        saleParamString.addProperty("reductionPrice", place.getDiscount() + "");
        saleParamString.addProperty("unknown1", "O");
        saleParamString.addProperty("isRoundTrip", roundTrip ? "1" : "0");
        saleParamString.addProperty("trctra", busTravelClass.getTrip().getTripCode());
        // The whole `(seat present && count > 0) || promo == null` is the condition, because ?:
        // binds more loosely than || and &&. A seat count of 2 gives the literal text "null". No
        // seat and a promo with code P gives P. A seat with count 0 and no promo also gives
        // "null".
        saleParamString.addProperty("promoCode", (place.getSeat() != null && Utils.convertToInt(String.valueOf(place.getSeat()
                .getCount())) > 0) || place.getPromo() == null ? "null" : place.getPromo().getCode());
        saleParamString.addProperty("currency", "XAF");
        // Adds a property whose name and value are both the empty string; Gson writes it out as
        // "":"".
        saleParamString.addProperty("", "");
        saleParamString.addProperty("unknown2", "-1");
        saleParamString.addProperty("indefini", "INDEFINI");
        // Each return field from here on checks roundTrip first, so the return objects are
        // dereferenced only for a round trip.
        saleParamString.addProperty("returnTicketCode", roundTrip ? busReturnTravelPlace.getLabel() : "");
        saleParamString.addProperty("returnSplitAmount1", roundTrip ?
                (returnBusTravelClass.getPrice() + "") : "");
        saleParamString.addProperty("returnSplitAmount2", roundTrip ?
                (returnBusTravelClass.getPrice() + "") : "");
        saleParamString.addProperty("returnReductionPrice", roundTrip ? (busReturnTravelPlace.getDiscount() + "") : "0");
        saleParamString.addProperty("returnTrctra", roundTrip ? returnBusTravelClass.getTrip().getTripCode() : "");
        // Reads as roundTrip && (no seat || count <= 0) && promo != null ? code : "". For example,
        // a round trip whose return seat has count 0 and whose promo has code R gives R; a one-way
        // trip gives "".
        saleParamString.addProperty("returnMotif", roundTrip && (busReturnTravelPlace.getSeat() == null ||
                Utils.convertToInt(String.valueOf(busReturnTravelPlace.getSeat().getCount())) <= 0) && busReturnTravelPlace
                .getPromo() != null ? busReturnTravelPlace.getPromo().getCode() : "");
        saleParamString.addProperty("returnRdclas", roundTrip ? returnBusTravelClass.getRank() + "" : "");
        saleParamString.addProperty("returnSeatNumber", roundTrip ? busReturnTravelPlace.getZone() : "");
        // rateCode carries the value of getArrivalTime on the booking; the return leg does the
        // same just below.
        saleParamString.addProperty("rateCode", busTravelClass.getArrivalTime());
        saleParamString.addProperty("returnRateCode", roundTrip ? (returnBusTravelClass.getArrivalTime()) : "");
        saleParamString.addProperty("paymentId", paymentId + "");
        saleParamString.addProperty("serverFootPrint", "");
        // For a round trip this carries the return seat's motif, or "AUCUN" when the return place
        // has no seat; for a one-way trip it is "".
        saleParamString.addProperty("returnRRumoti", roundTrip ? (busReturnTravelPlace.getSeat() != null ?
                busReturnTravelPlace.getSeat().getMotif() : "AUCUN") : "");

        // The caller receives the newly built object; no reference to it is kept here.
        return saleParamString;
    }

    /**
     * The same key set and the same rules as the BusBooking overload, read from BusTravelClass.
     * When a key is added to one overload, the other needs it too, or the bus and train sale
     * bodies will differ. Rank is turned into text with getRank() + "".
     */
    private JsonObject stringBuilder(TravelPlace place, Person person, int paymentId, BusTravelClass
            busTravelClass, PaymentOptions option, boolean roundTrip, BusTravelClass returnBusTravelClass,
                                     TravelPlace busReturnTravelPlace, String serveurFootPrint) {
        JsonObject saleParamString = new JsonObject();
        saleParamString.addProperty("firstName", person.getfName());
        saleParamString.addProperty("name", person.getlName());
        saleParamString.addProperty("countryCode", Utils.isEmpty(person.getCountryCode()) ? "+237" : person.getCountryCode());
        saleParamString.addProperty("phoneNumber", person.getPhone());
        saleParamString.addProperty("dob", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(person.getBirthday())));
        saleParamString.addProperty("civilityCode", person.getCivility().getCode());
        saleParamString.addProperty("email", person.getEmail() != null ? person.getEmail() : "");
        saleParamString.addProperty("ras", "RAS");
        saleParamString.addProperty("cni", person.getCni());
        saleParamString.addProperty("vipStatus", "0");

        saleParamString.addProperty("travelCode", person.getTravelerCode() == null ? "-1" :
                person.getTravelerCode());
        saleParamString.addProperty("personFromPrefs", DataManager.getInstance().getPersonFromPrefs() != null ?
                DataManager.getInstance().getPersonFromPrefs().getEmail() :
                "guest@app.example");

        saleParamString.addProperty("matricule", "");
        saleParamString.addProperty("seatNumber", place.getZone());
        saleParamString.addProperty("ticketCode", place.getLabel());
        saleParamString.addProperty("splitAmount", busTravelClass.getPrice() + "");
        saleParamString.addProperty("splitAmount2", busTravelClass.getPrice() + "");
        saleParamString.addProperty("paymentMeanCode", option.getPaymentMeanCode());
        saleParamString.addProperty("rdclas", busTravelClass.getRank() + "");
        saleParamString.addProperty("motif", place.getSeat() != null ? place.getSeat().getMotif() : "AUCUN");
        saleParamString.addProperty("reductionPrice", place.getDiscount() + "");
        saleParamString.addProperty("unknown1", "O");
        saleParamString.addProperty("isRoundTrip", roundTrip ? "1" : "0");
        saleParamString.addProperty("trctra", busTravelClass.getTrip().getTripCode());
        saleParamString.addProperty("promoCode", (place.getSeat() != null && Utils.convertToInt(String.valueOf(place.getSeat()
                .getCount())) > 0) || place.getPromo() == null ? "null" : place.getPromo().getCode());
        saleParamString.addProperty("currency", "XAF");
        saleParamString.addProperty("", "");
        saleParamString.addProperty("unknown2", "-1");
        saleParamString.addProperty("indefini", "INDEFINI");
        saleParamString.addProperty("returnTicketCode", roundTrip ? busReturnTravelPlace.getLabel() : "");
        saleParamString.addProperty("returnSplitAmount1", roundTrip ?
                (returnBusTravelClass.getPrice() + "") : "");
        saleParamString.addProperty("returnSplitAmount2", roundTrip ?
                (returnBusTravelClass.getPrice() + "") : "");
        saleParamString.addProperty("returnReductionPrice", roundTrip ? (busReturnTravelPlace.getDiscount() + "") : "0");
        saleParamString.addProperty("returnTrctra", roundTrip ? returnBusTravelClass.getTrip().getTripCode() : "");
        saleParamString.addProperty("returnMotif", roundTrip && (busReturnTravelPlace.getSeat() == null ||
                Utils.convertToInt(String.valueOf(busReturnTravelPlace.getSeat().getCount())) <= 0) && busReturnTravelPlace
                .getPromo() != null ? busReturnTravelPlace.getPromo().getCode() : "");
        saleParamString.addProperty("returnRdclas", roundTrip ? returnBusTravelClass.getRank() + "" : "");
        saleParamString.addProperty("returnSeatNumber", roundTrip ? busReturnTravelPlace.getZone() : "");
        saleParamString.addProperty("rateCode", busTravelClass.getArrivalTime());
        saleParamString.addProperty("returnRateCode", roundTrip ? (returnBusTravelClass.getArrivalTime()) : "");
        saleParamString.addProperty("paymentId", paymentId + "");
        saleParamString.addProperty("serverFootPrint", "");
        saleParamString.addProperty("returnRRumoti", roundTrip ? (busReturnTravelPlace.getSeat() != null ?
                busReturnTravelPlace.getSeat().getMotif() : "AUCUN") : "");

        return saleParamString;
    }

    @Override
    public String getBusGlobalAddNewSaleParamString(TravelPlace place, Person person, int paymentId,
                                                    BusTravelClass busTravelClass, PaymentOptions option,
                                                    boolean roundTrip, BusTravelClass returnBusTravelClass,
                                                    TravelPlace busReturnTravelPlace, String serveurFootPrint) {
        // A new String array starts with 42 null slots; each index up to 41 is assigned below.
        String[] params = new String[42];

        params[0] = person.getfName();
        params[1] = person.getlName();
        // Same "+237" default as in the JSON builders, sent at slot 2.
        params[2] = Utils.isEmpty(person.getCountryCode()) ? "+237" : person.getCountryCode();
        params[3] = person.getPhone();
        params[4] = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(person.getBirthday()));
        params[5] = person.getCivility().getCode();
        params[6] = person.getEmail() != null ? person.getEmail() : "";
        params[7] = "RAS";
        params[8] = person.getCni();
        params[9] = "0";
        params[10] = person.getTravelerCode() == null ? "-1" : person.getTravelerCode();
        // Slot 11 falls back to the fixed guest address when DataManager holds no stored person.
        params[11] = DataManager.getInstance().getPersonFromPrefs() != null ? DataManager.getInstance()
                .getPersonFromPrefs().getEmail() : "guest@app.example";
        params[12] = "";
        params[13] = place.getZone();
        params[14] = place.getLabel();
        params[15] = busTravelClass.getPrice() + "";
        params[16] = busTravelClass.getPrice() + "";
        params[17] = option.getPaymentMeanCode();
        params[18] = busTravelClass.getRank() + "";
        params[19] = place.getSeat() != null ? place.getSeat().getMotif() : "AUCUN";
        params[20] = place.getDiscount() + "";
        params[21] = "O";
        params[22] = roundTrip ? "1" : "0";
        params[23] = busTravelClass.getTrip().getTripCode();
        // This rule differs from the JSON promoCode rule. The slot is "" only when a promo exists
        // and the seat count is above 0. Otherwise String.valueOf(place.getPromo()) is used, which
        // gives "null" for a missing promo and the promo's toString otherwise.
        params[24] = place.getPromo() != null && place.getSeat() != null && Utils.convertToInt(String.valueOf(
                place.getSeat().getCount())) > 0 ? "" : String.valueOf(place.getPromo());
        params[25] = "XAF";
        params[26] = "";
        params[27] = "-1";
        // Slots 25 to 28 are fixed values, matching the currency, empty, "-1" and "INDEFINI"
        // entries of the JSON layout.
        params[28] = "INDEFINI";
        params[29] = roundTrip ? busReturnTravelPlace.getLabel() : "";
        params[30] = roundTrip ? (returnBusTravelClass.getPrice() + "") : "";
        params[31] = roundTrip ? (returnBusTravelClass.getPrice() + "") : "";
        params[32] = roundTrip ? (busReturnTravelPlace.getDiscount() + "") : "0";
        params[33] = roundTrip ? returnBusTravelClass.getTrip().getTripCode() : "";
        // When roundTrip holds and any of (no promo, no seat, count <= 0) is true, the slot holds
        // getPromo() + "", which is "null" for a missing promo; otherwise it is "". A one-way trip
        // always gives "".
        params[34] = roundTrip && (busReturnTravelPlace.getPromo() == null || busReturnTravelPlace
                .getSeat() == null || Utils.convertToInt(String.valueOf(busReturnTravelPlace.getSeat().getCount())) <= 0) ?
                busReturnTravelPlace.getPromo() + "" : "";
        params[35] = roundTrip ? (returnBusTravelClass.getRank() + "") : "";
        params[36] = roundTrip ? busReturnTravelPlace.getZone() : "";
        params[37] = busTravelClass.getArrivalTime();
        params[38] = roundTrip ? returnBusTravelClass.getArrivalTime() : "";
        params[39] = paymentId + "";
        // Slot 40 is the caller's serveurFootPrint, passed through unchanged; a null argument is
        // written as "null".
        params[40] = serveurFootPrint;
        params[41] = roundTrip ? (busReturnTravelPlace.getSeat() != null ? busReturnTravelPlace.getSeat()
                .getMotif() : "AUCUN") : "";

        // With 42 slots the result holds 41 "|#" separators, even when some slots are empty
        // strings.
        return buildParamsWithOldSeparators(params);
    }

    @Override
    public String getTrainGlobalAddNewSaleParamString(TravelPlace place, Person person, int paymentId,
                                                      BusBooking busTravelClass, PaymentOptions option,
                                                      boolean roundTrip, BusBooking returnBusTravelClass,
                                                      TravelPlace busReturnTravelPlace,
                                                      String serveurFootPrint) {
        String[] params = new String[42];

        params[0] = person.getfName();
        params[1] = person.getlName();
        params[2] = Utils.isEmpty(person.getCountryCode()) ? "+237" : person.getCountryCode();
        params[3] = person.getPhone();
        params[4] = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(person.getBirthday()));
        params[5] = person.getCivility().getCode();
        params[6] = person.getEmail() != null ? person.getEmail() : "";
        params[7] = "RAS";
        params[8] = person.getCni();
        params[9] = "0";
        params[10] = person.getTravelerCode() == null ? "-1" : person.getTravelerCode();
        params[11] = DataManager.getInstance().getPersonFromPrefs() != null ? DataManager.getInstance()
                .getPersonFromPrefs().getEmail() : "guest@app.example";
        params[12] = "";
        params[13] = place.getZone();
        params[14] = place.getLabel();
        params[15] = busTravelClass.getPrice() + "";
        params[16] = busTravelClass.getPrice() + "";
        params[17] = option.getPaymentMeanCode();
        // BusBooking.getRank is assigned straight into the String array, so it already returns a
        // String; the bus variant needs + "".
        params[18] = busTravelClass.getRank();
        params[19] = place.getSeat() != null ? place.getSeat().getMotif() : "AUCUN";
        params[20] = place.getDiscount() + "";
        params[21] = "O";
        params[22] = roundTrip ? "1" : "0";
        params[23] = busTravelClass.getTrip().getTripCode();
        params[24] = place.getPromo() != null && place.getSeat() != null && Utils.convertToInt(String.valueOf(
                place.getSeat().getCount())) > 0 ? "" : String.valueOf(place.getPromo());
        params[25] = "XAF";
        params[26] = "";
        params[27] = "-1";
        params[28] = "INDEFINI";
        params[29] = roundTrip ? busReturnTravelPlace.getLabel() : "";
        params[30] = roundTrip ? (returnBusTravelClass.getPrice() + "") : "";
        params[31] = roundTrip ? (returnBusTravelClass.getPrice() + "") : "";
        params[32] = roundTrip ? (busReturnTravelPlace.getDiscount() + "") : "0";
        params[33] = roundTrip ? returnBusTravelClass.getTrip().getTripCode() : "";
        params[34] = roundTrip && (busReturnTravelPlace.getPromo() == null || busReturnTravelPlace
                .getSeat() == null || Utils.convertToInt(String.valueOf(busReturnTravelPlace.getSeat().getCount())) <= 0) ?
                busReturnTravelPlace.getPromo() + "" : "";
        // Same as slot 18: the return booking's rank goes in as it is, with no conversion.
        params[35] = roundTrip ? returnBusTravelClass.getRank() : "";
        params[36] = roundTrip ? busReturnTravelPlace.getZone() : "";
        params[37] = busTravelClass.getArrivalTime();
        params[38] = roundTrip ? returnBusTravelClass.getArrivalTime() : "";
        params[39] = paymentId + "";
        params[40] = serveurFootPrint;
        params[41] = roundTrip ? (busReturnTravelPlace.getSeat() != null ? busReturnTravelPlace.getSeat()
                .getMotif() : "AUCUN") : "";

        return buildParamsWithOldSeparators(params);
    }

    @Override
    public NetworkResponse doNewSynchronizedTicketDownload(int type, String trainCompany, String
            identifier) throws ApiError {
        Request request = new Request(type == 0 ? TRAIN_SERVICES.GET_TICKET_DETAIL :
                BUS_SERVICES.buildUrl(trainCompany, BUS_SERVICES.GET_TICKET_DETAIL));

        request.setBody(identifier);

        return request.execute();
    }

    @Override
    public NetworkResponse doNewSynchronizedSeatDeFlag(int type, String trainCompany, String[] migrationServerIdentifier)
            throws ApiError {
        Request request = new Request(type == 0 ? TRAIN_SERVICES.DEFLAG_SEAT : BUS_SERVICES
                .buildUrl(trainCompany, BUS_SERVICES.DEFLAG_SEAT));

        // Two identifiers a and b, for example, give the body "a|#b".
        request.setBody(buildParamsWithOldSeparators(migrationServerIdentifier));

        return request.execute();
    }

    @Override
    public void doRemoteUserSignIn(String pseudo, String password, String deviceId, ResponseCallback
            <JSONObject> callback) {
        Request request = new Request(SIGN_IN_CLASS.SIGN_IN);

        request.setBody(buildParamsWithOldSeparators(pseudo, password, deviceId));

        request.enqueue(callback);
    }

    @Override
    public void doRemoteGetCivilities(ResponseCallback<JSONArray> callback) {
        Request request = new Request(TRAIN_SERVICES.CIVILITIES);
        request.setBody("CIVILITE");

        request.enqueue(callback);
    }

    @Override
    public void doRemoteCreateTmpUser(String firstname, String lastname, String
            phone, String email, String born, String cni, Civility civility,
                                      ResponseCallback<JSONObject> callback) {
        Request request = new Request(TRAIN_SERVICES.CREATE_TEMPORARY_PERSON);

        request.setBody(buildParamsWithOldSeparators(firstname, lastname, phone, email, born, cni, civility
                .getCode()));

        request.enqueue(callback);
    }

    @Override
    public void doRemoteAddUser(String pseudo, String password, String contact, String lastname,
                                ResponseCallback<JSONObject> callback) {
        Request request = new Request(TRAIN_SERVICES.ADD_NEW_USER);

        request.setBody(buildParamsWithOldSeparators(pseudo, lastname, "0", password, password, contact,
                "FR", "Français", "Africa-Douala", "Utilisateur Mobile", "-1", ""));

        request.enqueue(callback);
    }

    @Override
    public void doRemoteFetchUserPassengers(String pseudo, ResponseCallback<JSONArray> callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("pseudo", pseudo);

            Request request = new Request(TRAIN_SERVICES.GET_PASSENGERS_INFO);
            request.setBody(object.toString());

            request.enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doRemoteTravelerCodeCheck(String userCode, ResponseCallback<JSONArray> callback) {
        Request request = new Request(TRAIN_SERVICES.CHECK_TRAVELER_CODE);

        request.setBody(buildParamsWithOldSeparators(userCode));

        request.enqueue(callback);
    }

    @Override
    public void doRemoteVerityIfTmpUserExists(String email, String cni, ResponseCallback<Integer>
            callback) {
        Request request = new Request(TRAIN_SERVICES.VERIFY_IF_TMP_USER_EXISTS);

        request.setBody(buildParamsWithOldSeparators(email, cni));

        request.enqueue(callback);
    }

    @Override
    public void doRemoteResetUserPassword(String pseudo, String email, ResponseCallback<Integer>
            callback) {
        Request request = new Request(TRAIN_SERVICES.RESET_PASSWORD);

        request.setBody(buildParamsWithOldSeparators("", pseudo, "", "", email));

        request.enqueue(callback);
    }

    @Override
    public void doRemoteFetchTicketDetail(int type, String ticketRef, ResponseCallback<JSONArray>
            callback) {
        Request request = new Request(type == 0 ? TRAIN_SERVICES.GET_TICKET_DETAIL :
                BUS_SERVICES.buildUrl(BUS_SERVICES.GET_TICKET_DETAIL));

        request.setBody(ticketRef);

        request.enqueue(callback);
    }

    @Override
    public void doRemoteTicketsFetch(int type, String trainServer, String pseudo,
                                     ResponseCallback<JSONArray> callback) {
        Request request = new Request(type == 0 ? TRAIN_SERVICES.GET_ALL_BOOKING :
                BUS_SERVICES.buildUrl(BUS_SERVICES.GET_ALL_BOOKING));

        request.setBody(buildParamsWithOldSeparators(pseudo, trainServer));

        request.enqueue(callback);
    }

    @Override
    public void doRemoteUpdateUser(String name, String firstName, String birthdate, String
            phone, long userId, ResponseCallback<String> onResponse) {
        try {
            JSONObject object = new JSONObject();
            object.put("pseudoUser", DataManager.getInstance().getPersonFromPrefs().getEmail());
            object.put("name", name);
            object.put("firstName", firstName);
            object.put("email", DataManager.getInstance().getPersonFromPrefs().getEmail());
            object.put("phoneCode", DataManager.getInstance().getPersonFromPrefs().getCountryCode());
            object.put("phoneNumber", phone);
            object.put("oldPassword", "");
            object.put("password", "");

            Request request = new Request(TRAIN_SERVICES.UPDATE_USER);

            request.setBody(object.toString());

            request.enqueue(onResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doRemoteUpdatePassword(String oldPassword, String newPwd, Person person,
                                       ResponseCallback<String> onResponse) {
        try {
            JSONObject object = new JSONObject();
            object.put("pseudoUser", DataManager.getInstance().getPersonFromPrefs().getEmail());
            object.put("name", person.getlName());
            object.put("firstName", person.getfName());
            object.put("email", DataManager.getInstance().getPersonFromPrefs().getEmail());
            object.put("phoneCode", DataManager.getInstance().getPersonFromPrefs().getCountryCode());
            object.put("phoneNumber", person.getPhone());
            object.put("password", newPwd);
            object.put("oldPassword", oldPassword);

            Request request = new Request(TRAIN_SERVICES.UPDATE_USER);

            request.setBody(object.toString());

            request.enqueue(onResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doRemoteVerifyUserInformation(String email, ResponseCallback<Object> onResponse) {
        try {
            JSONObject object = new JSONObject();
            object.put("email", email);
            object.put("phone", "");

            Request request = new Request(TRAIN_SERVICES.VERIFY_USER_INFO);

            request.setBody(object.toString());

            request.enqueue(onResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doRemoteGetStations(ResponseCallback<JSONArray> onResponse) {
        Request request = new Request(TRAIN_SERVICES.LIST_STATION);

        request.enqueue(onResponse);
    }

    @Override
    public void doRemoteGetClasses(ResponseCallback<JSONArray> onResponse) {
        Request request = new Request(TRAIN_SERVICES.LIST_CLAZZ);
        request.setBody("CLASSETARIF");

        request.enqueue(onResponse);
    }

    @Override
    public void doRemoteGetAllPassengerSeats(int type, String company, int travelKind, int isCouple, long
            secondStationId, int isRoundTrip, long firstStationId, String trainNumber, String
                                                     carlabel, String secondTrainNumber, String carlabel2, int bedType,
                                             int toilet, int powerOutlet, String startDate, String departure2Hour, String returnDate,
                                             String backHour, long classIndex, long roundTripClassIndex,
                                             ArrayList<Person> passengerGroup, ResponseCallback<JSONObject>
                                                     onResponse) {
        try {
            JSONObject object = new JSONObject();
            object.put("travelType", travelKind);
            object.put("isCouple", isCouple);
            object.put("arrivalCode", secondStationId);
            object.put("selectedSensTrain", isRoundTrip);
            object.put("departureCode", firstStationId);
            if (type == 1) {
                object.put("departureBusNumber", trainNumber);
                object.put("backBusNumber", trainNumber);
            } else {
                object.put("departureTrainNumber", trainNumber);
                object.put("backTrainNumber", secondTrainNumber);
            }
            object.put("departureCoachName", carlabel);
            object.put("backCoachName", carlabel2);
            object.put("placement", bedType);
            object.put("toilette", toilet);
            object.put("priseCourant", powerOutlet);
            object.put("departureDate", startDate);
            object.put("departureHour", departure2Hour);
            object.put("backDate", returnDate);
            object.put("backHour", backHour);
            object.put("departureRank", classIndex);
            object.put("backRank", roundTripClassIndex);

            // Writes the whole request JSON, passengers excluded, to the debug log under the tag
            // "paramsxx1".
            Log.d("paramsxx1", object.toString());

            JSONArray jsonArray = new JSONArray();
            JSONObject groupeObject;

            // An empty list gives an empty array. A null list throws NullPointerException from the
            // for-each, which is not caught here. Each entry puts the Civility object itself, not
            // its code, and leaves birth date, email, fidelity and phone code empty.
            for (Person person : passengerGroup) {
                groupeObject = new JSONObject();
                groupeObject.put("activationStatus", 1);
                groupeObject.put("birthDate", "");
                groupeObject.put("civility", person.getCivility());
                groupeObject.put("cniCode", person.getCni());
                groupeObject.put("email", "");
                groupeObject.put("fidelityCode", "");
                groupeObject.put("firstName", person.getfName());
                groupeObject.put("name", person.getlName());
                groupeObject.put("personId", person.getId());
                groupeObject.put("phoneCode", "");
                groupeObject.put("phoneNumber", person.getPhone());
                groupeObject.put("searchStatus", "");
                groupeObject.put("vipStatus", "");

                jsonArray.put(groupeObject);
            }

            object.put("groupePersonnes", jsonArray);

            // The same body goes to the getAllPassengerSeat endpoint; doRemotePassengerSearchSeats
            // sends it to getPassengerSeat instead.
            Request request = new Request(type == 0 ? TRAIN_SERVICES.GET_ALL_PASSENGER_SEAT :
                    BUS_SERVICES.buildUrl(company, BUS_SERVICES.GET_ALL_PASSENGER_SEAT));
            request.setBody(object.toString());
            request.enqueue(onResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "doRemotePassengerSearchSeats: ", e);
        }
    }

    @Override
    public void doRemotePassengerSearchSeats(int type, String company, int travelKind, int isCouple, long
            destinationCode, int isRoundTrip, long departureCode, String departureTravelCode, String carlabel,
                                             String backTravelCode, String carlabel2, int bedType, int toilette, int
                                                     powerOutlet, String departureDate, String departureHour, String returnDate, String returnHour,
                                             long departureRank, long returnRank, ArrayList<Person>
                                                     passengerGroup, ResponseCallback<JSONObject> onResponse) {
        try {
            JSONObject object = new JSONObject();
            object.put("travelType", travelKind);
            object.put("isCouple", isCouple);
            object.put("arrivalCode", destinationCode);
            object.put("selectedSensTrain", isRoundTrip);
            object.put("departureCode", departureCode);
            if (type == 1) {
                object.put("departureBusNumber", departureTravelCode);
                object.put("backBusNumber", departureTravelCode);
            } else {
                object.put("departureTrainNumber", departureTravelCode);
                object.put("backTrainNumber", backTravelCode);
            }
            object.put("departureCoachName", carlabel);
            object.put("backCoachName", carlabel2);
            object.put("placement", bedType);
            object.put("toilette", toilette);
            object.put("priseCourant", powerOutlet);
            object.put("departureDate", departureDate);
            object.put("departureHour", departureHour);
            object.put("backDate", returnDate);
            object.put("backHour", returnHour);
            object.put("departureRank", departureRank);
            object.put("backRank", returnRank);

            JSONArray jsonArray = new JSONArray();
            JSONObject groupeObject;

            for (Person person : passengerGroup) {
                groupeObject = new JSONObject();
                groupeObject.put("activationStatus", 1);
                groupeObject.put("birthDate", "");
                groupeObject.put("civility", person.getCivility());
                groupeObject.put("cniCode", person.getCni());
                groupeObject.put("email", "");
                groupeObject.put("fidelityCode", "");
                groupeObject.put("firstName", person.getfName());
                groupeObject.put("name", person.getlName());
                groupeObject.put("personId", person.getId());
                groupeObject.put("phoneCode", "");
                groupeObject.put("phoneNumber", person.getPhone());
                groupeObject.put("searchStatus", "");
                groupeObject.put("vipStatus", "");

                jsonArray.put(groupeObject);
            }

            object.put("groupePersonnes", jsonArray);

            Request request = new Request(type == 0 ? TRAIN_SERVICES.FIND_PASSENGER_SEAT :
                    BUS_SERVICES.buildUrl(company, BUS_SERVICES.FIND_PASSENGER_SEAT));
            request.setBody(object.toString());
            request.enqueue(onResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "doRemotePassengerSearchSeats: ", e);
        }
    }

    @Override
    public void doRemoteCheckSeatDisponibility(int type, String company, String trainNumber, String
            carlabel, String seatLabel, long originId, long destinedId,
                                               ResponseCallback<Integer> onResponse) {
        Request requestCheckSeatAvailability = RestClient.get(type == 0 ?
                TRAIN_SERVICES.TEST_SEAT_AVAILIBILITY : BUS_SERVICES.buildUrl(company, BUS_SERVICES
                .TEST_SEAT_AVAILIBILITY));

        requestCheckSeatAvailability.setBody(buildParamsWithOldSeparators(trainNumber, carlabel,
                seatLabel, "" + originId, "" + destinedId));

        requestCheckSeatAvailability.enqueue(onResponse);
    }

    @Override
    public void doRemoteTestLimitation(int type, String company, int travelKind, String carlabel, long
            destinedId, long originId, String paymentCode, String paymentMeanCode, int price,
                                       String pseudoUser, String migrationServeurIdentifier,
                                       String trainNumber, long remoteSeatNumber, String fidelityId, ResponseCallback<JSONObject> onResponse) {
        JSONObject object = new JSONObject();

        try {
            object.put("travelType", travelKind);
            object.put("coachName", carlabel);
            object.put("departureCode", destinedId);
            object.put("arrivalCode", originId);
            object.put("paymentMode", paymentCode);
            object.put("paymentCode", paymentMeanCode);
            object.put("amount", price);
            object.put("pseudoUser", pseudoUser);
            object.put("reservationType", migrationServeurIdentifier);
            object.put("theoricalTrainNumber", trainNumber);
            object.put("rank", remoteSeatNumber);
            object.put("trainNumber", fidelityId);

            Request request = new Request(type == 0 ? TRAIN_SERVICES.TEST_LIMITATION :
                    BUS_SERVICES.buildUrl(company, BUS_SERVICES.TEST_LIMITATION));
            request.setBody(object.toString());

            request.enqueue(onResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "doRemoteTestLimitation: ", e);
        }
    }

    @Override
    public void doRemoteFetchPaymentMeans(int type, String agencyCode, int
            travellerNmber, int price, ResponseCallback<JSONObject> onResponse) {
        JsonObject saleParamString = new JsonObject();
        saleParamString.addProperty("amount", price);

        Request request = new Request(type == 0 ? TRAIN_SERVICES.BUY_MEANS_SERVICE_URL :
                BUS_SERVICES.buildUrl(agencyCode, BUS_SERVICES.BUY_MEANS_SERVICE_URL));

        request.setBody(buildParamsWithOldSeparators(new Gson().toJson(saleParamString)));

        request.enqueue(onResponse);
    }

    @Override
    public void doRemoteCheckPaymentState(int type, String url, String serverFootPrint,
                                          ResponseCallback<JSONObject> callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("serverFootPrint", serverFootPrint);

            Request request = new Request(url);

            request.setBody(object.toString());

            request.enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doRemoteFetchTransactionHistory(int type, String pseudo, ResponseCallback<JSONArray> callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("pseudoUser", pseudo);

            Request request = new Request(type == 0 ? TRAIN_SERVICES.GET_FINANCIAL_HISTORY :
                    BUS_SERVICES.buildUrl(BUS_SERVICES.GET_FINANCIAL_HISTORY));

            request.setBody(object.toString());

            request.enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playGame(String gameName, String pseudoUser, ResponseCallback<JSONObject> callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("pseudoUser", pseudoUser);
            object.put("jeuxCode", gameName);

            Request request = RestClient.get(BUS_SERVICES.buildUrl(BUS_SERVICES.PLAY));

            request.setBody(object.toString());

            request.enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkWinner(String gameName, String pseudoUser, ResponseCallback<JSONObject> callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("pseudoUser", pseudoUser);
            object.put("jeuxCode", gameName);

            Request request = RestClient.get(BUS_SERVICES.buildUrl(BUS_SERVICES.CHECK_WINNER));

            request.setBody(object.toString());

            request.enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doRemoteFetchBusStations(ResponseCallback<JSONArray> callback) {
        RestClient.get(BUS_SERVICES.buildUrl(BUS_SERVICES.GET_STATION_LIST_FO)).enqueue(callback);
    }

    @Override
    public void doRemoteFetchBusAgencies(ResponseCallback<JSONArray> callback) {
        RestClient.get(BUS_SERVICES.buildUrl(BUS_SERVICES.GET_ALL_AGENCY)).enqueue(callback);
    }

    @Override
    public void doUpdateDeviceToken(String id, String deviceToken, ResponseCallback<JSONObject>
            callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("reciverID", id);
            object.put("diviceID", deviceToken);

            Request request = RestClient.get(BUS_SERVICES.UPDATE_DEVICE_TOKEN);

            request.setBody(object.toString());

            request.enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doRemoteGetVersion(String type, ResponseCallback<JSONObject> onResponse) {
        try {
            JSONObject object = new JSONObject();
            object.put("applicationCode", type);

            Request request = new Request(TRAIN_SERVICES.CURRENT_VERSION);

            request.setBody(object.toString());

            request.enqueue(onResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doRemoteGetCurrentGame(ResponseCallback<JSONArray> callback) {
        RestClient.get(BUS_SERVICES.buildUrl(BUS_SERVICES.GET_CURRENT_GAMES)).enqueue(callback);
    }

    @Override
    public void doRemoteBusFind(String currentBrackingStage, int travellerNumber, long departId, String
            departureTime, long arrivalId, String returnTime, String bundleType, String agencyCode,
                                ResponseCallback<Object> callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("travelType", currentBrackingStage);
            object.put("travellerNumber", travellerNumber);
            object.put("departureCode", departId);
            object.put("arrivalCode", arrivalId);
            object.put("departureDate", departureTime);
            object.put("arrivalDate", returnTime);
            object.put("agencyCode", agencyCode);
            object.put("classNumber", bundleType);

            Request request = RestClient.get(BUS_SERVICES.buildUrl(BUS_SERVICES.SEARCH_BUS));
            request.setBody(object.toString());

            request.enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doRemoteTrainFind(String travelType, int travellerNumber, int departId, String
            departureTime, int arrivalId, String returnTime, String classCode,
                                  ResponseCallback<Object> callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("travelType", travelType);
            object.put("travellerNumber", travellerNumber);
            object.put("departureCode", departId);
            object.put("arrivalCode", arrivalId);
            object.put("departureDate", departureTime);
            object.put("arrivalDate", returnTime);
            object.put("classNumber", classCode);

            Request request = RestClient.get(TRAIN_SERVICES.FIND_TRAIN);
            request.setBody(object.toString());

            request.enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doRemoteGetTickets(int type, String agencyCode, String requestStringBuilder,
                                   ResponseCallback<JSONObject> callback) {
        Request request = new Request(type == 0 ? TRAIN_SERVICES.GLOBAL_ADD_NEW_SALE :
                BUS_SERVICES.buildUrl(agencyCode, BUS_SERVICES.GLOBAL_ADD_NEW_SALE));

        request.setBody(requestStringBuilder);

        request.enqueue(callback);
    }

    @Override
    public void doRemoteGetPromoCodeAmount(int type, String agencyCode, String
            stringBuilder, ResponseCallback<Integer> callback) {
        Request request = new Request(type == 0 ? TRAIN_SERVICES.GET_PROMO_CODE_AMOUNT :
                BUS_SERVICES.buildUrl(agencyCode, BUS_SERVICES.GET_PROMO_CODE_AMOUNT));

        request.setBody(stringBuilder);

        request.enqueue(callback);
    }

    @Override
    public void doRemoteCallBuyByPaymentMethod(int type, String agencyCode, String paymentCode,
                                               String applicationCode, String paymentValue,
                                               int userId, int amount, int paymentMeanCode,
                                               ResponseCallback<JSONObject> onResponse) {
        JSONObject object = new JSONObject();

        try {
            object.put("applicationCode", paymentCode);
            object.put("paymentCode", applicationCode);
            object.put("paymentValue", paymentValue);
            object.put("paymentId", userId);
            object.put("amount", amount);
            object.put("allowance", paymentMeanCode);

            Request request = new Request(type == 0 ? TRAIN_SERVICES.CALL_BUY_BY_PAYMENT_METHOD :
                    BUS_SERVICES.buildUrl(agencyCode, BUS_SERVICES.CALL_BUY_BY_PAYMENT_METHOD));

            request.setBody(object.toString());

            request.enqueue(onResponse);
        } catch (JSONException e) {
            e.printStackTrace();

            Log.e("doRemoteCallBuyByPay", e.getMessage());
        }
    }

    @Override
    public void doRemoteFetchPromoCode(int type, long userId, ResponseCallback<JSONArray> callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("personId", userId);

            Request request = new Request(type == 0 ? TRAIN_SERVICES.GET_PROMO_CODE :
                    BUS_SERVICES.buildUrl(BUS_SERVICES.GET_PROMO_CODE));

            request.setBody(object.toString());

            request.enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doRemoteUsePaymentMean(int type, String agencyCode, String
            paymentMeanCode, String applicationCode, String paymentValue, ResponseCallback<JSONObject>
                                               callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("paymentMean", paymentMeanCode);
            object.put("paymentCode", applicationCode);
            object.put("paymentUser", paymentValue);

            Request request = new Request(type == 0 ? TRAIN_SERVICES.USE_PAYMENT_MEAN :
                    BUS_SERVICES.buildUrl(agencyCode, BUS_SERVICES.USE_PAYMENT_MEAN));

            request.setBody(object.toString());

            request.enqueue(callback);
        } catch (JSONException e) {
            Log.e("doRmoteUserPaymentMean", e.getMessage());
        }
    }

    @Override
    public void doRemoteGetCoachSeatOccupation(int type, String agencyCode, String coachName,
                                               ResponseCallback<JSONObject> onResponse) {
        Log.d("carlabel2", coachName);

        try {
            JSONObject object = new JSONObject();
            object.put("coachName", coachName);

            Log.d("params2", object.toString());

            Request request = RestClient.get(type == 0 ? TRAIN_SERVICES.GET_COACH_SEAT_OCCUPATION
                    : BUS_SERVICES.buildUrl(agencyCode, BUS_SERVICES.GET_COACH_SEAT_OCCUPATION));

            request.setBody(object.toString());
            request.enqueue(onResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doRemoteFetchBusClasses(ResponseCallback<JSONArray> callback) {
        Request request = RestClient.get(BUS_SERVICES.buildUrl(BUS_SERVICES.GET_LIST_VALUE));
        request.setBody("CLASSETARIF");

        request.enqueue(callback);
    }

    @Override
    public void flagSeat(int type, String agencyCode, String pseudo, String type2, String
            migrationServerIdentification, String trainNumber, ResponseCallback<Integer> callback) {
        Request request = RestClient.get(type == 0 ? TRAIN_SERVICES.CHANGE_FLAG_INFORMATION :
                BUS_SERVICES.buildUrl(agencyCode, BUS_SERVICES.CHANGE_FLAG_INFORMATION));
        request.setBody(buildParamsWithOldSeparators(pseudo, type2, migrationServerIdentification, trainNumber));

        request.enqueue(callback);
    }

    @Override
    public void doBusRemoteFetchMultipleReductionList(BusTravelClass busTravelClass, BusTravelClass returnBusTravelClass, ResponseCallback<JSONObject> callback) {
        try {
            JSONArray jsonArray = new JSONArray();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rateCode", busTravelClass.getArrivalTime());
            jsonObject.put("requisitionCode", "");

            jsonArray.put(jsonObject);

            Log.d("busReductionList", jsonObject.toString());

            if (returnBusTravelClass != null) {
                JSONObject returnJson = new JSONObject();
                returnJson.put("rateCode", returnBusTravelClass.getArrivalTime());
                returnJson.put("requisitionCode", "");

                jsonArray.put(returnJson);
            }

            Request request = new Request(BUS_SERVICES.buildUrl(busTravelClass.getTrip().getRouteCode(),
                    BUS_SERVICES.GET_MULTIPLE_REDUCTION_LIST));

            request.setBody(jsonArray.toString());

            request.enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doRemoteFetchMultipleReductionList(BusBooking busTravelClass, BusBooking returnBusTravelClass, ResponseCallback<JSONObject> callback) {
        try {
            JSONArray array = new JSONArray();
            if (busTravelClass != null) {
                JSONObject object = new JSONObject();
                object.put("rateCode", busTravelClass.getArrivalTime());
                object.put("requisitionCode", "");

                array.put(object);
            }

            if (returnBusTravelClass != null) {
                JSONObject object = new JSONObject();
                object.put("rateCode", returnBusTravelClass.getArrivalTime());
                object.put("requisitionCode", "");

                array.put(object);
            }

            Request request = new Request(TRAIN_SERVICES.GET_MULTIPLE_REDUCTION_LIST);
            request.setBody(array.toString());
            request.enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the sign-in URL. The native train base getter runs when this class is first
     * initialized, that is on the first sign-in call.
     */
    private static final class SIGN_IN_CLASS {
        public static final String BASE_URL = getTrainBaseUrl();
        private static final String SIGN_IN = BASE_URL + "selfServiceMobileConnection";
    }

    /**
     * Train endpoint constants. Static fields are initialized in the order they are written,
     * followed by the static block. BASE_URL must stay above every field that uses it: if it were
     * moved below, those fields would read null and give, for example, "nullgetSaleDetail".
     */
    public static final class TRAIN_SERVICES {
        public static final String DOWNLOAD_TICKET;
        /**
         * Read from native code during class initialization and copied into DOWNLOAD_TICKET by the
         * static block below.
         */
        public static final String TICKET_ROOT = getTrainTicketRoot();
        public static final String MAKE_PAYMENT_REQUEST;
        public static final String MAKE_PAYMENT;
        public static final String CHECK_PAYMENT_STATUS;
        public static final String PUSH_DIALOG_ORANGE;
        private static final String BASE_URL = getTrainBaseUrl();
        private static final String GET_TICKET_DETAIL = BASE_URL + "getSaleDetail";
        private static final String CIVILITIES = BASE_URL + "getListValue";
        private static final String CREATE_TEMPORARY_PERSON = BASE_URL + "createTemporyPerson";
        private static final String VERIFY_IF_TMP_USER_EXISTS = BASE_URL + "verifyIfTemporyUserExists";
        private static final String ADD_NEW_USER = BASE_URL + "addNewUser";
        private static final String CHECK_TRAVELER_CODE = BASE_URL + "getPersonInformationByTravelCode";
        private static final String LIST_STATION = BASE_URL + "getStationListFrontOffice";
        private static final String LIST_CLAZZ = BASE_URL + "getListValue";
        private static final String FIND_TRAIN = BASE_URL + "searchTrainMobile";
        private static final String FIND_PASSENGER_SEAT = BASE_URL + "getPassengerSeat";
        private static final String BUY_MEANS_SERVICE_URL = BASE_URL + "getCommissionByAmount";
        private static final String USE_PAYMENT_MEAN = BASE_URL + "usePaymentMean";
        private static final String TEST_LIMITATION = BASE_URL + "testLimitation";
        private static final String CALL_BUY_BY_PAYMENT_METHOD = BASE_URL + "callBuyByPaymentMethod";
        private static final String GLOBAL_ADD_NEW_SALE = BASE_URL + "globalAddNewSale";
        private static final String GET_PROMO_CODE_AMOUNT = BASE_URL + "getPromotionAmount";

        private static final String GET_MULTIPLE_REDUCTION_LIST = BASE_URL + "getMultipleReductionList";

        private static final String GET_ALL_BOOKING = BASE_URL + "getAllBooking";
        private static final String GET_FINANCIAL_HISTORY = BASE_URL + "getFinancialHistory";

        private static final String GET_PROMO_CODE = BASE_URL + "getPromotionCode";

        private static final String UPDATE_USER = BASE_URL + "updateUserInformation";

        private static final String VERIFY_USER_INFO = BASE_URL + "verifyUserInformations";
        private static final String RESET_PASSWORD = BASE_URL + "resetPassword";

        private static final String CURRENT_VERSION = BASE_URL + "getCurrentVersionInformation";

        private static final String GET_PASSENGERS_INFO = BASE_URL + "getMyPassengersInfos";

        private static final String DEFLAG_SEAT = BASE_URL + "deleteFlagSeat";

        private static final String GET_COACH_SEAT_OCCUPATION = BASE_URL + "getCoachSeatOccupation";

        private static final String GET_ALL_PASSENGER_SEAT = BASE_URL + "getAllPassengerSeat";

        private static final String TEST_SEAT_AVAILIBILITY = BASE_URL + "testSeatAvailibility";

        private static final String CHANGE_FLAG_INFORMATION = BASE_URL + "changeFlagInformation";

        private static final String ADD_TIME_FOR_SALE_OPERATION = BASE_URL +  "addTimeForSaleOperation";

        private static final String INSERT_LOG_SERVICE_URL = BASE_URL + "insertLog";

        static {
            // The block runs after all field initializers above, so BASE_URL and TICKET_ROOT are
            // already set here. DOWNLOAD_TICKET is the same string as TICKET_ROOT.
            DOWNLOAD_TICKET = TICKET_ROOT;
            MAKE_PAYMENT_REQUEST = BASE_URL + "makePaymentRequest";
            MAKE_PAYMENT = BASE_URL + "initPaymentProsess";
            CHECK_PAYMENT_STATUS = BASE_URL + "checkPaymentStatus";
            PUSH_DIALOG_ORANGE = BASE_URL + "sendPushDialog";
        }
    }

    /**
     * Holds one train URL, built when this class is first used from its own call to the native
     * train base getter.
     */
    public static final class FETCH_TICKET {
        private static final String BASE_URL = getTrainBaseUrl();
        public static final String FETCH_TICKET_URL = BASE_URL + "forcePayment";
    }

    /**
     * Bus endpoint constants. Most of them are bare path names that buildUrl joins to BASE_URL and
     * a segment. UPDATE_DEVICE_TOKEN and the fields set in the static block already include
     * BASE_URL. As in TRAIN_SERVICES, BASE_URL must be declared before the fields and the block
     * that read it.
     */
    public static final class BUS_SERVICES {
        public static final String DOWNLOAD_TICKET;
        public static final String TICKET_ROOT = getBusTicketRoot();
        public static final String MAKE_PAYMENT_REQUEST;
        public static final String MAKE_PAYMENT;
        public static final String CHECK_PAYMENT_STATUS;
        public static final String PUSH_DIALOG_ORANGE;
        private static final String BASE_URL = getBusBaseUrl();
        private static final String GET_ALL_AGENCY = "getAllAgency";
        private static final String GET_STATION_LIST_FO = "getStationListFrontOffice";
        private static final String UPDATE_DEVICE_TOKEN = BASE_URL + "updateDeviceToken";
        private static final String CHECK_WINNER = "checkWinner";
        private static final String PLAY = "play";
        private static final String GET_CURRENT_GAMES = "getCurrentGames";
        private static final String BUY_MEANS_SERVICE_URL = "getCommissionByAmount";
        private static final String SEARCH_BUS = "searchBus";
        private static final String GLOBAL_ADD_NEW_SALE = "globalAddNewSale";
        private static final String GET_PROMO_CODE_AMOUNT = "getPromotionAmount";
        private static final String USE_PAYMENT_MEAN = "usePaymentMean";
        private static final String GET_MULTIPLE_REDUCTION_LIST = "getMultipleReductionList";
        private static final String TEST_LIMITATION = "testLimitation";
        private static final String FIND_PASSENGER_SEAT = "getPassengerSeat";
        private static final String GET_TICKET_DETAIL = "getSaleDetail";
        private static final String CALL_BUY_BY_PAYMENT_METHOD = "callBuyByPaymentMethod";
        private static final String GET_ALL_BOOKING = "getAllBooking";
        private static final String GET_PROMO_CODE = "getPromotionCode";
        private static final String GET_FINANCIAL_HISTORY = "getFinancialHistory";
        private static final String GET_COACH_SEAT_OCCUPATION = "getCoachSeatOccupation";
        private static final String GET_LIST_VALUE = "getListValue";
        private static final String CHANGE_FLAG_INFORMATION = "changeFlagInformation";
        private static final String GET_ALL_PASSENGER_SEAT = "getAllPassengerSeat";
        private static final String ADD_TIME_FOR_SALE_OPERATION = "addTimeForSaleOperation";
        private static final String DEFLAG_SEAT = "deleteFlagSeat";
        private static final String TEST_SEAT_AVAILIBILITY = "testSeatAvailibility";

        static {
            DOWNLOAD_TICKET = TICKET_ROOT;
            // These URLs keep a %s for the segment, so a caller must fill it with String.format
            // before use. For a segment S the result is BASE_URL + "S/makePaymentRequest".
            MAKE_PAYMENT_REQUEST = BASE_URL + "%s/makePaymentRequest";
            MAKE_PAYMENT = BASE_URL + "%s/initPaymentProsess";
            CHECK_PAYMENT_STATUS = BASE_URL + "%s/checkPaymentStatus";
            PUSH_DIALOG_ORANGE = BASE_URL + "%s/sendPushDialog";
        }

        /**
         * Joins BASE_URL, the segment, "/" and the parameter named prefix, which ends up as the
         * trailing path. ("ABC", "searchBus") gives BASE_URL + "ABC/searchBus". When Utils.isEmpty
         * reports the segment empty, including null, it becomes "", giving BASE_URL +
         * "/searchBus". Each call writes the URL to the debug log.
         */
        private static String buildUrl(String serviceCode, String prefix) {
            if (Utils.isEmpty(serviceCode)) {
                serviceCode = "";
            }

            Log.d("urlConstruct", BASE_URL + serviceCode + "/" + prefix);

            return BASE_URL + serviceCode + "/" + prefix;
        }

        /**
         * Uses the fixed "MYTRAVEL" segment, so "play" gives BASE_URL + "MYTRAVEL/play". The URL
         * is built twice, once for its own log line and once for the return, so each call writes
         * two debug lines.
         */
        private static String buildUrl(String path) {
            Log.d("urlConstruct2", buildUrl("MYTRAVEL",path));
            return buildUrl("MYTRAVEL", path);
        }
    }
}
