/*
 * Implements the bus side of BookingService: it turns server lists of agencies and buses into
 * trips and drives each remote step through DataManager callbacks. A seat search in
 * buildPlaceMatrix chains into fetchReductions, which wraps reductions as Seat objects and seat
 * records as TravelPlace objects and then gives both legs to the FetchCallback. Payment runs
 * confirmBooking, then checkPaymentLimit, then makePaymentRequest; the paymentId field is set in
 * the first step and read in the last. payOrder starts PaymentRequestTask, and its success starts
 * TicketDownloadTask, which saves each passenger's PDF tickets. Seat checking, seat flagging and
 * the coach seat map are handed to the callback classes of the same package.
 */
package cm.adwa.kiwoti.bus;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.TicketData;
import cm.adwa.kiwoti.data.db.bus.entity.BusAgency;
import cm.adwa.kiwoti.data.db.bus.entity.BusClass;
import cm.adwa.kiwoti.data.db.train.entity.Clazz;
import cm.adwa.kiwoti.data.network.WebService;
import cm.adwa.kiwoti.data.network.orm.Bus;
import cm.adwa.kiwoti.data.network.orm.BusAgencyORM;
import cm.adwa.kiwoti.data.network.orm.CoachORM;
import cm.adwa.kiwoti.data.network.orm.MotifORM;
import cm.adwa.kiwoti.data.network.orm.Payload;
import cm.adwa.kiwoti.data.network.orm.PaymentOptions;
import cm.adwa.kiwoti.data.network.orm.SeatORM;
import cm.adwa.kiwoti.model2.Agency;
import cm.adwa.kiwoti.model2.BookingService;
import cm.adwa.kiwoti.model2.PreferenceItem;
import cm.adwa.kiwoti.model2.Seat;
import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.model2.Trip;
import cm.adwa.kiwoti.e.b.callback.DetailCallback;
import cm.adwa.kiwoti.e.b.callback.FetchCallback;
import cm.adwa.kiwoti.e.b.callback.OrderCallback;
import cm.adwa.kiwoti.e.b.callback.PaymentCallback;
import cm.adwa.kiwoti.e.b.callback.PaymentCallback2;
import cm.adwa.kiwoti.e.b.callback.PaymentMeansListener;
import cm.adwa.kiwoti.e.b.callback.PlaceCallback;
import cm.adwa.kiwoti.e.b.callback.ReleaseCallback;
import cm.adwa.kiwoti.e.b.callback.SeatMapCallback;
import cm.adwa.kiwoti.task.BusSeatDeflagTask;
import cm.adwa.kiwoti.utils.StorageFolders;

