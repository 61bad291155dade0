// Stand-in: part of the local server that replaces the app's remote service in tests and runs.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Sales: payment means and fees (payment_means.json), payment mean use and limits, the sale order
 * (makePaymentRequest), and what the account screens list: bookings, sale details and the
 * financial history. Orders live in sales.json (past sales) and in memory (new ones).
 * <p>
 * An order is paid only when sales.json says so or a test called {@link PaymentEndpoints#markPaid};
 * until then its tickets are reservations ("R") and its seats stay flagged. Paid tickets are issued
 * ("O"), their seats are sold and their PDFs are served by {@link TicketFiles}.
 */
final class SaleEndpoints {
    private SaleEndpoints() {
    }

    static void register(StubServer server) {
        server.train("getCommissionByAmount", SaleEndpoints::paymentMeans);
        server.bus("getCommissionByAmount", SaleEndpoints::paymentMeans);
        server.train("usePaymentMean", SaleEndpoints::usePaymentMean);
        server.bus("usePaymentMean", SaleEndpoints::usePaymentMean);
        server.train("testLimitation", SaleEndpoints::testLimitation);
        server.bus("testLimitation", SaleEndpoints::testLimitation);
        server.train("makePaymentRequest", SaleEndpoints::makePaymentRequest);
        server.bus("makePaymentRequest", SaleEndpoints::makePaymentRequest);
        server.train("checkPaymentState", SaleEndpoints::paymentState);
        server.bus("checkPaymentState", SaleEndpoints::paymentState);
        server.train("getSaleDetail", SaleEndpoints::saleDetail);
        server.bus("getSaleDetail", SaleEndpoints::saleDetail);
        server.train("getAllBooking", SaleEndpoints::bookings);
        server.bus("getAllBooking", SaleEndpoints::bookings);
        server.train("getFinancialHistory", SaleEndpoints::financialHistory);
        server.bus("getFinancialHistory", SaleEndpoints::financialHistory);
    }

    /** A new code prefix + 6 digits, counted per prefix in the state. */
    static String nextCode(StubData data, String prefix) {
        synchronized (data) {
            JsonObject state = AccountEndpoints.state(data);
            if (!state.has("counters")) {
                state.add("counters", new JsonObject());
            }
            JsonObject counters = state.getAsJsonObject("counters");
            long next = Json.number(counters, prefix, 0) + 1;
            counters.addProperty(prefix, next);
            return String.format(Locale.US, "%s%06d", prefix, next);
        }
    }

    static JsonArray orders(StubData data) {
        return data.array("sales.json");
    }

    static JsonObject order(StubData data, String orderNumber) {
        for (JsonElement element : orders(data)) {
            if (Json.string(element.getAsJsonObject(), "orderNumber", "").equals(orderNumber)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean isPaid(JsonObject order) {
        JsonElement paid = order.get("paid");
        return (paid != null && paid.getAsBoolean()) || PaymentEndpoints.isPaid(Json.string(order, "orderNumber", ""));
    }

    /** Every ticket of paid orders, each with its order's side. */
    static List<JsonObject> soldTickets(StubData data) {
        List<JsonObject> sold = new ArrayList<>();
        for (JsonElement element : orders(data)) {
            JsonObject order = element.getAsJsonObject();
            if (isPaid(order)) {
                for (JsonElement ticket : order.getAsJsonArray("tickets")) {
                    JsonObject copy = ticket.getAsJsonObject().deepCopy();
                    copy.add("side", order.get("side"));
                    sold.add(copy);
                }
            }
        }
        return sold;
    }

    /** The ticket of code on side with its order as "order"; null when unknown. */
    static JsonObject ticket(StubData data, Call.Side side, String code) {
        for (JsonElement element : orders(data)) {
            JsonObject order = element.getAsJsonObject();
            if (!Json.string(order, "side", "").equals(side.name())) {
                continue;
            }
            for (JsonElement t : order.getAsJsonArray("tickets")) {
                if (Json.string(t.getAsJsonObject(), "ticketCode", "").equalsIgnoreCase(code.trim())) {
                    JsonObject ticket = t.getAsJsonObject().deepCopy();
                    ticket.add("order", order);
                    return ticket;
                }
            }
        }
        return null;
    }

    private static JsonObject mean(StubData data, String code) {
        for (JsonElement element : data.array("payment_means.json")) {
            if (Json.string(element.getAsJsonObject(), "paymentMeanCode", "").equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** {amount} -> {data:[{paymentMeanCode, feesAmount, hasfeesAmount, payableTotal}]}, {data:null} for no positive amount. */
    private static Object paymentMeans(Call call) throws Refusal {
        long amount = Json.number(call.json(), "amount", 0);
        if (amount <= 0) {
            return Json.object("data", JsonNull.INSTANCE);
        }
        JsonArray options = new JsonArray();
        for (JsonElement element : call.data.array("payment_means.json")) {
            JsonObject mean = element.getAsJsonObject();
            long fees = Math.round(amount * Json.number(mean, "feesPercent", 0) / 100.0);
            options.add(Json.object("paymentMeanCode", mean.get("paymentMeanCode"), "feesAmount", String.valueOf(fees),
                    "hasfeesAmount", fees > 0 ? "1" : "0", "payableTotal", String.valueOf(amount + fees)));
        }
        return Json.object("data", options);
    }

    /**
     * {paymentMean, paymentCode (payer number), paymentUser} -> {testStatus:1, paymentId} for a known
     * mean and a payer number, else {testStatus:0, paymentId:0}.
     */
    private static Object usePaymentMean(Call call) throws Refusal {
        JsonObject body = call.json();
        String payer = Json.string(body, "paymentCode", "");
        if (mean(call.data, Json.string(body, "paymentMean", "")) == null || payer.trim().isEmpty()) {
            return Json.object("testStatus", 0, "paymentId", 0);
        }
        int id = Integer.parseInt(nextCode(call.data, "PAY").substring(3));
        body.addProperty("paymentId", id);
        AccountEndpoints.list(AccountEndpoints.state(call.data), "payments").add(body);
        return Json.object("testStatus", 1, "paymentId", id);
    }

    private static JsonObject payment(StubData data, long id) {
        for (JsonElement element : AccountEndpoints.list(AccountEndpoints.state(data), "payments")) {
            if (Json.number(element.getAsJsonObject(), "paymentId", -1) == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** {paymentMode, paymentCode, amount, …} -> {status:1} when the amount is above the mean's limit (or no mean), else {status:0}. */
    private static Object testLimitation(Call call) throws Refusal {
        JsonObject body = call.json();
        JsonObject mean = mean(call.data, Json.string(body, "paymentMode", ""));
        if (mean == null) {
            mean = mean(call.data, Json.string(body, "paymentCode", ""));
        }
        long amount = Json.number(body, "amount", 0);
        return Json.object("status", mean == null || amount > Json.number(mean, "limit", 0) ? 1 : 0);
    }

    /**
     * Base64 of [sale param entry + personId] -> the order: one ticket per flagged seat (ticketCode
     * names the flag, returnTicketCode the return one), priced from the timetable, the reduction of
     * the entry's motif and its promo code. Reply {pesake:{code:null}, data:{psgInfo:[{personId,
     * fidelityCode}], flagToken: order number}}, or pesake.code 1 (unknown payment), 2 (seat no longer
     * flagged), 3 (bad body). Train replies as is; bus inside the envelope's value, as each caller reads it.
     */
    private static Object makePaymentRequest(Call call) throws Refusal {
        JsonObject reply;
        synchronized (call.data) {
            reply = createOrder(call);
        }
        return call.side == Call.Side.TRAIN ? Raw.json(reply) : reply;
    }

    private static JsonObject failure(int code) {
        return Json.object("pesake", Json.object("code", code), "data", JsonNull.INSTANCE);
    }

    private static JsonObject createOrder(Call call) {
        JsonElement body;
        try {
            body = call.base64Json();
        } catch (Refusal refusal) {
            return failure(3);
        }
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            return failure(3);
        }
        JsonArray entries = body.getAsJsonArray();
        JsonObject first = entries.get(0).getAsJsonObject();
        JsonObject payment = payment(call.data, Json.number(first, "paymentId", -1));
        if (payment == null) {
            return failure(1);
        }
        String orderNumber = nextCode(call.data, "ORD");
        JsonArray tickets = new JsonArray();
        JsonArray passengers = new JsonArray();
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            boolean roundTrip = "1".equals(Json.string(entry, "isRoundTrip", "0"));
            JsonObject out = leg(call, entry, orderNumber, Json.string(entry, "ticketCode", ""),
                    Json.string(entry, "motif", ""), Json.string(entry, "promoCode", "null"), roundTrip);
            JsonObject back = !roundTrip ? null : leg(call, entry, orderNumber, Json.string(entry, "returnTicketCode", ""),
                    Json.string(entry, "returnRRumoti", ""), Json.string(entry, "returnMotif", ""), true);
            if (out == null || (roundTrip && back == null)) {
                return failure(2);
            }
            if (back != null) {
                out.addProperty("returnTicketCode", Json.string(back, "ticketCode", ""));
                back.addProperty("isReturn", true);
            }
            tickets.add(out);
            if (back != null) {
                tickets.add(back);
            }
            passengers.add(Json.object("personId", out.get("personId"), "fidelityCode", out.get("fidelityCode")));
        }
        long total = 0;
        for (JsonElement t : tickets) {
            total += Json.number(t.getAsJsonObject(), "amount", 0);
        }
        String owner = Json.string(first, "personFromPrefs", "");
        orders(call.data).add(Json.object("orderNumber", orderNumber, "side", call.side.name(), "agency", call.agency,
                "owner", owner, "paid", false, "paymentId", payment.get("paymentId"),
                "paymentMean", payment.get("paymentMean"), "payer", payment.get("paymentCode"),
                "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()),
                "amount", total, "tickets", tickets));
        return Json.object("pesake", Json.object("code", JsonNull.INSTANCE),
                "data", Json.object("psgInfo", passengers, "flagToken", orderNumber));
    }

    /** One ticket of the order for the seat flagged under label; null when that flag is gone. */
    private static JsonObject leg(Call call, JsonObject entry, String orderNumber, String label, String motif,
                                  String promoCode, boolean roundTrip) {
        JsonObject hold = SeatEndpoints.hold(call.data, label);
        if (hold == null || !Json.string(hold, "side", "").equals(call.side.name())) {
            return null;
        }
        long price = Json.number(hold, "price", 0);
        double fare = price;
        JsonObject reduction = SeatEndpoints.reduction(call.data, Json.string(hold, "rateCode", ""), motif);
        if (reduction != null) {
            double fixed = Double.parseDouble(Json.string(reduction, "r_rumont", "0"));
            fare = fixed > 0 ? fixed : price - price * Double.parseDouble(Json.string(reduction, "r_rupour", "0")) / 100;
        }
        // A promo code applies alone or with a cumulative reduction.
        if (promoCode != null && !promoCode.isEmpty() && !"null".equals(promoCode)
                && (reduction == null || Json.number(reduction, "r_rucumu", 0) != 0)) {
            fare -= AccountEndpoints.promoAmount(call.data, promoCode);
        }
        long amount = Math.max(0, Math.round(fare));
        String travelCode = Json.string(entry, "travelCode", "-1");
        long personId = Json.number(entry, "personId", Json.number(hold, "personId", 0));
        return Json.object("ticketCode", nextCode(call.data, call.side == Call.Side.TRAIN ? "T" : "B"),
                "personId", personId, "firstName", entry.get("firstName"), "name", entry.get("name"),
                "civility", entry.get("civilityCode"), "cni", entry.get("cni"), "phone", entry.get("phoneNumber"),
                "fidelityCode", "-1".equals(travelCode) || travelCode.isEmpty()
                        ? String.format(Locale.US, "FID%06d", personId) : travelCode,
                "trip", hold.get("trip"), "coach", hold.get("coach"), "seat", hold.get("seat"),
                "rank", hold.get("rank"), "className", hold.get("className"),
                "from", hold.get("from"), "to", hold.get("to"), "date", hold.get("date"), "hour", hold.get("hour"),
                "price", price, "reduction", price - amount, "amount", amount, "roundTrip", roundTrip,
                "label", label, "order", orderNumber);
    }

    /** Called when an order is marked paid: its flags become sold seats. */
    static void settle(StubData data, JsonObject order) {
        synchronized (data) {
            for (JsonElement t : order.getAsJsonArray("tickets")) {
                JsonObject hold = SeatEndpoints.hold(data, Json.string(t.getAsJsonObject(), "label", ""));
                if (hold != null) {
                    SeatEndpoints.holds(data).remove(hold);
                }
            }
        }
    }

    /** The ticketList of a paid order: {saleInformations:{personId:{error, ticketInformation}}}. */
    static JsonObject ticketList(JsonObject order) {
        JsonObject sales = new JsonObject();
        for (JsonElement t : order.getAsJsonArray("tickets")) {
            JsonObject ticket = t.getAsJsonObject();
            if (ticket.has("isReturn")) {
                continue;
            }
            String back = Json.string(ticket, "returnTicketCode", "");
            sales.add(String.valueOf(Json.number(ticket, "personId", 0)), Json.object("error", false,
                    "ticketInformation", Json.object(
                            "psgName", Json.string(ticket, "firstName", "") + " " + Json.string(ticket, "name", ""),
                            "departureTicketCode", ticket.get("ticketCode"), "departureLink", link(Json.string(ticket, "ticketCode", "")),
                            "arrivalTicketCode", back, "arrivalLink", back.isEmpty() ? "" : link(back))));
        }
        return Json.object("saleInformations", sales);
    }

    /** The server's link of a ticket file, under the ticket root. */
    static String link(String ticketCode) {
        return "FILES/Billet_" + ticketCode + ".pdf";
    }

    /** {serverFootPrint} (given by initPaymentProsess, or the order number) -> {status: "T" paid | "O" not paid}. */
    private static Object paymentState(Call call) throws Refusal {
        String footprint = Json.string(call.json(), "serverFootPrint", "");
        JsonObject order = order(call.data, footprint);
        for (JsonElement element : orders(call.data)) {
            if (footprint.equals(Json.string(element.getAsJsonObject(), "serverFootPrint", ""))) {
                order = element.getAsJsonObject();
            }
        }
        if (order == null) {
            throw new Refusal("Unknown order");
        }
        return Json.object("status", isPaid(order) ? "T" : "O");
    }

    /** R ticket code -> [detail of that ticket]; unknown codes are refused. */
    private static Object saleDetail(Call call) throws Refusal {
        JsonObject ticket = ticket(call.data, call.side, call.body);
        if (ticket == null) {
            throw new Refusal("Unknown ticket");
        }
        String stations = call.side == Call.Side.TRAIN ? "train_stations.json" : "bus_stations.json";
        long from = Json.number(ticket, "from", 0);
        long to = Json.number(ticket, "to", 0);
        JsonObject order = ticket.getAsJsonObject("order");
        JsonObject info = SeatEndpoints.coachInfo(call.data, call.side, Json.string(ticket, "trip", ""),
                Json.string(ticket, "coach", ""));
        String amount = String.valueOf(Json.number(ticket, "amount", 0));
        JsonArray detail = new JsonArray();
        detail.add(Json.object("vncode", ticket.get("ticketCode"), "penomp", ticket.get("firstName"),
                "penomf", ticket.get("name"), "penomd", Json.string(ticket, "firstName", "") + " " + Json.string(ticket, "name", ""),
                "pecivi", ticket.get("civility"), "peccni", ticket.get("cni"), "petele", ticket.get("phone"),
                "pefide", ticket.get("fidelityCode"), "kzpersid", ticket.get("personId"),
                "vntrai", ticket.get("trip"), "vncveh", ticket.get("coach"), "vnsieg", ticket.get("seat"),
                "vnclas", ticket.get("className"), "rank", ticket.get("rank"),
                "tpnabr", info == null ? "" : info.get("tpnabr"),
                "vnddep", ticket.get("date"), "vnhdep", ticket.get("hour"), "vngdep", from, "vngfin", to,
                "departureAgency", SearchEndpoints.stationLabel(call.data, stations, from),
                "arrivalAgency", SearchEndpoints.stationLabel(call.data, stations, to),
                "vndcre", order.get("date"), "vnresf", order.get("orderNumber"),
                "vntyvo", Json.tree(ticket.has("roundTrip") && ticket.get("roundTrip").getAsBoolean() ? 1 : 0),
                "fitamo", String.valueOf(Json.number(ticket, "price", 0)),
                "fimore", String.valueOf(Json.number(ticket, "reduction", 0)), "firedu", "0",
                "fimttc", amount, "fimpai", isPaid(order) ? amount : "0",
                "ticketLink", isPaid(order) ? link(Json.string(ticket, "ticketCode", "")) : ""));
        return detail;
    }

    /** P email|state ("O" issued tickets, "R" reservations) -> the user's tickets on this side. */
    private static Object bookings(Call call) {
        String email = call.field(0).trim();
        boolean issued = !"R".equalsIgnoreCase(call.field(1).trim());
        String stations = call.side == Call.Side.TRAIN ? "train_stations.json" : "bus_stations.json";
        JsonArray found = new JsonArray();
        for (JsonElement element : orders(call.data)) {
            JsonObject order = element.getAsJsonObject();
            if (!Json.string(order, "side", "").equals(call.side.name())
                    || !Json.string(order, "owner", "").equalsIgnoreCase(email) || isPaid(order) != issued) {
                continue;
            }
            for (JsonElement t : order.getAsJsonArray("tickets")) {
                JsonObject ticket = t.getAsJsonObject();
                JsonObject row = Json.object("vncode", ticket.get("ticketCode"),
                        "penomd", Json.string(ticket, "firstName", "") + " " + Json.string(ticket, "name", ""),
                        "vndcre", order.get("date"), "fimttc", String.valueOf(Json.number(ticket, "amount", 0)),
                        "vnetat", issued ? "O" : "R",
                        "departureAgency", SearchEndpoints.stationLabel(call.data, stations, Json.number(ticket, "from", 0)),
                        "arrivalAgency", SearchEndpoints.stationLabel(call.data, stations, Json.number(ticket, "to", 0)));
                if (call.side == Call.Side.BUS) {
                    row.add("solibc", order.get("agency"));
                }
                found.add(row);
            }
        }
        return found;
    }

    /** {pseudoUser} -> one row per order of the user on this side, newest first. */
    private static Object financialHistory(Call call) throws Refusal {
        String email = Json.string(call.json(), "pseudoUser", "");
        JsonArray rows = new JsonArray();
        for (JsonElement element : orders(call.data)) {
            JsonObject order = element.getAsJsonObject();
            if (!Json.string(order, "side", "").equals(call.side.name())
                    || !Json.string(order, "owner", "").equalsIgnoreCase(email)) {
                continue;
            }
            long total = 0;
            for (JsonElement t : order.getAsJsonArray("tickets")) {
                total += Json.number(t.getAsJsonObject(), "amount", 0);
            }
            rows.add(Json.object("paymentAmount", String.valueOf(total), "paymentCode", order.get("payer"),
                    "paymentDate", order.get("date"), "paymentMean", order.get("paymentMean"),
                    "paymentStatus", isPaid(order) ? "T" : "O", "secretCode", order.get("orderNumber"),
                    "ticketNumber", order.getAsJsonArray("tickets").size(),
                    "assuranceAnnulationAmount", "0", "assuranceReservationAmount", "0"));
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            newestFirst.add(rows.get(i));
        }
        return newestFirst;
    }
}
