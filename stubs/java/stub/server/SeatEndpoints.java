// Stand-in: part of the local server that replaces the app's remote service in tests and runs.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Seats: coach maps (coach_models.json; seats are named "1".."rows*columns" row by row), seat
 * search, free seats, seat flags and reductions (reductions.json).
 * <p>
 * A seat is identified by (side, trip number, coach, seat name). The date is not part of it because
 * testSeatAvailibility and changeFlagInformation do not send one. A seat is taken when it is flagged
 * (a hold in state "holds", labelled with the ticketCode the seat search gives) or sold on a paid
 * order ({@link SaleEndpoints}).
 */
final class SeatEndpoints {
    private SeatEndpoints() {
    }

    static void register(StubServer server) {
        server.train("getPassengerSeat", SeatEndpoints::passengerSeats);
        server.bus("getPassengerSeat", SeatEndpoints::passengerSeats);
        server.train("getAllPassengerSeat", SeatEndpoints::freeSeats);
        server.bus("getAllPassengerSeat", SeatEndpoints::freeSeats);
        server.train("getCoachSeatOccupation", SeatEndpoints::coachMap);
        server.bus("getCoachSeatOccupation", SeatEndpoints::coachMap);
        server.train("testSeatAvailibility", SeatEndpoints::seatFree);
        server.bus("testSeatAvailibility", SeatEndpoints::seatFree);
        server.train("changeFlagInformation", SeatEndpoints::moveFlag);
        server.bus("changeFlagInformation", SeatEndpoints::moveFlag);
        server.train("deleteFlagSeat", SeatEndpoints::deleteFlags);
        server.bus("deleteFlagSeat", SeatEndpoints::deleteFlags);
        server.train("getMultipleReductionList", SeatEndpoints::reductions);
        server.bus("getMultipleReductionList", SeatEndpoints::reductions);
    }

    static JsonArray holds(StubData data) {
        return AccountEndpoints.list(AccountEndpoints.state(data), "holds");
    }