import network.rest.client.ResponseCallback;
import network.rest.client.ApiError;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusBookingHelper extends BookingService {


    /**
     * Class converted from the BusClass given to the constructor; it stays null when none was
     * given, and getClazz returns it as is.
     */
    private Clazz travelClass;
    /**
     * Trips built from the first agency list and returned by getTrips; null when that list was
     * null.
     */
    private final ArrayList<Trip> outboundItems;
    /**
     * Trips built from the second agency list and returned by getAvailableTrips; null when that
     * list was null.
     */
    private final ArrayList<Trip> returnItems;
    /**
     * Preferred agency; buildBuses moves the buses of the agency with this code to the front of
     * each trip list.
     */
    private Agency agencyInfo;
    /**
     * Set from the paymentId of the doRemoteUsePaymentMean reply in confirmBooking, then read by
     * makePaymentRequest for both the sale params and the Payload. It holds 0 until a payment mean
     * has been accepted.
     */
    private int paymentId;

    /**
     * p1Bus feeds the outbound trips and p2Bus the return trips, and either may be null.
     * buildBuses removes the preferred agency's entry from the list it is given, so the caller's
     * lists are changed by this constructor.
     */
    public BusBookingHelper(LinkedList<BusAgencyORM> p1Bus, LinkedList<BusAgencyORM> p2Bus, BusClass class_, BusAgency mAgency) {
        super(true);

        if (class_ != null) {
            travelClass = toTravelClass(class_);
        }

        // agencyInfo has to be set before the buildBuses calls below, because buildBuses reads it
        // to order the trips.
        if (mAgency != null) {
            agencyInfo = new Agency(mAgency.getCode(), mAgency.getLabel());
        }

        outboundItems = buildBuses(p1Bus);
        returnItems = buildBuses(p2Bus);

    }

    /**
     * Copies only the code, value and id into a new Clazz.
     */
    private Clazz toTravelClass(BusClass p) {
        Clazz clazz = new Clazz();
        clazz.setCode(p.getCode());
        clazz.setValue(p.getValue());
        clazz.setId(p.getId());
        return clazz;
    }

    @Override
    public void selectTrip(int tripCode, final PaymentMeansListener listener, final Trip travelItem) {
        // Fetches the payment means of the trip's agency, passing tripCode in two argument
        // positions. onRequestFinished is called before any other listener call, both on success
        // and on error.
        DataManager.getInstance().doRemoteFetchPaymentMeans(1, travelItem.getAgency().getLabel(), tripCode,
                tripCode, new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        listener.onRequestFinished();

                        try {
                            // A data key that is present and JSON null means there are no payment
                            // means; any other reply is read as an array of PaymentOptions. If
                            // data is absent, getJSONArray throws and the JSONException is only
                            // printed, so the listener gets no call after onRequestFinished.
                            if (result.has("data") && result.isNull("data")) {
                                listener.onNoPaymentMeans();
                            } else {
                                ArrayList<PaymentOptions> options = new Gson()
                                        .fromJson(result.getJSONArray("data")
                                                .toString(), new TypeToken<ArrayList<PaymentOptions>>() {
                                        }.getType());

                                Log.d("response", new Gson().toJson(options));

                                listener.onPaymentMeansLoaded(options);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        listener.onRequestFinished();
                        listener.onRequestError(error);
                    }
                });
    }

    @Override
    public void buildPlaceMatrix(final TravelClass p, TravelClass p1, HashMap<PreferenceItem, Integer> prefs, final FetchCallback callback) {
        // Only p is type-checked; p1 is cast without a check, and a null p1 makes this a one-way
        // search.
        if (!(p instanceof BusTravelClass)) {
            throw new RuntimeException("Please provide instance of BusTravelItem");
        }
        final BusTravelClass bTravel = (BusTravelClass) p;
        final BusTravelClass bTravel1 = (BusTravelClass) p1;
        final boolean isTwoWay = bTravel1 != null;

        // -1 means no preference. bedType is never read from prefs, so it is always sent as -1.
        int position = -1, roomPosition = -1, bedType = -1;


        // Only preferences whose title resource is placement or restroom are read, and other keys
        // are ignored; a null map leaves all three values at -1.
        if (prefs != null) {
            for (PreferenceItem item : prefs.keySet()) {
                switch (item.getTitleRes()) {
                    case R.string.placement:
                        position = prefs.get(item);
                        break;
                    case R.string.restroom:
                        roomPosition = prefs.get(item);
                        break;

                }
            }
        }


        // Sends the outbound route, carrier, date, time and rank, the return leg's values (null,
        // or 0 for the rank, on one-way trips), the outbound fare range and all checked persons.
        // Each rank string must parse as a long, or parseLong throws before the request is made.
        DataManager.getInstance().doRemotePassengerSearchSeats(1, p.getTrip().getAgency().getLabel(), isTwoWay ? 1 : 0, -1, bTravel.getTrip().getMinFare(),
                -1, bTravel.getTrip().getMaxFare(), bTravel.getTrip().getRouteCode(), bTravel.getCarrierCode(), bTravel1 != null ? bTravel1.getTrip().getRouteCode() : null,
                bTravel1 != null ? bTravel1.getCarrierCode() : null, position, roomPosition, bedType, bTravel.getTrip().getTravelDate(), bTravel.getTrip().getDepartureTime(),
                bTravel1 != null ? bTravel1.getTrip().getTravelDate() : null, bTravel1 != null ? bTravel1.getTrip().getDepartureTime() : null, Long.parseLong(bTravel.getRank()),
                bTravel1 != null ? Long.parseLong(bTravel1.getRank()) : 0, DataManager.getInstance().getAllCheckedPersons(), new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            // A false state means the search found no seats, which is reported as
                            // onNoSeatsAvailable.
                            boolean isPopulated = result.getBoolean("state");

                            if (isPopulated) {
                                JSONObject object = result.getJSONObject("result");

                                SeatORM[] out_bound = null, return_bound = null;
                                // Key A holds the outbound seats; a missing A throws
                                // JSONException, which is reported as onParseError.
                                out_bound = new Gson()
                                        .fromJson(object.get("A").toString(), SeatORM[].class);


                                // On a two-way trip, a missing R ends the flow with
                                // onReturnSeatsMissing, while an empty R is reported through
                                // onReturnSeatsEmpty and the flow still goes on. On a one-way
                                // trip, an R that is present is parsed and passed on unchanged.
                                if (object.has("R")) {
                                    return_bound = new Gson()
                                            .fromJson(object.get("R").toString(), SeatORM[].class);

                                    if (return_bound.length == 0 && isTwoWay) {
                                        callback.onReturnSeatsEmpty();
                                        return_bound = new SeatORM[]{};
                                    }
                                } else if (isTwoWay) {
                                    callback.onReturnSeatsMissing();
                                    return;
                                }

                                AppShell.retryCount++;
                                // The seats are not handed to the callback yet; fetchReductions
                                // attaches the reductions first and then calls onSeatsReady.
                                fetchReductions(bTravel, bTravel1, out_bound, return_bound, callback);
                            } else {
                                callback.onNoSeatsAvailable();
                            }
                        } catch (JSONException e) {
                            callback.onParseError(e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        callback.onRequestError(error);
                    }
                });
    }

    @Override
    public Clazz getClazz() {
        return travelClass;
    }

    /**
     * Returns null, so callers must handle a missing coach list.
     */
    @Override
    public ArrayList<CoachORM> getCoachList() {
        return null;
    }

    @Override
    public void selectPlaces(TravelClass travelClass, TravelPlace travelPlace, final PlaceCallback callback) {
        final TravelPlace place = travelPlace;
        String carName = travelPlace.getCarName();
        String agencyName = travelClass.getTrip().getAgency().getLabel();
        final TravelClass classItem = travelClass;

        DataManager.getInstance().doRemoteGetCoachSeatOccupation(1, agencyName, carName,
                new CoachSeatCallback(this, classItem, place, callback));
    }

    /**
     * travelClass must be a BusTravelClass, or the cast throws ClassCastException. The outbound
     * places are the task's input, and inside the task the return class's places are matched to
     * them by index.
     */
    @Override
    public void payOrder(TravelClass travelClass, TravelClass travelClass2, PaymentOptions options, String pNumber, int caller,
                         JSONObject jsonObject, final OrderCallback callback) {
        Log.d("downloadTicket", "This code was called ghere");
        BusTravelClass bClass = (BusTravelClass) travelClass, bClass2 = null;
        PaymentOptions options1 = options;
        String pNumber_ = pNumber;
        boolean twoWay = travelClass2 != null;

        if (travelClass2 != null) {
            bClass2 = (BusTravelClass) travelClass2;
        }

        new PaymentRequestTask(callback, caller, bClass, options1, twoWay, bClass2, pNumber_, jsonObject)
                .execute(travelClass.getPlaces().toArray(new TravelPlace[0]));
    }

    /**
     * Builds one sale-param object for each outbound place, posts them Base64-encoded to the
     * agency's payment request URL, and turns a success reply into a Payload for callback. On a
     * two-way booking, the return place with the same index is paired with each outbound place, so
     * p1 needs at least as many places as p.
     */
    public void makePaymentRequest(PaymentOptions options, String phoneNumber, BusTravelClass p, BusTravelClass p1, PaymentCallback2 callback) {
        final ArrayList<String> travelPlaces = new ArrayList<>();
        TravelPlace[] places = p.getPlaces().toArray(new TravelPlace[0]);
        JsonArray paramString = new JsonArray();


        final boolean goBack = p1 != null;

        Log.d("travel", new String(p1 != null ? p1.toString() : "nothing"));


        for (int i = 0; i < places.length; i++) {
            TravelPlace place = places[i];
            JsonObject saleParamString = DataManager.getInstance()
                    .getGlobalSaleParamString(place, DataManager.getInstance().getPersonById(place.getReservationId()),
                            paymentId, p, options, goBack, goBack ? p1 : null, !goBack ? null : p1.getPlaces().get(i)
                            , "");

            // Reservation ids are kept as strings for the Payload and are also written into each
            // param object as personId.
            travelPlaces.add(place.getReservationId()+"");
            saleParamString.addProperty("personId", place.getReservationId());

            paramString.add(saleParamString);
        }

        Log.d("params_", paramString.toString());
        AndroidNetworking.enableLogging();

        // The agency label fills the placeholder in the format of the service URL.
        ANRequest.PostRequestBuilder cssRequest = AndroidNetworking.post(String.format(WebService.BUS_SERVICES.MAKE_PAYMENT_REQUEST,
                p.getTrip().getAgency().getLabel()));

        // The body is the JSON array in Base64 with flags 0 (Base64.DEFAULT), which puts line
        // breaks into long output.
        cssRequest.addStringBody(Base64.encodeToString(new Gson()
                .toJson(paramString).getBytes(), 0));


        cssRequest.setPriority(Priority.IMMEDIATE);
        // Each call creates a new single-thread executor for its own request.
        cssRequest.setExecutor(Executors.newSingleThreadScheduledExecutor());

        boolean finalGoBack = goBack;
        cssRequest.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject res) {
                Log.d("make_payment_request", res.toString());

                try {
                    // The status is in value.pesake. Only a code key that is present and JSON null
                    // counts as success. A missing code key sends the flow to the else branch,
                    // where getInt throws and the error is reported as onParseError.
                    JSONObject error = res.getJSONObject("value").getJSONObject("pesake");

                    if (error.has("code") && error.isNull("code")) {
                        JSONObject objectData = res.getJSONObject("value").getJSONObject("data");

                        JSONArray passengerInfo = objectData.getJSONArray("psgInfo");

                        // The Payload combines the chosen payment option, the paymentId stored by
                        // confirmBooking, the phone number, the flagToken from the reply and the
                        // reserved person ids. The application code, the currency and a caller of
                        // 1 are fixed here rather than taken from parameters.
                        Payload payload = new Payload();
                        payload.setApplicationCode("MYTRAVELBUS");
                        payload.setPaymentCode(options.getPaymentMeanCode());
                        payload.setCommission(options.getFeesAmount());
                        payload.setCurrencyCode("EUR");
                        payload.setPaymentValue(options.getPayableTotal());
                        payload.setPaymentId(paymentId);
                        payload.setPhoneNumber(phoneNumber);
                        payload.setFlagToken(objectData.getString("flagToken"));
                        payload.setGoBackPayload(finalGoBack);
                        payload.setTravelPlaces(travelPlaces);
                        payload.setCaller(1);
                        payload.setAgency(p.getTrip().getAgency().getLabel());

                        callback.onPaymentRequested(payload);
                    } else {
                        callback.onPaymentRequestFailed(error.getInt("code")+"");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onParseError(e);
                }
            }

            @Override
            public void onError(ANError e) {
                Log.e("make_payment_request", new Gson().toJson(e));
                callback.onNetworkError(e);
            }
        });
    }

    @Override
    public ArrayList<Trip> getAvailableTrips() {
        return returnItems;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean hasPendingOrder() {
        return true;
    }

    @Override
    public ArrayList<Trip> getTrips() {
        return outboundItems;
    }

    @Override
    public ArrayList<CoachORM> getCoaches() {
        return null;
    }

    /**
     * Wraps each reduction record as a Seat that reads its values from the record on every call. A
     * null array gives null, and buildSeats then uses null as the places' seat list.
     */
    private LinkedList<Seat> buildPromotions(MotifORM[] p) {
        if (p == null) {
            return null;
        }

        LinkedList<Seat> seatLinkedList = new LinkedList<>();

        for (MotifORM motifORM : p) {

            seatLinkedList.add(new Seat() {
                @Override
                public String getSeatName() {
                    return motifORM.getRMrlibl();
                }

                @Override
                public double getFare() {
                    // The fare and the surcharge are parsed from strings on every call, so a
                    // non-numeric value throws NumberFormatException wherever they are read.
                    return Double.parseDouble(motifORM.getRRumont());
                }

                @Override
                public double getSurcharge() {
                    return Double.parseDouble(motifORM.getRRupour());
                }

                @Override
                public String getStatus() {
                    return motifORM.getRRumoti();
                }

                @Override
                public boolean isAvailable() {
                    // A nonzero flag makes the reduction cumulative, which is what lets getFare in
                    // buildSeats also subtract a promo.
                    return motifORM.getRRucumu() != 0;
                }
            });
        }

        return seatLinkedList;
    }

    /**
     * Creates one TravelPlace per seat record for busTravelClass, all sharing the reduction list
     * p1, and stores the list on the class through setPlaces. A null or empty array returns null
     * and leaves the class's places as they were.
     */
    private LinkedList<TravelPlace> buildSeats(SeatORM[] p, LinkedList<Seat> p1, final BusTravelClass busTravelClass) {
        if (p == null || p.length == 0) {
            return null;
        }

        LinkedList<TravelPlace> placeLinkedList = new LinkedList<>();

        for (final SeatORM anOrm : p) {
            TravelPlace place = new TravelPlace(busTravelClass) {
                @Override
                public long getReservationId() {
                    // The person id that the server attached to the seat; the payment and download
                    // code uses it to look the passenger up with getPersonById.
                    return anOrm.getPersonId();
                }

                @Override
                public void fetchDetails(String code, final DetailCallback listener) {
                    // Looks up the amount of the promo code for this agency and reports it to
                    // listener together with the code.
                    DataManager.getInstance().doRemoteGetPromoCodeAmount(1, busTravelClass.getTrip().getAgency()
                            .getLabel(), code, new ResponseCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer integer) {
                            listener.onPromoAmountLoaded(code, integer);
                        }

                        @Override
                        public void onError(ApiError error) {
                            listener.onRequestError(error);
                        }
                    });
                }

                @Override
                public String getLabel() {
                    // The ticket code; swapClasses collects these labels for BusSeatDeflagTask.
                    return anOrm.getTicketCode();
                }

                @Override
                public String getCarName() {
                    return busTravelClass.getCarrierCode();
                }

                @Override
                public String getZone() {
                    // A seat number set on the place takes precedence over the one from the
                    // server.
                    return seatNumber != null ? seatNumber : anOrm.getSeatNumber();
                }

                @Override
                public LinkedList<Seat> getSeats() {
                    return p1;
                }

                // A fixed reduction fare replaces the class price; otherwise getSurcharge is a
                // percentage taken off. A promo is subtracted only when there is no reduction or
                // the reduction is cumulative (available). The result is floored at 0. Example:
                // price 5000 with a cumulative 10% reduction gives 4500, and a 600 promo then
                // gives 3900.
                @Override
                public double getFare() {
                    double basePrice = basePrice();

                    Seat seat = getSeat();

                    if (seat != null) {
                        if (seat.getFare() > 0) {
                            basePrice = seat.getFare();
                        } else {
                            double discount = (seat.getSurcharge() * basePrice) / 100;

                            basePrice -= discount;
                        }
                    }

                    if (hasPromo()) {
                        if (seat == null || seat.isAvailable())
                            basePrice -= getPromo().getPrice();
                    }

                    return basePrice < 0 ? 0 : basePrice;
                }

                public double basePrice() {
                    return busTravelClass.getPrice();
                }

                @Override
                public double getDiscount() {
                    Seat seat = getSeat();
                    double disc = 0;

                    // getSurcharge is a percentage, as in getFare; this only applies when the
                    // reduction has a fixed fare.
                    if (seat != null && seat.getFare() > 0) {
                        double basePrice = basePrice();
                        // Example: a price of 5000 with a fixed-fare reduction whose surcharge is
                        // 10 gives 5000 - 500 = 4500.
                        disc = basePrice - ((basePrice * seat.getSurcharge()) / 100);
                    }

                    return disc;
                }
            };

            placeLinkedList.add(place);
        }

        // The places are attached to the class here, so later calls such as payOrder read them
        // from the class.
        busTravelClass.setPlaces(placeLinkedList);
        return placeLinkedList;
    }

    /**
     * Turns each agency's buses into BusTrip objects, with the preferred agency's buses first.
     * Each Socode must parse as a long, or NumberFormatException is thrown, and a null list gives
     * null.
     */
    private ArrayList<Trip> buildBuses(LinkedList<BusAgencyORM> p) {

        if (p == null) {
            return null;
        }

        ArrayList<Trip> list = new ArrayList<>();

        // If a representative with a given code is provider
        // throw those tickets in the head of the list

        if (agencyInfo != null) {
            for (int i = 0; i < p.size(); i++) {
                if (Long.parseLong(p.get(i).getSocode()) == agencyInfo
                        .getCode()) {
                    // Removing the entry from p keeps the loop below from adding these buses a
                    // second time.
                    BusAgencyORM busAgency = p.remove(i);

                    for (Bus bus : busAgency.getBus()) {
                        list.add(new BusTrip(bus, busAgency, this));
                    }
                    // Only the first agency whose code matches is moved to the front.
                    break;
                }
            }
        }

        // Then add other agency buses

        for (int i = 0; i < p.size(); i++) {
            BusAgencyORM busAgency = p.get(i);

            for (Bus bus : busAgency.getBus()) {
                list.add(new BusTrip(bus, busAgency, this));
            }
        }

        return list;
    }

    @Override
    public void updateSeats(final TravelPlace place, TravelPlace place1, final TravelClass p, TravelClass p1, final ReleaseCallback listener) {
        BusTrip trip = ((BusTravelClass) p).getTrip();

        DataManager.getInstance().doRemoteCheckSeatDisponibility(1, p.getTrip().getAgency().getLabel(),
                trip.getRouteCode(), place.getCarName(), place.getZone(), trip.getMaxFare(), trip.getMinFare(),
                new SeatCheckCallback(this, listener, place, p, trip));
    }

    @Override
    public void reserve(String userLoginAccount, String userLoginPassword, final PaymentCallback callback) {
        DataManager.getInstance().doRemoteCheckPaymentState(1, userLoginAccount + "checkPaymentState",
                userLoginPassword, new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            String paymentState = result.getString("status");

                            callback.onPaymentState(paymentState);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onParseError(e);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        callback.onRequestError(error);
                    }
                });
    }

    @Override
    public void swapClasses(TravelClass classItem1, TravelClass classItem2) {

        // Nothing is scheduled when the first class has no places.
        if (classItem1 == null || classItem1.getPlaces() == null || classItem1.getPlaces().size() <= 0) {
            return;
        }

        // Sized for both classes, with the outbound labels first; when classItem2 is given, its
        // place list must not be null.
        String[] reservationIds = new String[classItem1.getPlaces().size() + (classItem2 != null ?
                classItem2.getPlaces().size() : 0)];

        int x = 0;

        for (TravelPlace place : classItem1.getPlaces()) {
            reservationIds[x++] = place.getLabel();
        }

        if (classItem2 != null) {
            for (TravelPlace place : classItem2.getPlaces()) {
                reservationIds[x++] = place.getLabel();
            }
        }

        // The labels of both legs are sent under the first class's agency label.
        AppShell.getTaskManager().schedule(new BusSeatDeflagTask(classItem1.getTrip().getAgency()
                .getLabel(), reservationIds));
    }

    @Override
    public void confirmBooking(PaymentOptions mPayables, String pNumber, int caller,
                               TravelClass classItem1, TravelClass classItem2, PaymentCallback2 callback) {
        PaymentOptions options1 = mPayables;
        String pNumber_ = pNumber;

        Log.d("hit_", new String(((BusTravelClass) classItem2 + "\n and " +
                ((BusTravelClass) classItem1)).toString()));

        DataManager.getInstance().doRemoteUsePaymentMean(1, classItem1.getTrip().getAgency()
                .getLabel(), mPayables.getPaymentMeanCode(), pNumber_,
                DataManager.getInstance().getPersonFromPrefs() != null ? DataManager.getInstance()
                        .getPersonFromPrefs().getEmail() : "", new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            if (result.getInt("testStatus") != 1) {
                                callback.onPaymentMeanRejected();
                                return;
                            }

                            // Stored before checkPaymentLimit so that makePaymentRequest, two
                            // callbacks later, reads this id.
                            paymentId = result.getInt("paymentId");
                            checkPaymentLimit(options1, pNumber_, result.getInt("paymentId"),
                                    (BusTravelClass) classItem1, (BusTravelClass) classItem2, caller, callback);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onParseError(e);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        callback.onRequestError(error);
                    }
                });
    }

    /**
     * Sends the outbound trip's data, including whether its handler is active (1 or 0) and its
     * rank as a long. A status of 1 ends with onLimitExceeded; any other status moves on to
     * makePaymentRequest.
     */
    private void checkPaymentLimit(PaymentOptions paymentOptions, String pNumber, int paymentId,
                                   BusTravelClass bTravelClass1, BusTravelClass bTravelClass2, int caller,
                                   PaymentCallback2 callback) {
        DataManager.getInstance().doRemoteTestLimitation(1, bTravelClass1.getTrip().getAgency().getLabel(),
                bTravelClass1.getTrip().getHandler().isActive() ? 1 : 0, bTravelClass1.getCarrierCode(), bTravelClass1.getTrip().getMaxFare(),
                bTravelClass1.getTrip().getMinFare(), paymentOptions.getPaymentMeanCode(), pNumber, caller,
                DataManager.getInstance().getPersonFromPrefs() != null ? DataManager.getInstance()
                        .getPersonFromPrefs().getEmail() : "", "O", bTravelClass1.getTrip().getTripCode(),
                Long.parseLong(bTravelClass1.getRank()), bTravelClass1.getTrip().getRouteCode(),
                new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        Log.d("BusTravelResult", "Results found: " + result);

                        try {
                            if (result.getInt("status") != 1) {
                                makePaymentRequest(paymentOptions, pNumber, bTravelClass1, bTravelClass2, callback);
                                Log.d("called", "called called called");
                            } else {
                                callback.onLimitExceeded();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onParseError(e);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        callback.onRequestError(error);
                    }
                });
    }

    @Override
    public void fillSeatMatrix(final TravelPlace[][] seatSelection, TravelPlace mSelectedPlace, final HashMap<PreferenceItem, Integer> prefs, TravelClass mChosenClass2, TravelClass mChosenClass3, final SeatMapCallback listener) {
        if (!(mChosenClass2 instanceof BusTravelClass))
            throw new RuntimeException("Please provide instance of BusTravelItem");

        BusTravelClass classItem1 = (BusTravelClass) mChosenClass2;
        BusTravelClass classItem2 = (BusTravelClass) mChosenClass3;
        boolean isTwoWay = classItem2 != null;

        int position = -1, roomPosition = -1, bedType = -1;

        for (PreferenceItem item : prefs.keySet()) {
            switch (item.getTitleRes()) {
                case R.string.placement:
                    position = prefs.get(item);
                    break;
                case R.string.restroom:
                    roomPosition = prefs.get(item);
                    break;
            }
        }

        DataManager.getInstance().doRemoteGetAllPassengerSeats(1, mChosenClass2.getTrip().getAgency().getLabel(), isTwoWay ? 1 : 0,
                -1, classItem1.getTrip().getMinFare(), -1, classItem1.getTrip().getMaxFare(),
                classItem1.getTrip().getRouteCode(), classItem1.getCarrierCode(),
                classItem2 != null ? classItem2.getTrip().getRouteCode() : null, classItem2 != null ?
                        classItem2.getCarrierCode() : null, position, roomPosition, bedType,
                classItem1.getTrip().getTravelDate(), classItem1.getTrip().getDepartureTime(),
                classItem2 != null ? classItem2.getTrip().getTravelDate() : null, classItem2 != null ?
                        classItem2.getTrip().getDepartureTime() : null, Long.parseLong(classItem1.getRank()),
                classItem2 != null ? Long.parseLong(classItem2.getRank()) : 0,
                new ArrayList<>(Collections.singleton(DataManager.getInstance().getPersonById(mSelectedPlace.getReservationId()))),
                new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        try {
                            JSONArray array = object.getJSONObject("result").getJSONArray("A");

                            // Null grid cells are skipped. For each place, the codes in A are
                            // compared with its zone, ignoring case: the first match selects it
                            // and stops the scan, and each non-matching code before that unselects
                            // it. Example: with A = [3, 7], a place in zone 7 is set to false and
                            // then to true; with an empty A, every place keeps its earlier state.
                            for (TravelPlace[] row : seatSelection) {
                                for (TravelPlace place : row) {
                                    for (int i = 0; i < array.length(); i++) {
                                        if (place != null && array.getString(i).equalsIgnoreCase(place.getZone())) {
                                            place.setSelected(true);
                                            break;
                                        } else if (place != null) {
                                            place.setSelected(false);
                                        }
                                    }
                                }
                            }

                            // Passes the number of seat codes returned, with 0 as the third value.
                            listener.onSeatMatrixLoaded(seatSelection, array.length(), 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onParseError(e);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        listener.onRequestError(error);
                    }
                });
    }

    /**
     * Fetches the reductions for both legs, keyed in the reply by each class's arrival time, then
     * builds the seats and calls onSeatsReady. A reply with error true, or a parse failure, leaves
     * the reductions null, and the seats are still built and delivered, only without reductions.
     */
    private void fetchReductions(final BusTravelClass p1, final BusTravelClass p2, final SeatORM[] ORM1,
                                 final SeatORM[] ORM2, final FetchCallback callback) {

        DataManager.getInstance().doBusRemoteFetchMultipleReductionList(p1, p2, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                MotifORM[] A = null;
                MotifORM[] R = null;
                LinkedList<Seat> seatLinkedList_2 = null;
                LinkedList<Seat> seatLinkedList_1 = null;

                try {
                    boolean error = result.getBoolean("error");

                    if (!error) {
                        JSONObject object = result.getJSONObject("reductionInformation");

                        if (object.has(p1.getArrivalTime())) {
                            A = new Gson().fromJson(object.getJSONArray(p1.getArrivalTime()).toString(),
                                    MotifORM[].class);

                        }

                        if (p2 != null && object.has(p2.getArrivalTime())) {
                            R = new Gson().fromJson(object.getJSONArray(p2.getArrivalTime()).toString(),
                                    MotifORM[].class);
                        }

                        // The outbound reductions from A go with the outbound seats ORM1, and the
                        // return reductions from R go with ORM2.
                        seatLinkedList_2 = buildPromotions(A);
                        seatLinkedList_1 = buildPromotions(R);
                    }
                } catch (JSONException e) {
                    Log.e("fetchReductionList", e.getMessage());
                }

                LinkedList<TravelPlace> places1 = buildSeats(ORM1, seatLinkedList_2, p1);
                LinkedList<TravelPlace> places2 = buildSeats(ORM2, seatLinkedList_1, p2);

                callback.onSeatsReady(places1, places2);
            }

            @Override
            public void onError(ApiError error) {
                callback.onRequestError(error);
            }
        });
    }

    /**
     * Starts the download for the outbound places; the return ticket of each place is read from
     * the same sale record.
     */
    private static void startTicketDownload(JSONObject ticketJson, OrderCallback listener, BusTravelClass outboundItem, BusTravelClass returnItem) {
        JSONObject object = ticketJson;
        Log.d("tags", object.toString());

        new BusBookingHelper.TicketDownloadTask(listener, object, outboundItem, returnItem)
                .execute(outboundItem.getPlaces().toArray(new TravelPlace[0]));
    }

    /**
     * Downloads each passenger's departure ticket, plus the arrival ticket when a return class is
     * set, into the agency's bus ticket folder and collects the file paths in TicketData. Any
     * exception, or a sale record flagged as an error, makes the whole result null, and the
     * listener then gets onDownloadFailed.
     */
    static class TicketDownloadTask extends AsyncTask<TravelPlace, Long, ArrayList<TicketData>> {

        private OrderCallback listener;
        private BusTravelClass outboundItem, returnItem;
        private JSONObject ticketJson;


        TicketDownloadTask(OrderCallback listener, JSONObject json, BusTravelClass item, BusTravelClass returnItem) {
            this.listener = listener;
            this.ticketJson = json;
            this.outboundItem = item;
            this.returnItem = returnItem;
        }

        @Override
        protected ArrayList<TicketData> doInBackground(TravelPlace... places) {
            ArrayList<TicketData> mTicket = new ArrayList<>();
            byte data[] = new byte[1024];
            int count;

            try {
                // Place i is paired with sale record i, in the order given by the names of
                // saleInformations. Each pass appends all the records again, but the first n
                // entries stay in that order, so get(i) still returns record i.
                ArrayList<JSONObject> objectArrayList = new ArrayList<>();
                int i = 0;
                long k = 1;
                for (TravelPlace place : places) {
                    int j = 0;
                    TicketData ticketData = new TicketData();

                    String fileUrl, fileName;
                    JSONObject saleInfo = ticketJson.getJSONObject("ticketList").getJSONObject("saleInformations");
                    JSONArray jsonArray = saleInfo.names();
                    Log.d("jsonArray", "" + jsonArray.toString());
                    while (j < jsonArray.length()) {
                        objectArrayList.add(saleInfo.getJSONObject(jsonArray.getString(j++)));
                    }
                    JSONObject object = objectArrayList.get(i);
                    Log.d("currentObject", "" + object.toString());

                    boolean hasError = object.getBoolean("error");

                    if (hasError) {
                        return null;
                    }

                    JSONObject ticketObject = object.getJSONObject("ticketInformation");
                    fileName = ticketObject.getString("departureTicketCode");
                    fileUrl = ticketObject.getString("departureLink");

                    fileName = ticketFileName(fileName);
                    URL url = new URL(WebService.BUS_SERVICES.DOWNLOAD_TICKET.concat(fileUrl));
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // The length is -1 when the server sends none; it is only passed on as the
                    // progress total.
                    long fileLength = connection.getContentLength();

                    // openStream opens a second connection; the first one only supplies the
                    // length.
                    InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);

                    File file = new File(StorageFolders.getBusTicketsFolder(outboundItem.getTrip()
                            .getAgency().getLabel()), fileName);
                    OutputStream outputStream = new FileOutputStream(file);
                    long total = 0;

                    // Progress that starts with 1 announces a ticket: its 1-based number, the
                    // total count (places times 2 on return trips), the person id, and 1 for a
                    // return leg. Example: two passengers on a return trip give a total of 4; this
                    // call sends number 1, and that passenger's arrival ticket sends number 2.
                    publishProgress(1L, k++, (long) (places.length * (returnItem != null ? 2 : 1)), place.getReservationId(),
                            (long) (returnItem != null ? 1 : 0));


                    while ((count = inputStream.read(data)) != -1) {
                        total += count;

                        // publishing the progress....
                        outputStream.write(data, 0, count);
                        // Progress that starts with 0 reports the bytes written so far and the
                        // file length.
                        publishProgress(0L, total, fileLength);
                    }


                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();


                    ticketData.setTicket_owner(ticketObject.getString("psgName"));
                    ticketData.setTicket_aller_link(file.getAbsolutePath());

                    // The arrival ticket goes through the same steps with the arrival code and
                    // link, and is saved in the same folder.
                    if (returnItem != null) {
                        publishProgress(1L, k++, (long) (places.length * 2), place.getReservationId(), 1L);

                        fileName = ticketObject.getString("arrivalTicketCode");
                        fileUrl = ticketObject.getString("arrivalLink");

                        fileName = ticketFileName(fileName);
                        url = new URL(WebService.BUS_SERVICES.DOWNLOAD_TICKET.concat(fileUrl));
                        connection = url.openConnection();
                        connection.connect();
                        fileLength = connection.getContentLength();

                        inputStream = new BufferedInputStream(url.openStream(), 8192);

                        file = new File(StorageFolders.getBusTicketsFolder(outboundItem.getTrip()
                                .getAgency().getLabel()), fileName);
                        outputStream = new FileOutputStream(file);
                        total = 0;


                        while ((count = inputStream.read(data)) != -1) {
                            total += count;

                            // publishing the progress....
                            outputStream.write(data, 0, count);
                            publishProgress(0L, total, fileLength);
                        }


                        outputStream.flush();
                        outputStream.close();
                        inputStream.close();

                        ticketData.setTicket_return_link(file.getAbsolutePath());
                    }

                    mTicket.add(ticketData);
                    i++;
                }
                return mTicket;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Builds ticket_<code>.pdf and rejects any code that would add path parts. File.getName
         * keeps only the last segment, so a code such as ../x gives x.pdf, which does not equal
         * the name; the IOException is thrown and then caught in doInBackground, which returns
         * null.
         */
        private static String ticketFileName(String ticketCode) throws IOException {
            String name = "ticket_".concat(ticketCode).concat(".pdf");
            if (!new File(name).getName().equals(name)) {
                throw new IOException("Invalid ticket code: " + ticketCode);
            }
            return name;
        }

        @Override
        protected void onPostExecute(ArrayList<TicketData> ticketData) {
            super.onPostExecute(ticketData);

            if (ticketData == null) {
                listener.onDownloadFailed();
            } else {
                listener.onTicketsDownloaded(ticketData, outboundItem, returnItem);
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);

            // The first value tells the kinds apart: 0 is byte progress and anything else is the
            // start of a ticket.
            if (values[0].equals(0L)) {
                listener.onDownloadProgress(values[1], values[2]);
            }

            if (!values[0].equals(0L)) {
                listener.onTicketDownloadStarted(values[1], values[2],
                        DataManager.getInstance().getPersonById(values[3]).getFullName(),
                        values[4].equals(1L));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            listener.onDownloadStarted();
            // onDownloadStarted is sent before the storage check, so the listener sees it even
            // when the task is then cancelled; after cancel(true), onPostExecute is not called.
            if (!StorageFolders.hasEnoughStorage()) {
                listener.onStorageUnavailable();
                cancel(true);
            }
        }
    }

    /**
     * Builds each passenger's sale params in the background, keyed by reservation id. Only whether
     * the result is null matters: null, after a JSONException, ends with onOrderFailed, while any
     * string leads to startTicketDownload with the ticketJson the task was given.
     */
    static class PaymentRequestTask extends AsyncTask<TravelPlace, Integer, String> {
        private final OrderCallback listener;
        private final PaymentOptions paymentOptions;
        private final BusTravelClass outboundItem, returnItem;
        private final int caller;
        private final boolean goBack;
        private final String phoneNumber;
        private final JSONObject ticketJson;


        PaymentRequestTask(OrderCallback listener, int source, BusTravelClass item,
                           PaymentOptions options, boolean goBack, BusTravelClass item2,
                           String mNumber, JSONObject json) {
            this.listener = listener;
            this.caller = source;
            this.phoneNumber = mNumber;
            this.paymentOptions = options;
            this.outboundItem = item;
            this.returnItem = item2;
            this.goBack = goBack;
            this.ticketJson = json;
        }

        @Override
        protected String doInBackground(TravelPlace... places) {

            JSONObject mRequest = new JSONObject();

            // On a return trip, outbound place i is paired with return place i, so the return
            // class needs at least as many places.
            for (int i = 0; i < places.length; i++) {
                final TravelPlace place = places[i];
                String paramString;

                try {

                    paramString = DataManager.getInstance().getBusGlobalAddNewSaleParamString(place, DataManager.getInstance().getPersonById(place.getReservationId()),
                            caller, outboundItem, paymentOptions, goBack, goBack ? returnItem : null, !goBack ? null : returnItem.getPlaces().get(i),
                            phoneNumber);

                    mRequest.put(place.getReservationId()+"", paramString);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }

            }

            return mRequest.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the params are built.
            listener.onOrderStarted();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String params) {
            super.onPostExecute(params);
            if (params == null) {

                // The listener may be null here; it is checked before onOrderFailed is called.
                if (listener != null) {
                    listener.onOrderFailed();
                }

                return;
            }

            startTicketDownload(ticketJson, listener, outboundItem, returnItem);
        }
    }

}
