// Stand-in: part of the local server that replaces the app's remote service in tests and runs.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * Payment status, as the app polls it with Fast Android Networking (Base64 JSON body, reply
 * without the envelope): {pesake:{code}, data:{status, ticketList}}. This is billing: every order
 * stays unpaid ("O") until a test's own call to {@link #markPaid} marks it paid ("T").
 */
public final class PaymentEndpoints {
    private static final Map<String, JsonObject> PAID = new ConcurrentHashMap<>();

    private PaymentEndpoints() {
    }

    static void register(StubServer server) {
        PAID.clear();
        server.train("checkPaymentStatus", PaymentEndpoints::checkStatus);
        server.bus("checkPaymentStatus", PaymentEndpoints::checkStatus);
        server.train("forcePayment", PaymentEndpoints::forcePayment);
        server.train("initPaymentProsess", PaymentEndpoints::initPayment);
        server.bus("initPaymentProsess", PaymentEndpoints::initPayment);
    }

    /**
     * For tests only: marks orderNumber paid; ticketList is what checkPaymentStatus then returns
     * ({saleInformations:{…}}); null for an order made through makePaymentRequest gives that
     * order's tickets.
     */
    public static void markPaid(String orderNumber, JsonObject ticketList) {
        StubServer server = StubServer.current();
        JsonObject order = server == null ? null : SaleEndpoints.order(server.data(), orderNumber);
        if (ticketList == null && order != null) {
            // An order of the stand-in: its tickets are issued and its flagged seats sold.
            ticketList = SaleEndpoints.ticketList(order);
        }
        PAID.put(orderNumber, ticketList == null ? new JsonObject() : ticketList);
        if (order != null) {
            SaleEndpoints.settle(server.data(), order);
        }
    }

    static boolean isPaid(String orderNumber) {
        return PAID.containsKey(orderNumber);
    }

    private static JsonElement tickets(String orderNumber) {
        return PAID.get(orderNumber);
    }

    /** Base64 {serverFootprint, orderNumber}. */
    private static Object checkStatus(Call call) throws Refusal {
        JsonElement body = call.base64Json();
        if (!body.isJsonObject()) {
            return Raw.json(Json.object("pesake", Json.object("code", 400), "data", JsonNull.INSTANCE));
        }
        return Raw.json(status(call.data, Json.string(body.getAsJsonObject(), "orderNumber", "")));
    }

    /**
     * Base64 of the app's payment payload {flagToken (the order number), paymentId, paymentCode,
     * paymentValue, phoneNumber, …}: the payment of that order starts on the payer's phone. Reply
     * {pesake:{code:null}, data:{orderNumber, serverFootPrint}}, or pesake.code 1 (unknown order or
     * payment), 3 (bad body). The order stays unpaid until {@link #markPaid}.
     */
    private static Object initPayment(Call call) throws Refusal {
        JsonElement body = call.base64Json();
        JsonObject payload = body.isJsonObject() ? body.getAsJsonObject() : null;
        if (payload == null) {
            return Raw.json(Json.object("pesake", Json.object("code", 3), "data", JsonNull.INSTANCE));
        }
        String orderNumber = Json.string(payload, "flagToken", "");
        JsonObject order = SaleEndpoints.order(call.data, orderNumber);
        if (order == null || !Json.string(order, "side", "").equals(call.side.name())
                || Json.number(order, "paymentId", -1) != Json.number(payload, "paymentId", -2)) {
            return Raw.json(Json.object("pesake", Json.object("code", 1), "data", JsonNull.INSTANCE));
        }
        String footprint = SaleEndpoints.nextCode(call.data, "FP");
        synchronized (call.data) {
            order.addProperty("serverFootPrint", footprint);
            order.add("payer", payload.get("phoneNumber"));
            order.add("payable", payload.get("paymentValue"));
        }
        return Raw.json(Json.object("pesake", Json.object("code", JsonNull.INSTANCE),
                "data", Json.object("orderNumber", orderNumber, "serverFootPrint", footprint)));
    }

    /** Base64 {meanCode, paymentNumber, msgCode, saleDate, logged_user}: paymentNumber names the order. */
    private static Object forcePayment(Call call) throws Refusal {
        JsonElement body = call.base64Json();
        if (!body.isJsonObject()) {
            return Raw.json(Json.object("pesake", Json.object("code", 400), "data", JsonNull.INSTANCE));
        }
        JsonObject request = body.getAsJsonObject();
        return Raw.json(status(call.data, Json.string(request, "msgCode", Json.string(request, "paymentNumber", ""))));
    }

    private static JsonObject status(StubData stubData, String orderNumber) {
        JsonElement tickets = tickets(orderNumber);
        JsonObject order = SaleEndpoints.order(stubData, orderNumber);
        if (tickets == null && order != null && SaleEndpoints.isPaid(order)) {
            // A past sale that the data set gives as paid.
            tickets = SaleEndpoints.ticketList(order);
        }
        JsonObject data = tickets == null
                ? Json.object("status", "O", "ticketList", JsonNull.INSTANCE)
                : Json.object("status", "T", "ticketList", tickets.deepCopy());
        return Json.object("pesake", Json.object("code", JsonNull.INSTANCE), "data", data);
    }
}