    static JsonObject hold(StubData data, String label) {
        for (JsonElement element : holds(data)) {
            if (Json.string(element.getAsJsonObject(), "label", "").equals(label)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Seat names of the coach model, row by row; null for an unknown coach. */
    static JsonObject model(StubData data, String coach) {
        JsonElement model = data.object("coach_models.json").get(coach == null ? "" : coach);
        return model == null ? null : model.getAsJsonObject();
    }

    private static int capacity(JsonObject model) {
        return (int) (Json.number(model, "msnbli", 0) * Json.number(model, "msnbco", 0));
    }

    /** Seats of trip/coach that are flagged or sold. */
    static Set<String> taken(StubData data, Call.Side side, String trip, String coach) {
        Set<String> seats = new HashSet<>();
        for (JsonElement element : holds(data)) {
            JsonObject hold = element.getAsJsonObject();
            if (same(hold, side, trip, coach)) {
                seats.add(Json.string(hold, "seat", ""));
            }
        }
        for (JsonObject ticket : SaleEndpoints.soldTickets(data)) {
            if (same(ticket, side, trip, coach)) {
                seats.add(Json.string(ticket, "seat", ""));
            }
        }
        return seats;
    }

    private static boolean same(JsonObject seat, Call.Side side, String trip, String coach) {
        return Json.string(seat, "side", side.name()).equals(side.name())
                && Json.string(seat, "trip", "").equals(trip) && Json.string(seat, "coach", "").equals(coach);
    }

    /**
     * The coach of trip on the timetable: {price, rateCode, className, rank}; falls back to the
     * coach name alone; null when unknown.
     */
    static JsonObject coachInfo(StubData data, Call.Side side, String trip, String coach) {
        JsonObject fallback = null;
        if (side == Call.Side.TRAIN) {
            for (JsonElement t : data.array("train_trips.json")) {
                for (JsonElement c : t.getAsJsonObject().getAsJsonArray("coaches")) {
                    JsonObject car = c.getAsJsonObject();
                    if (!Json.string(car, "imma", "").equals(coach)) {
                        continue;
                    }
                    String[] amount = Json.string(car, "montant", "0|").split("\\|", -1);
                    JsonObject info = Json.object("price", Long.parseLong(amount[0]), "rateCode", amount[1],
                            "className", car.get("liliba"), "rank", String.valueOf(Json.number(car, "rdclas", 0)),
                            "tpnabr", t.getAsJsonObject().get("tpnabr"));
                    if (Json.string(t.getAsJsonObject(), "trntra", "").equals(trip)) {
                        return info;
                    }
                    fallback = fallback == null ? info : fallback;
                }
            }
        } else {
            for (JsonElement t : data.array("bus_trips.json")) {
                for (JsonElement b : t.getAsJsonObject().getAsJsonArray("bus")) {
                    JsonObject bus = b.getAsJsonObject();
                    if (!Json.string(bus, "imma", "").equals(coach)) {
                        continue;
                    }
                    JsonObject info = Json.object("price", Long.parseLong(Json.string(bus, "tamont", "0")),
                            "rateCode", bus.get("tttari"), "className", bus.get("rdclas"), "rank", bus.get("idclas"),
                            "tpnabr", bus.get("tpnabr"));
                    if (Json.string(bus, "trntra", "").equals(trip)) {
                        return info;
                    }
                    fallback = fallback == null ? info : fallback;
                }
            }
        }
        return fallback;
    }

    private static String tripKey(Call call, boolean back) {
        JsonObject body;
        try {
            body = call.json();
        } catch (Refusal refusal) {
            return "";
        }
        String prefix = back ? "back" : "departure";
        return Json.string(body, prefix + (call.side == Call.Side.TRAIN ? "TrainNumber" : "BusNumber"), "");
    }

    /**
     * Seat search: holds one free seat per passenger of groupePersonnes in the departure coach (and
     * the back coach for travelType 1) -> {state:true, result:{A:[seat], R:[seat]}}, or {state:false}
     * when a coach has too few free seats. Each seat is {seatNumber, ticketCode (the flag label),
     * personId, status}.
     */
    private static Object passengerSeats(Call call) throws Refusal {
        JsonObject body = call.json();
        JsonArray persons = body.has("groupePersonnes") ? body.getAsJsonArray("groupePersonnes") : new JsonArray();
        if (persons.size() == 0) {
            throw new Refusal("No passenger");
        }
        boolean twoWay = Json.number(body, "travelType", 0) == 1;
        synchronized (call.data) {
            JsonArray outbound = allocate(call, body, persons, false);
            JsonArray back = twoWay ? allocate(call, body, persons, true) : new JsonArray();
            if (outbound == null || back == null) {
                if (outbound != null) {
                    release(call.data, outbound);
                }
                return Json.object("state", false, "result", null);
            }
            JsonObject result = Json.object("A", outbound);
            if (twoWay) {
                result.add("R", back);
            }
            return Json.object("state", true, "result", result);
        }
    }

    private static JsonArray allocate(Call call, JsonObject body, JsonArray persons, boolean back) throws Refusal {
        String prefix = back ? "back" : "departure";
        String trip = tripKey(call, back);
        String coach = Json.string(body, prefix + "CoachName", "");
        JsonObject model = model(call.data, coach);
        if (model == null) {
            throw new Refusal("Unknown coach " + coach);
        }
        JsonObject info = coachInfo(call.data, call.side, trip, coach);
        Set<String> taken = taken(call.data, call.side, trip, coach);
        JsonArray seats = new JsonArray();
        int next = 1;
        for (JsonElement p : persons) {
            while (next <= capacity(model) && taken.contains(String.valueOf(next))) {
                next++;
            }
            if (next > capacity(model)) {
                release(call.data, seats);
                return null;
            }
            String seat = String.valueOf(next++);
            String label = SaleEndpoints.nextCode(call.data, call.side == Call.Side.TRAIN ? "FT" : "FB");
            long personId = Json.number(p.getAsJsonObject(), "personId", 0);
            JsonObject hold = Json.object("side", call.side.name(), "agency", call.agency, "trip", trip,
                    "coach", coach, "seat", seat, "label", label, "personId", personId,
                    "from", back ? body.get("arrivalCode") : body.get("departureCode"),
                    "to", back ? body.get("departureCode") : body.get("arrivalCode"),
                    "date", body.get(back ? "backDate" : "departureDate"),
                    "hour", body.get(back ? "backHour" : "departureHour"),
                    "price", info == null ? 0 : info.get("price"),
                    "rateCode", info == null ? "" : info.get("rateCode"),
                    "className", info == null ? "" : info.get("className"),
                    "rank", String.valueOf(Json.number(body, prefix + "Rank", 0)));
            holds(call.data).add(hold);
            seats.add(Json.object("seatNumber", seat, "ticketCode", label, "personId", personId, "status", "F"));
        }
        return seats;
    }

    private static void release(StubData data, JsonArray seats) {
        for (JsonElement seat : seats) {
            JsonObject hold = hold(data, Json.string(seat.getAsJsonObject(), "ticketCode", ""));
            if (hold != null) {
                holds(data).remove(hold);
            }
        }
    }

    /**
     * Same body as the seat search -> {result:{A:[free seats of the departure coach], R:[… back coach]}}.
     * A seat is free when it is neither flagged (the caller's own flag included: the app shows the
     * passenger's seat apart and testSeatAvailibility refuses it too) nor sold; an unknown coach has none.
     */
    private static Object freeSeats(Call call) throws Refusal {
        JsonObject body = call.json();
        synchronized (call.data) {
            JsonObject result = Json.object("A", free(call.data, call.side, tripKey(call, false),
                    Json.string(body, "departureCoachName", "")));
            if (Json.number(body, "travelType", 0) == 1) {
                result.add("R", free(call.data, call.side, tripKey(call, true),
                        Json.string(body, "backCoachName", "")));
            }
            return Json.object("result", result);
        }
    }

    /** Seat names of the coach model, in order, that are not taken on trip. */
    private static JsonArray free(StubData data, Call.Side side, String trip, String coach) {
        JsonArray seats = new JsonArray();
        JsonObject model = model(data, coach);
        if (model == null) {
            return seats;
        }
        Set<String> taken = taken(data, side, trip, coach);
        for (int seat = 1; seat <= capacity(model); seat++) {
            if (!taken.contains(String.valueOf(seat))) {
                seats.add(String.valueOf(seat));
            }
        }
        return seats;
    }

    /** {coachName} -> {modelSeatInformation:{msnbli, msnbco}, seatArray:[{minume, minuml, minumc}]} (rows/columns from 1). */
    private static Object coachMap(Call call) throws Refusal {
        String coach = Json.string(call.json(), "coachName", "");
        JsonObject model = model(call.data, coach);
        if (model == null) {
            throw new Refusal("Unknown coach " + coach);
        }
        long rows = Json.number(model, "msnbli", 0);
        long columns = Json.number(model, "msnbco", 0);
        JsonArray seats = new JsonArray();
        for (long row = 1; row <= rows; row++) {
            for (long column = 1; column <= columns; column++) {
                seats.add(Json.object("minume", String.valueOf((row - 1) * columns + column),
                        "minuml", row, "minumc", column));
            }
        }
        return Json.object("modelSeatInformation", Json.object("msnbli", rows, "msnbco", columns), "seatArray", seats);
    }

    /** P trip|coach|seat|station|station -> 1 when the seat exists and is neither flagged nor sold, else 0. */
    private static Object seatFree(Call call) {
        String trip = call.field(0);
        String coach = call.field(1);
        String seat = call.field(2);
        JsonObject model = model(call.data, coach);
        if (model == null || !exists(model, seat)) {
            return 0;
        }
        synchronized (call.data) {
            return taken(call.data, call.side, trip, coach).contains(seat) ? 0 : 1;
        }
    }

    private static boolean exists(JsonObject model, String seat) {
        try {
            int number = Integer.parseInt(seat.trim());
            return number >= 1 && number <= capacity(model);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * P trip|coach|label|seat: moves the flag labelled label to seat -> 0 when done, 1 when there is
     * no such flag, the seat does not exist or it is taken by someone else.
     */
    private static Object moveFlag(Call call) {
        String trip = call.field(0);
        String coach = call.field(1);
        String label = call.field(2);
        String seat = call.field(3);
        synchronized (call.data) {
            JsonObject hold = hold(call.data, label);
            JsonObject model = model(call.data, coach);
            if (hold == null || model == null || !exists(model, seat)) {
                return 1;
            }
            if (Json.string(hold, "seat", "").equals(seat) && Json.string(hold, "coach", "").equals(coach)) {
                return 0;
            }
            if (taken(call.data, call.side, trip, coach).contains(seat)) {
                return 1;
            }
            hold.addProperty("trip", trip);
            hold.addProperty("coach", coach);
            hold.addProperty("seat", seat);
            return 0;
        }
    }

    /** P label|label|… -> "ok"; the flags of those labels are released (sold seats stay sold). */
    private static Object deleteFlags(Call call) {
        synchronized (call.data) {
            for (String label : call.fields()) {
                JsonObject hold = hold(call.data, label);
                if (hold != null) {
                    holds(call.data).remove(hold);
                }
            }
        }
        return "ok";
    }

    /**
     * [{rateCode, requisitionCode}] -> {error:false, reductionInformation:{rateCode:[reduction]}}
     * for the rate codes that have reductions.
     */
    private static Object reductions(Call call) throws Refusal {
        JsonObject all = call.data.object("reductions.json");
        JsonObject found = new JsonObject();
        for (JsonElement element : call.jsonArray()) {
            String rate = Json.string(element.getAsJsonObject(), "rateCode", "");
            if (all.has(rate)) {
                found.add(rate, all.get(rate).deepCopy());
            }
        }
        return Json.object("error", false, "reductionInformation", found);
    }

    /** The reduction of rateCode with motive motif, or null. */
    static JsonObject reduction(StubData data, String rateCode, String motif) {
        JsonElement list = data.object("reductions.json").get(rateCode == null ? "" : rateCode);
        if (list == null) {
            return null;
        }
        for (JsonElement element : list.getAsJsonArray()) {
            if (Json.string(element.getAsJsonObject(), "r_rumoti", "").equalsIgnoreCase(motif == null ? "" : motif.trim())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
