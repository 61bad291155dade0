/*
 * Implements the train side of the booking flow on top of BookingService. The constructor turns
 * departure and return trains into trip items and flat coach lists. Seat search in
 * buildPlaceMatrix, followed by fetchReductions, builds one priced TravelPlace per passenger; the
 * seat grid and seat swaps go through SeatMapCallback and SeatFlagCallback. Payment runs
 * confirmBooking, then checkPaymentLimit, then makePaymentRequest, which hands back a Payload.
 * payOrder later runs PaymentRequestTask and then TicketDownloadTask for the PDF tickets. Nearly
 * every step is a remote call through DataManager whose reply arrives in a callback.
 */
package cm.adwa.kiwoti.train;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.R;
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
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.TicketData;
import cm.adwa.kiwoti.data.db.train.entity.Clazz;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.network.WebService;
import cm.adwa.kiwoti.data.network.orm.CoachORM;
import cm.adwa.kiwoti.data.network.orm.MotifORM;
import cm.adwa.kiwoti.data.network.orm.Payload;
import cm.adwa.kiwoti.data.network.orm.PaymentOptions;
import cm.adwa.kiwoti.data.network.orm.SeatORM;
import cm.adwa.kiwoti.data.network.orm.Train;
import cm.adwa.kiwoti.data.network.orm.TrainORM;
import cm.adwa.kiwoti.task.TrainSeatDeflagTask;
import cm.adwa.kiwoti.utils.StorageFolders;
import cm.adwa.kiwoti.utils.ThreadPoolManager;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.Priority;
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
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainBookingDelegate extends BookingService {
    /**
     * Set from the server's paymentId when confirmBooking succeeds, and read by makePaymentRequest
     * for every sale item and for the Payload. confirmBooking must therefore succeed on this same
     * instance before makePaymentRequest runs.
     */
    private int paymentId;
    private final Clazz travelClass;
    private final ArrayList<Trip> departureItems;
    private final ArrayList<Trip> returnItems;
    /**
     * All coaches of the departure trains, concatenated in train order. It is null when the
     * departure list was empty.
     */
    private final ArrayList<CoachORM> departureCoaches;
    private final ArrayList<CoachORM> returnCoaches;

    /**
     * The null check runs after the helpers, which already turn a null list into null, so a null
     * departure list still ends in the RuntimeException. An empty departure list is accepted and
     * leaves departureItems and departureCoaches null.
     */
    public TrainBookingDelegate(LinkedList<Train> departureTrains, LinkedList<Train> returnTrains, Clazz travelClass) {
        super(false);
        this.departureItems = buildTrainItems(departureTrains);
        this.returnItems = buildTrainItems(returnTrains);
        this.travelClass = travelClass;
        this.departureCoaches = buildCoachList(departureTrains);
        this.returnCoaches = buildCoachList(returnTrains);

        if (departureTrains == null) {
            throw new RuntimeException("Null departure train list");
        }
    }

    /**
     * Wraps each reduction record in a Seat whose getters read the record at call time. Because
     * the numeric strings are parsed inside getFare and getSurcharge, a non-numeric value throws
     * NumberFormatException when the price is read, not here. A null array gives null and an empty
     * array gives an empty list.
     */
    private LinkedList<Seat> buildReductions(MotifORM[] reductions) {
        if (reductions == null) {
            return null;
        }
        LinkedList<Seat> seats = new LinkedList<>();

        for (MotifORM motif : reductions) {
            seats.add(new Seat() {
                @Override
                public double getFare() {
                    return Double.parseDouble(motif.getRRumont());
                }

                @Override
                public String getSeatName() {
                    return motif.getRMrlibl();
                }

                @Override
                public double getSurcharge() {
                    return Double.parseDouble(motif.getRRupour());
                }

                @Override
                public String getStatus() {
                    return motif.getRRumoti();
                }

                @Override
                public boolean isAvailable() {
                    // Any non-zero getRRucumu value makes the reduction available. That is the
                    // condition getFare checks before it also takes off a promo.
                    return motif.getRRucumu() != 0;
                }
            });
        }

        return seats;
    }

    /**
     * Builds one priced place per seat record, all sharing the same reductions list and the same
     * booking, then stores the list on that booking with setPlaces. Null or empty seats give null
     * and leave the booking's places as they were.
     */
    private LinkedList<TravelPlace> buildSeatItems(SeatORM[] seats, LinkedList<Seat> reductions, BusBooking travel) {
        if (seats == null || seats.length == 0) {
            return null;
        }

        LinkedList<TravelPlace> travelPlaces = new LinkedList<>();

        for (SeatORM seat : seats) {
            travelPlaces.add(new TravelPlace(travel) {
                @Override
                public void fetchDetails(final String code, final DetailCallback callback) {
                    // Asks the server for the amount of a promo code and hands the code and its
                    // amount to the DetailCallback.
                    DataManager.getInstance().doRemoteGetPromoCodeAmount(0, null, code, new ResponseCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer value) {
                            callback.onPromoAmountLoaded(code, value);
                        }

                        @Override
                        public void onError(ApiError error) {
                            callback.onRequestError(error);
                        }
                    });
                }

                @Override
                public double getFare() {
                    // Pricing starts from the booking's price. A reduction with a positive fare
                    // replaces the price outright; otherwise the reduction's surcharge is taken
                    // off as a percentage. Example: base 50, surcharge 20 and fare 0 give 50 - 10
                    // = 40. A promo is then subtracted only when there is no reduction or the
                    // reduction is available.
                    double price = getBaseFare();
                    Seat s = getSeat();

                    if (s != null) {
                        if (s.getFare() > 0) {
                            price = s.getFare();
                        }
                        else {
                            Log.d("getFinalPrice", "price: " + (price * s.getSurcharge())/100);
                            price = price - ((price * s.getSurcharge())/100);

                        }
                    }

                    if (hasPromo() && (s == null || s.isAvailable())) {
                        price = price - getPromo().getPrice();
                    }

                    // The floor at zero means a promo larger than the price, such as 40 minus 45,
                    // gives 0 rather than -5.
                    return price < 0 ? 0 : price;
                }

                @Override
                public long getReservationId() {
                    // The reservation id is the passenger's person id. PaymentRequestTask,
                    // makePaymentRequest and the ticket progress use it with getPersonById to find
                    // the traveller for each place.
                    return seat.getPersonId();
                }

                public double getBaseFare() {
                    return travel.getPrice();
                }

                @Override
                public String getCarName() {
                    // A car label set on the place wins; otherwise the booking's zone serves as
                    // the car name.
                    return carLabel != null ? carLabel : travel.getZone();
                }

                @Override
                public double getDiscount() {
                    Seat s = getSeat();

                    // Only a reduction with a positive fare reports a discount: the base price
                    // less the surcharge percentage. Example: base 50 with surcharge 20 gives 40.
                    // Every other case gives 0.
                    if (s != null && s.getFare() > 0) {
                        return getBaseFare() - ((getBaseFare() * s.getSurcharge())/100);
                    }

                    return 0.0D;
                }

                @Override
                public LinkedList<Seat> getSeats() {
                    return reductions;
                }

                @Override
                public String getZone() {
                    // A seat number set on the place, for example after a swap, overrides the
                    // number from the search result.
                    return seatNumber != null ? seatNumber : seat.getSeatNumber();
                }

                @Override
                public String getLabel() {
                    // The label is the ticket code; swapClasses collects these labels to schedule
                    // the seat release.
                    return seat.getTicketCode();
                }
            });
        }

        travel.setPlaces(travelPlaces);
        return travelPlaces;
    }

    /**
     * Builds one TrainSegmentImpl per train, in list order, from the train record and its coaches.
     * Null or empty input gives null rather than an empty list.
     */
    private ArrayList<Trip> buildTrainItems(LinkedList<Train> trainList) {
        if (trainList == null || trainList.size() == 0) {
            return null;
        }

        ArrayList<Trip> items = new ArrayList<>();

        for (Train train : trainList) {
            TrainORM liemgp = train.getTrainORM();
            CoachORM[] cars = train.getCoachORMS();
            items.add(new TrainSegmentImpl(this, liemgp, cars));
        }

        return items;
    }

    /**
     * Starts the ticket download for the departure places in their list order. doInBackground
     * pairs the i-th place with the i-th name in the reply's saleInformations, so the two must
     * line up.
     */
    private static void startTicketDownload(JSONObject jsonBody, OrderCallback listener,
                                            BusBooking departureItem, BusBooking returnItem) {
        Log.d("tags", jsonBody.toString());
        TicketDownloadTask task = new TicketDownloadTask(listener, jsonBody, departureItem, returnItem);
        // toArray with a typed array returns a TravelPlace[] at run time, so the cast for the
        // varargs execute call holds.
        Object[] params = departureItem.getPlaces().toArray(new TravelPlace[departureItem.getPlaces().size()]);
        task.execute((TravelPlace[]) params);
    }

    /**
     * Loads reduction lists for both legs, then builds the priced places and reports them through
     * onSeatsReady. A reply with error set, or a JSONException, leaves the reductions null but
     * still delivers the places. Only a request error skips onSeatsReady.
     */
    private void fetchReductions(final BusBooking departureItem, final BusBooking returnItem,
                                 final SeatORM[] goSeats, final SeatORM[] backSeats, final FetchCallback callback) {
        DataManager.getInstance().doRemoteFetchMultipleReductionList(departureItem, returnItem, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                LinkedList<Seat> goReductions = null, backReductions = null;

                try {
                    if (response.getBoolean("error")) {
                    }
                    else {
                        JSONObject reductions = response.getJSONObject("reductionInformation");
                        MotifORM[] goReductionArray = null, backReductionArray = null;

                        // Reduction lists are keyed by each booking's getArrivalTime value. A
                        // missing key leaves that leg without reductions, so its places have no
                        // Seat and are priced from the base fare.
                        if (reductions.has(departureItem.getArrivalTime())) {
                            goReductionArray = new Gson().fromJson(reductions.getJSONArray(departureItem.getArrivalTime()).toString(),
                                    MotifORM[].class);
                        }

                        // For a one-way order returnItem is null, so the return reductions stay
                        // null.
                        if (returnItem != null && reductions.has(returnItem.getArrivalTime())) {
                            backReductionArray = new Gson().fromJson(reductions.getJSONArray(returnItem.getArrivalTime()).toString(),
                                    MotifORM[].class);
                        }

                        goReductions = buildReductions(goReductionArray);
                        backReductions = buildReductions(backReductionArray);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The places are built here even after a failed reduction fetch. An empty or null
                // seat array gives null for that leg.
                callback.onSeatsReady(buildSeatItems(goSeats, goReductions, departureItem),
                        buildSeatItems(backSeats, backReductions, returnItem));
            }

            @Override
            public void onError(ApiError error) {
                callback.onRequestError(error);
            }
        });
    }

    /**
     * Flattens the coaches of all trains into one list in train order. Null or empty input gives
     * null.
     */
    private ArrayList<CoachORM> buildCoachList(LinkedList<Train> trainList) {
        if (trainList == null || trainList.size() == 0) {
            return null;
        }

        ArrayList<CoachORM> cars = new ArrayList<>();

        for (Train train : trainList) {
            cars.addAll(Arrays.asList(train.getCoachORMS()));
        }

        return cars;
    }

    /**
     * Asks the server whether the order stays within its payment limits, keyed on the departure
     * trip, zone, payment mean, phone and passenger count. Any status other than 1 goes on to
     * makePaymentRequest, and status 1 reports onLimitExceeded. The email of the person stored in
     * preferences is sent, or a fixed address when none is stored.
     */
    private void checkPaymentLimit(final PaymentOptions paymentOptions, final String phone, final int paymentType,
                                   final BusBooking departureItem, final BusBooking returnItem,
                                   final int passengerCount, final PaymentCallback2 callback) {
        // The first flag is 1 when the departure trip's callback reports itself active, else 0.
        DataManager.getInstance().doRemoteTestLimitation(0, null, (departureItem.getTrip().getCallback().isActive()) ? 1 : 0,
                departureItem.getZone(), departureItem.getTrip().getStartId(), departureItem.getTrip().getEndId(),
                paymentOptions.getPaymentMeanCode(), phone, passengerCount, (DataManager.getInstance().getPersonFromPrefs() != null) ? DataManager.getInstance()
                        .getPersonFromPrefs().getEmail() : "traveler@mail.example", "O", departureItem.getTrip().getTripCode(), Long.parseLong(departureItem.getRank()),
                departureItem.getTrip().getTripId(), new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("response", response.toString());
                        Log.d("responseBack", returnItem != null ? returnItem.toString() :
                                "empty");
                        try {
                            if (response.getInt("status") != 1) {
                                makePaymentRequest(paymentOptions, phone, departureItem, returnItem, callback);
                            } else {
                                Log.d("limits", response.toString());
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

    /**
     * Copies the server-assigned person id and fidelity code onto each stored passenger and saves
     * it. When an entry matches the profile in preferences, that profile's CNI and phone are
     * refreshed from the stored record. The method returns false at the first malformed entry, and
     * entries before it stay updated.
     */
    private boolean updatePersonsFromJson(JSONArray persons) {
        Log.d("valueLength", "" + persons.length());

        Person currentPerson = DataManager.getInstance().getPersonFromPrefs();
        Log.d("currentPerson", new Gson().toJson(currentPerson));

        try {
            for (int i = 0; i < persons.length(); i++) {
                JSONObject value = persons.getJSONObject(i);
                Log.d("forLoop", value.toString());
                Person person = DataManager.getInstance().getPersonById(value.getInt("personId"));

                Log.v("personFound", new Gson().toJson(person));
                person.setPersonId(value.getInt("personId"));
                person.setTravelerCode(value.getString("fidelityCode"));

                DataManager.getInstance().updatePerson(person);

                if (currentPerson != null) {
                    // Matching is by person id alone, so the preferences profile is rewritten only
                    // when the server lists that same id.
                    if (value.getInt("personId") == currentPerson.getPersonId()) {
                        currentPerson.setCni(person.getCni());
                        currentPerson.setPhone(person.getPhone());
                        DataManager.getInstance().savePersonToPrefs(currentPerson);
                        Log.d("updatePersonInfo", "User info updated");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * Downloads an order's PDF tickets on a background thread into the train storage folder: one
     * per departure place, plus one per return place on a round trip. It then reports the
     * TicketData list, or a failure, on the main thread.
     */
    static class TicketDownloadTask extends AsyncTask<TravelPlace, Long, ArrayList<TicketData>> {
        private TravelClass departureItem;
        private BusBooking returnItem;
        private JSONObject ticketJson;
        private OrderCallback listener;

        TicketDownloadTask(OrderCallback listener, JSONObject ticketJson, BusBooking departureItem,
                           BusBooking returnItem) {
            this.listener = listener;
            this.ticketJson = ticketJson;
            this.departureItem = departureItem;
            this.returnItem = returnItem;
        }

        /**
         * Builds ticket_<code>.pdf and throws IOException when the code would give the name a
         * directory part. For example, a code of a/b yields a getName of b.pdf, which does not
         * match. This way the file is always written directly inside the train folder.
         */
        private static String ticketFileName(String ticketCode) throws IOException {
            String fileName = "ticket_".concat(ticketCode).concat(".pdf");
            if (!new File(fileName).getName().equals(fileName)) {
                throw new IOException("Invalid ticket file name: " + fileName);
            }
            return fileName;
        }

        @Override
        protected ArrayList<TicketData> doInBackground(TravelPlace... params) {
            ArrayList<TicketData> ticketData = new ArrayList<>();

            TravelPlace place;
            int count;
            // One 1024-byte buffer is reused for every file of the task.
            byte data[] = new byte[1024];
            // ticketIndex is the 1-based number of the ticket file being downloaded
            long total = 0, ticketIndex = 1;

            try {
                Log.e("TAG", " pass 1 " + new Gson().toJson(params));
                TicketData ticketItem;
                ArrayList<String> fileNameArray = new ArrayList<>();
                Log.d("amountOfTickets", "" + params.length);

                // Each pass reads the i-th name of saleInformations. If there are fewer sale
                // entries than places, getString throws JSONException, and the catch below turns
                // the result into null.
                for (int i = 0; i < params.length; i++) {
                    ticketItem = new TicketData();
                    place = params[i];
                    JSONObject saleObject = ticketJson.getJSONObject("ticketList")
                            .getJSONObject("saleInformations");
                    JSONArray array = saleObject.names();

                    Log.d("jsonArray", "" + array.toString());

                    JSONObject currentOrd = saleObject.getJSONObject(array.getString(i));
                    Log.d("currentOod", "" + currentOrd.toString());

                    // An entry flagged as an error ends the whole task with null and drops tickets
                    // already collected. Files written in earlier passes are left on disk.
                    if (!currentOrd.getBoolean("error")) {
                        JSONObject ticketInformation = currentOrd.getJSONObject("ticketInformation");

                        // The server link minus its FILES/ prefix is the download path; the local
                        // file is named from the ticket code instead.
                        String fileName = ticketInformation.getString("departureLink").replace("FILES/", "");
                        String tempFileName = fileName;
                        fileName = ticketFileName(ticketInformation.getString("departureTicketCode"));
                        fileNameArray.add(fileName);

                        URL downloadUrl = new URL(WebService.TRAIN_SERVICES.DOWNLOAD_TICKET
                                .concat(tempFileName));
                        // This connection is opened only to read the content length. openStream
                        // below opens its own connection for the bytes, so each ticket makes two
                        // connections.
                        URLConnection connection = downloadUrl.openConnection();
                        connection.connect();

                        // getContentLength gives -1 when the server sends no length, and that -1
                        // is passed on as the progress maximum.
                        long lenghtOfFile = connection.getContentLength();
                        InputStream input = new BufferedInputStream(downloadUrl.openStream(),
                                8192);

                        File pdfTicketFile = new File(StorageFolders.getTrainFolder(), fileName);
                        OutputStream output = new FileOutputStream(pdfTicketFile);

                        // Progress values: kind (1 = next ticket, 0 = bytes), current, max, person id, return flag
                        this.publishProgress(1l, ticketIndex++, (long) (params.length * ((returnItem != null) ? 2 : 1)),
                                place.getReservationId(), (returnItem != null) ? 1l : 0);
                        // The byte count restarts for each file, so byte progress is reported per
                        // ticket.
                        total = 0;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            output.write(data, 0, count);
                            this.publishProgress(0l, total, lenghtOfFile);
                        }

                        output.flush();
                        output.close();
                        input.close();

                        ticketItem.setTicket_owner(ticketInformation.getString("psgName"));
                        ticketItem.setTicket_aller_link(pdfTicketFile.getAbsolutePath());


                        // On a round trip the passenger's return ticket is fetched straight after
                        // the departure one and stored in the same TicketData. So ticketIndex runs
                        // up to twice the place count. Example: 3 places give indexes 1 to 6.
                        if (returnItem != null) {
                            this.publishProgress(1l, ticketIndex++, (long) (params.length * 2),
                                    place.getReservationId(), (long) 1);
                            total = 0l;

                            fileName = ticketFileName(ticketInformation.getString
                                    ("arrivalTicketCode"));
                            String newTempFileName = ticketInformation.getString
                                    ("arrivalLink").replace("FILES/", "");

                            downloadUrl = new URL(WebService.TRAIN_SERVICES.DOWNLOAD_TICKET
                                    .concat(newTempFileName));
                            connection = downloadUrl.openConnection();
                            connection.connect();

                            lenghtOfFile = connection.getContentLength();
                            input = new BufferedInputStream(downloadUrl.openStream(), 8192);

                            pdfTicketFile = new File(StorageFolders.getTrainFolder(), fileName);
                            output = new FileOutputStream(pdfTicketFile);

                            while ((count = input.read(data)) != -1) {
                                total += count;
                                output.write(data, 0, count);
                                publishProgress(0l, total, lenghtOfFile);
                            }

                            output.flush();
                            output.close();
                            input.close();
                            ticketItem.setTicket_return_link(pdfTicketFile.getAbsolutePath());
                        }
                        ticketData.add(ticketItem);

                    } else {
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, from I/O, the file-name check or JSON, turns the whole result
                // into null, and onPostExecute reports that as onDownloadFailed.
                ticketData = null;
            }

            return ticketData;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listener.onDownloadStarted();
            // The storage check runs on the main thread before the work is queued. Cancelling here
            // means onCancelled replaces onPostExecute, so neither onDownloadFailed nor
            // onTicketsDownloaded follows onStorageUnavailable.
            if (!StorageFolders.hasEnoughStorage()) {
                listener.onStorageUnavailable();
                cancel(true);
            }
        }

        @Override
        protected void onPostExecute(ArrayList<TicketData> tickets) {
            super.onPostExecute(tickets);
            if (tickets == null) {
                listener.onDownloadFailed();
            } else {
                listener.onTicketsDownloaded(tickets, departureItem, returnItem);
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread. For a new ticket the passenger's full name is looked up
            // from the person id sent in the progress values.
            if (values[0].equals(0L)) {
                listener.onDownloadProgress(values[1], values[2]);
            } else {
                listener.onTicketDownloadStarted(values[1], values[2], DataManager.getInstance().getPersonById
                        (values[3]).getFullName(), values[4].equals(1L));
            }
        }
    }

    /**
     * Builds one sale request per departure place in the background, keyed by person id, and
     * starts the ticket download when all succeed. On a round trip the i-th return place is paired
     * with the i-th departure place, so both lists must match in order and length. The built
     * string is only checked for null; the download works from the jsonBody given to the
     * constructor.
     */
    static class PaymentRequestTask extends AsyncTask<TravelPlace, Integer, String> {
        private int paymentType;
        private BusBooking departureItem, returnItem;
        private PaymentOptions paymentOptions;
        private OrderCallback listener;
        private boolean goBack;
        private String phone;
        private JSONObject jsonBody;

        PaymentRequestTask(OrderCallback listener, int paymentType, PaymentOptions paymentOptions,
                           BusBooking departureItem, BusBooking returnItem, boolean goBack,
                           String phone, JSONObject jsonBody) {
            this.listener = listener;
            this.paymentType = paymentType;
            this.paymentOptions = paymentOptions;
            this.departureItem = departureItem;
            this.returnItem = returnItem;
            this.goBack = goBack;
            this.phone = phone;
            this.jsonBody = jsonBody;
        }

        @Override
        protected String doInBackground(TravelPlace... params) {
            JSONObject toSend = new JSONObject();

            for (int i = 0; i < params.length; i++) {
                TravelPlace currentObject = params[i];
                try {
                    String response = DataManager.getInstance().
                            getTrainGlobalAddNewSaleParamString(currentObject,
                                    DataManager.getInstance().getPersonById(currentObject.getReservationId()),
                                    paymentType, departureItem, paymentOptions, goBack, (goBack) ? returnItem : null, (goBack) ? returnItem.getPlaces().get
                                            (i) : null, phone);
                    // The key is the reservation id, so two places with the same person id keep
                    // only the last response.
                    toSend.put(String.valueOf(currentObject.getReservationId()), response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return toSend.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A null result means a JSONException on some place, and it reports onOrderFailed
            // without downloading.
            if (s == null) {
                listener.onOrderFailed();
            } else {
                startTicketDownload(jsonBody, listener, departureItem, returnItem);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listener.onOrderStarted();
        }
    }

    /**
     * Loads the payment means and passes index as both id arguments. onRequestFinished always
     * fires before the result. A data field that is present but null means no payment means. A
     * reply with no data field makes getJSONArray throw, and that exception is only logged, so the
     * listener gets no further call.
     */
    @Override
    public void selectTrip(int index, final PaymentMeansListener listener, Trip trip) {
        DataManager.getInstance().doRemoteFetchPaymentMeans(0, null, index,
                index, new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        listener.onRequestFinished();
                        try {
                            if (response.has("data") && response.isNull("data")) {
                                listener.onNoPaymentMeans();
                            } else {
                                Type listType = new TypeToken<ArrayList<PaymentOptions>>() {
                                }.getType();
                                ArrayList<PaymentOptions> paymentOptions =
                                        new Gson().fromJson(response.getJSONArray
                                                ("data").toString(), listType);
                                Log.d("response", new Gson().toJson(paymentOptions));
                                listener.onPaymentMeansLoaded(paymentOptions);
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

    /**
     * Searches seats for all checked passengers on the departure leg, and on the return leg when
     * returnItem is given, using the chosen preferences. In the reply, A holds the departure seats
     * and R the return seats, and both then go through fetchReductions to become priced places.
     * Preferences not in the map are sent as -1.
     */
    @Override
    public void buildPlaceMatrix(final TravelClass departure, final TravelClass returnItem,
                                 final HashMap<PreferenceItem, Integer> map, final FetchCallback callback) {
        if (!(departure instanceof BusBooking)) {
            throw new RuntimeException("Please provide instance of BusBooking");
        }

        final BusBooking departureItem = (BusBooking) departure;
        // Casting null succeeds, so a one-way search leaves returnTrain null and isReturn false.
        final BusBooking returnTrain = (BusBooking) returnItem;
        boolean isReturn = returnTrain != null;
        int couple = -1, direction = -1, placement = -1, restroom = -1, socket = -1;

        Iterator<PreferenceItem> itr = map.keySet().iterator();

        while (itr.hasNext()) {
            PreferenceItem key = itr.next();
            switch (key.getTitleRes()) {
                case R.string.placement:
                    placement = map.get(key);
                    break;
                case R.string.train_direction:
                    direction = map.get(key);
                    break;
                case R.string.is_couple:
                    // Couple is the only preference shifted by one, so a stored 0 is sent as 1.
                    // Keys with any other title resource are ignored.
                    couple = map.get(key) + 1;
                    break;
                case R.string.restroom:
                    restroom = map.get(key);
                    break;
                case R.string.socket:
                    socket = map.get(key);
                    break;
            }
        }

        DataManager.getInstance().doRemotePassengerSearchSeats(0, null, ((isReturn) ? 1 : 0),
                couple, departureItem.getTrip().getEndId(), direction, departureItem.getTrip()
                        .getStartId(), departureItem.getTrip().getTripId(), departureItem
                        .getZone(), isReturn ? returnTrain.getTrip().getTripId() : null, isReturn ?
                        returnTrain.getZone() : null, placement, restroom, socket,
                departureItem.getTrip().getOriginCode(), departureItem.getTrip()
                        .getDestinationCode(), isReturn ?
                        returnTrain.getTrip().getOriginCode() : null, isReturn ? returnTrain
                        .getTrip().getDestinationCode() : null,
                Long.parseLong(departureItem.getRank()), isReturn ? Long.parseLong(
                        returnTrain.getRank()) : 0, DataManager.getInstance()
                        .getAllCheckedPersons(), new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            if (response.getBoolean("state")) {
                                JSONObject seatTypes = response.getJSONObject("result");
                                SeatORM[] goSeats = null, backSeats = null;

                                // A reply whose state is true must contain A. Without it, get
                                // throws JSONException and the callback gets onParseError.
                                goSeats = new Gson().fromJson(seatTypes.get("A").toString(), SeatORM[].class);

                                if (seatTypes.has("R")) {
                                    backSeats = new Gson().fromJson(seatTypes.get("R")
                                            .toString(), SeatORM[].class);

                                    // An empty return list on a round trip is reported through
                                    // onReturnSeatsEmpty, but the flow still goes on with an empty
                                    // array. buildSeatItems later turns that empty array into
                                    // null.
                                    if (backSeats.length == 0 && isReturn) {
                                        callback.onReturnSeatsEmpty();
                                        backSeats = new SeatORM[0];
                                    }

                                } else if (isReturn) {
                                    // A round trip whose reply has no R key stops here and never
                                    // fetches reductions.
                                    callback.onReturnSeatsMissing();
                                    return;
                                }
                                // AppShell.retryCount goes up once for each search that reaches
                                // the reduction step.
                                AppShell.retryCount++;
                                fetchReductions(departureItem, returnTrain, goSeats,backSeats, callback);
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

    /**
     * Collects the ticket-code labels of all departure places, then of all return places, and
     * schedules one TrainSeatDeflagTask for them. Nothing is scheduled when the departure side has
     * no places, even if the return side has some.
     */
    @Override
    public void swapClasses(TravelClass departure, TravelClass returnItem) {
        if (departure != null && departure.getPlaces() != null && departure.getPlaces().size() > 0) {
            String[] labels = new String[departure.getPlaces().size() + ((returnItem !=
                    null) ? returnItem.getPlaces().size() : 0)];
            int i = 0;
            for (TravelPlace place : departure.getPlaces()) {
                labels[i] = place.getLabel();
                i++;
            }

            if (returnItem != null) {
                for (TravelPlace place : returnItem.getPlaces()) {
                    labels[i] = place.getLabel();
                    i++;
                }
            }

            AppShell.getTaskManager().schedule(new TrainSeatDeflagTask(labels));
        }
    }

    @Override
    public boolean hasPendingOrder() {
        return true;
    }

    /**
     * First payment step: checks the payment mean and phone with the server. A testStatus of 1
     * stores the returned paymentId on this instance for makePaymentRequest and continues with
     * checkPaymentLimit. Any other status reports onPaymentMeanRejected.
     */
    @Override
    public void confirmBooking(final PaymentOptions paymentOptions, final String phone, final int passengerCount,
                               final TravelClass departure, final TravelClass returnItem, final PaymentCallback2 callback) {
        DataManager.getInstance().doRemoteUsePaymentMean(0, null, paymentOptions.getPaymentMeanCode(), phone, (DataManager.getInstance().getPersonFromPrefs() != null) ? DataManager.getInstance()
                .getPersonFromPrefs().getEmail() : "traveler@mail.example", new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.getInt("testStatus") == 1) {
                        Log.d("usePaymentResponse", response.toString());
                        paymentId = response.getInt("paymentId");
                        // departure and returnItem must be BusBooking or null; any other type
                        // throws ClassCastException inside this callback.
                        checkPaymentLimit(paymentOptions, phone, response.getInt("paymentId"), (BusBooking) departure,
                                (BusBooking) returnItem, passengerCount, callback);
                    } else {
                        callback.onPaymentMeanRejected();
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

    /**
     * Marks the grid seats whose zone the server lists for the single passenger owning place, then
     * reports the grid with the count of listed zones and a compartment limit. Before any request,
     * it writes place's car name onto the departure booking as its car label.
     */
    @Override
    public void fillSeatMatrix(final TravelPlace[][] matrix, final TravelPlace place,
                               HashMap<PreferenceItem, Integer> map, TravelClass departure,
                               TravelClass returnItem, final cm.adwa.kiwoti.e.b.callback.SeatMapCallback callback) {
        if (!(departure instanceof BusBooking)) {
            throw new RuntimeException("Please provide instance of BusBooking");
        }

        final BusBooking departureItem = (BusBooking) departure;
        departureItem.setCarLabel(place.getCarName());
        final BusBooking returnTrain = (BusBooking) returnItem;

        boolean isReturn = returnTrain != null;
        int couple = -1, direction = -1, placement = -1, restroom = -1, socket = -1;

        Iterator<PreferenceItem> itr = map.keySet().iterator();

        while (itr.hasNext()) {
            PreferenceItem key = itr.next();
            switch (key.getTitleRes()) {
                case R.string.placement:
                    placement = map.get(key);
                    break;
                case R.string.train_direction:
                    direction = map.get(key);
                    break;
                case R.string.is_couple:
                    couple = map.get(key) + 1;
                    break;
                case R.string.restroom:
                    restroom = map.get(key);
                    break;
                case R.string.socket:
                    socket = map.get(key);
                    break;
            }
        }

        // Same search parameters and preference mapping as buildPlaceMatrix, except that the
        // passenger list holds only the person who owns place.
        DataManager.getInstance().doRemoteGetAllPassengerSeats(0, null, ((isReturn) ? 1 : 0), couple, departureItem.getTrip().getEndId(), direction,
                departureItem.getTrip().getStartId(), departureItem.getTrip().getTripId(), departureItem.getZone(), (isReturn) ? returnTrain.getTrip
                        ().getTripId() : null, (isReturn) ? returnTrain.getZone() : null, placement, restroom, socket, departureItem.getTrip().getOriginCode
                        (), departureItem.getTrip().getDestinationCode(), (isReturn) ? returnTrain.getTrip().getOriginCode() : null, (isReturn) ? returnTrain
                        .getTrip().getDestinationCode() : null,
                Long.parseLong(departureItem.getRank()), (isReturn) ? Long.parseLong(returnTrain.getRank()) : 0, new ArrayList<>(Collections.singleton
                        (DataManager.getInstance().getPersonById(place.getReservationId()))), new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            JSONObject result = response.getJSONObject("result");
                            JSONArray takenZones = result.getJSONArray("A");

                            // Every non-null seat ends up selected exactly when its zone matches
                            // some entry of A, compared without regard to case. With an empty A
                            // the inner loop never runs, so seats keep their previous selection.
                            for (TravelPlace[] places : matrix) {
                                for (TravelPlace seat : places) {
                                    for (int i = 0; i < takenZones.length(); i++) {
                                        if (seat != null && takenZones.getString(i).equalsIgnoreCase(seat.getZone())) {
                                            seat.setSelected(true);
                                            break;
                                        } else if (seat != null) {
                                            seat.setSelected(false);
                                        }
                                    }
                                }
                            }

                            // Rank 5 gives a limit of 2, rank 4 gives 4, and any other rank gives
                            // 0.
                            int compartmentLimit = 0;
                            if (place.getItem().getRank().equalsIgnoreCase("5")) {
                                compartmentLimit = 2;
                            } else if (place.getItem().getRank().equalsIgnoreCase("4")) {
                                compartmentLimit = 4;
                            }

                            callback.onSeatMatrixLoaded(matrix, takenZones.length(), compartmentLimit);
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
     * Departure trips; null when the departure list was empty.
     */
    @Override
    public ArrayList<Trip> getTrips() {
        return departureItems;
    }

    @Override
    public ArrayList<CoachORM> getCoachList() {
        return departureCoaches;
    }

    /**
     * Loads the occupation of the coach named by the item's car name. SeatMapCallback turns the
     * reply into the grid for callback, and each seat in that grid forwards its pricing to item.
     */
    @Override
    public void selectPlaces(TravelClass departure, TravelPlace item, PlaceCallback callback) {
        final SeatMapCallback callback1 = new SeatMapCallback(this, departure, item, callback);
        Log.v("carlabel", item.getCarName());
        String carName = item.getCarName();
        DataManager.getInstance().doRemoteGetCoachSeatOccupation(0, null, carName, callback1);
    }

    /**
     * Returns the return-leg trips, which are null when no return trains were given.
     */
    @Override
    public ArrayList<Trip> getAvailableTrips() {
        return returnItems;
    }

    /**
     * Returns the return-leg coaches, which are null when no return trains were given.
     */
    @Override
    public ArrayList<CoachORM> getCoaches() {
        return returnCoaches;
    }

    /**
     * Runs PaymentRequestTask over the departure places, and a non-null returnItem switches on the
     * round-trip pairing. The paymentId argument reaches the task as its paymentType.
     */
    @Override
    public void payOrder(TravelClass departure, TravelClass returnItem, PaymentOptions options,
                         String phone, int paymentId, JSONObject response, OrderCallback listener) {
        new PaymentRequestTask(listener, paymentId, options, (BusBooking) departure, (BusBooking)
                returnItem, returnItem != null, phone, response).execute(departure.getPlaces()
                .toArray(new TravelPlace[0]));
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Asks for the state of paymentRef under the tag oderRef plus checkPaymentState and passes the
     * status string on unchanged. What the status means is left to the callback.
     */
    @Override
    public void reserve(String oderRef, final String paymentRef, final PaymentCallback callback) {
        DataManager.getInstance().doRemoteCheckPaymentState(0, oderRef + "checkPaymentState",
                paymentRef, new ResponseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            callback.onPaymentState(status);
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
    public Clazz getClazz() {
        return travelClass;
    }

    /**
     * Moves a passenger to place. It first checks that the seat in that car and zone is free
     * between the departure trip's start and end, then SeatFlagCallback flags it. departure must
     * be a BusBooking.
     */
    @Override
    public void updateSeats(final TravelPlace place, TravelPlace previousPlace,
                            TravelClass departure, TravelClass returnItem,
                            final ReleaseCallback callback) {

        final TrainSegmentImpl trip = ((BusBooking) departure).getTrip();
        Log.v("swapPlace", "trntra: " + trip.getTripId() + "carlabel: " + place.getCarName()
                + "seat: " + place.getZone() + "tpgadb: " + trip.getStartId() + "tpgpafn: " + trip.getEndId());
        DataManager.getInstance().doRemoteCheckSeatDisponibility(0, null, trip.getTripId(),
                place.getCarName(), place.getZone(), trip.getStartId(), trip.getEndId(),
                new SeatFlagCallback(this, callback, place, trip));
    }

    /**
     * Builds one sale item per departure place, tagged with its person id, and posts them
     * Base64-encoded to the payment request service on the thread pool. On success it refreshes
     * the passengers and hands a Payload to the callback. On a round trip the i-th return place
     * pairs with the i-th departure place. Every callback here runs on the pool thread, not the
     * main thread.
     */
    public void makePaymentRequest(PaymentOptions paymentOptions, String phone,
                                   BusBooking departureItem, BusBooking returnItem,
                                   PaymentCallback2 callback) {
        ArrayList<String> travelPlaces = new ArrayList<>();
        TravelPlace[] list = departureItem.getPlaces().toArray(new TravelPlace[0]);
        Log.d("travel", new Gson().toJson(list));

        final JsonArray params = new JsonArray();
        final boolean goBack = returnItem != null;
        for (int i = 0; i < list.length; i++) {
            TravelPlace place = list[i];
            Log.d("params item", place.toString());
            // The payment id is this.paymentId from confirmBooking; the phone slot is left empty
            // for each item.
            JsonObject item = DataManager.getInstance().getGlobalSaleParamString(place,
                    DataManager.getInstance().getPersonById(place.getReservationId()), this.paymentId,
                    departureItem, paymentOptions, goBack, (goBack) ? returnItem : null, (goBack) ?
                            returnItem.getPlaces().get(i) : null, "");
            travelPlaces.add(String.valueOf(place.getReservationId()));
            item.addProperty("personId", place.getReservationId());
            params.add(item);
        }

        Log.d("params", params.toString());

        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AndroidNetworking.enableLogging();
                ANRequest.PostRequestBuilder request = AndroidNetworking.post(WebService.TRAIN_SERVICES.MAKE_PAYMENT_REQUEST);
                // Base64 with the DEFAULT flag breaks lines every 76 characters.
                request.addStringBody(Base64.encodeToString(new Gson().toJson(params).getBytes(),
                        Base64.DEFAULT));
                request.setPriority(Priority.IMMEDIATE);

                // executeForJSONObject blocks until the reply arrives, which is why this runs on
                // the pool thread rather than the caller's.
                ANResponse response = request.build().executeForJSONObject();

                if (response.isSuccess()) {
                    Log.d("make_payment_request", response.toString());
                    try {
                        JSONObject object = (JSONObject) response.getResult();
                        JSONObject value = object.getJSONObject("pesake");
                        // Only a code key that is present and null goes on to data. A non-null
                        // code is passed to onPaymentRequestFailed. A missing key reaches getInt,
                        // which throws and ends in onParseError.
                        if (!value.has("code") || !value.isNull("code")) {
                            callback.onPaymentRequestFailed(String.valueOf(value.getInt("code")));
                        } else {
                            JSONObject data = object.getJSONObject("data");
                            JSONArray persons = data.getJSONArray("psgInfo");
                            // Passengers are updated before the Payload is built, and a malformed
                            // entry fails the request with a fixed message.
                            if (updatePersonsFromJson(persons)) {
                                Payload payload = new Payload();
                                payload.setApplicationCode("MYTRAVEL");
                                payload.setPaymentCode(paymentOptions.getPaymentMeanCode());
                                payload.setCommission(paymentOptions.getFeesAmount());
                                payload.setCurrencyCode("EUR");
                                payload.setPaymentValue(paymentOptions.getPayableTotal());
                                payload.setPaymentId(paymentId);
                                payload.setPhoneNumber(phone);
                                payload.setFlagToken(data.getString("flagToken"));
                                payload.setGoBackPayload(goBack);
                                // travelPlaces holds the person ids as strings, in the same order
                                // as the departure places.
                                payload.setTravelPlaces(travelPlaces);
                                payload.setCaller(0);
                                callback.onPaymentRequested(payload);
                            } else {
                                callback.onPaymentRequestFailed("Error updating user information");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onParseError(e);
                    }
                } else {
                    Log.e("onError", new
                            Gson().toJson(response.getError()));
                    callback.onNetworkError(response.getError());
                }
            }
        });
    }
}
