// Stand-in: part of the local server that replaces the app's remote service in tests and runs.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Accounts: sign-in, the user's passengers, sign-up (temporary person, code check, new user),
 * traveller-code lookup, password reset, profile update, push token, logs and promo codes.
 * Users live in users.json; sign-up and changes stay in memory.
 */
final class AccountEndpoints {
    private static final Random RANDOM = new Random();

    private AccountEndpoints() {
    }

    static void register(StubServer server) {
        server.train("selfServiceMobileConnection", AccountEndpoints::signIn);
        server.train("getMyPassengersInfos", AccountEndpoints::passengers);
        server.train("createTemporyPerson", AccountEndpoints::createTemporaryPerson);
        server.train("verifyIfTemporyUserExists", AccountEndpoints::verifyTemporaryPerson);
        server.train("addNewUser", AccountEndpoints::addUser);
        server.train("getPersonInformationByTravelCode", AccountEndpoints::byTravelCode);
        server.train("verifyUserInformations", AccountEndpoints::verifyUser);
        server.train("resetPassword", AccountEndpoints::resetPassword);
        server.train("updateUserInformation", AccountEndpoints::updateUser);
        server.train("insertLog", AccountEndpoints::insertLog);
        server.busRoot("updateDeviceToken", AccountEndpoints::updateDeviceToken);
        server.train("getPromotionCode", AccountEndpoints::promoCodes);
        server.bus("getPromotionCode", AccountEndpoints::promoCodes);
        server.train("getPromotionAmount", AccountEndpoints::promoAmount);
        server.bus("getPromotionAmount", AccountEndpoints::promoAmount);
    }

    static JsonObject user(StubData data, String email) {
        for (JsonElement element : data.array("users.json")) {
            JsonObject user = element.getAsJsonObject();
            if (Json.string(user, "email", "").equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    /** The in-memory state object name (created empty on first use). */
    static JsonObject state(StubData data) {
        return data.object("state.json");
    }

    static JsonArray list(JsonObject state, String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /** P email|password|pushToken -> {person: {...}} or {person: 0} for bad credentials. */
    private static Object signIn(Call call) {
        JsonObject user = user(call.data, call.field(0));
        if (user == null || !Json.string(user, "password", "").equals(call.field(1))) {
            return Json.object("person", 0);
        }
        user.addProperty("pushToken", call.field(2));
        return Json.object("person", Json.object(
                "personId", user.get("personId"),
                "fidelityCode", user.get("fidelityCode"),
                "name", user.get("name"),
                "firstName", user.get("firstName"),
                "civility", user.get("civility"),
                "phoneCode", user.get("phoneCode"),
                "phoneNumber", user.get("phoneNumber"),
                "cniCode", user.get("cniCode"),
                "birthDate", user.get("birthDate")));
    }

    /** {pseudo} -> the user's passengers. */
    private static Object passengers(Call call) throws Refusal {
        JsonObject user = user(call.data, Json.string(call.json(), "pseudo", ""));
        if (user == null) {
            throw new Refusal("Unknown user");
        }
        return user.has("passengers") ? user.getAsJsonArray("passengers").deepCopy() : new JsonArray();
    }

    /**
     * P lastName|firstName|email|phone|country|cni|civility -> {status: "OK"} with a code kept for
     * verifyIfTemporyUserExists (the real service texts it), or {status: "PRESENT"} for a known email.
     */
    private static Object createTemporaryPerson(Call call) {
        String[] f = call.fields();
        String email = "";
        for (String value : f) {
            if (value.contains("@")) {
                email = value;
            }
        }
        if (!email.isEmpty() && user(call.data, email) != null) {
            return Json.object("status", "PRESENT");
        }
        JsonObject pending = new JsonObject();
        pending.add("fields", Json.tree(f));
        pending.addProperty("email", email);
        pending.addProperty("phone", f.length > 3 ? f[3] : "");
        pending.addProperty("code", String.format(Locale.US, "%04d", RANDOM.nextInt(10000)));
        list(state(call.data), "pendingUsers").add(pending);
        return Json.object("status", "OK");
    }

    /** The pending sign-up of email (tests read its code here). */
    static JsonObject pending(StubData data, String email) {
        for (JsonElement element : list(state(data), "pendingUsers")) {
            if (Json.string(element.getAsJsonObject(), "email", "").equalsIgnoreCase(email)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** P code|phone -> 1 when a pending sign-up has that code (and phone), else 0. */
    private static Object verifyTemporaryPerson(Call call) {
        for (JsonElement element : list(state(call.data), "pendingUsers")) {
            JsonObject pending = element.getAsJsonObject();
            if (Json.string(pending, "code", "").equals(call.field(0))
                    && (call.field(1).isEmpty() || Json.string(pending, "phone", "").equals(call.field(1))
                    || Json.string(pending, "email", "").equalsIgnoreCase(call.field(1)))) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * P code|birthday|0|email|email|password|… -> the new user. The pending sign-up named by the
     * code (or the email) gives the names and phone.
     */
    private static Object addUser(Call call) throws Refusal {
        String[] f = call.fields();
        String email = f.length > 3 ? f[3] : "";
        if (!email.contains("@")) {
            for (String value : f) {
                if (value.contains("@")) {
                    email = value;
                }
            }
        }
        if (user(call.data, email) != null) {
            throw new Refusal("User already exists");
        }
        JsonObject pending = null;
        for (JsonElement element : list(state(call.data), "pendingUsers")) {
            JsonObject candidate = element.getAsJsonObject();
            if (Json.string(candidate, "code", "").equals(call.field(0))
                    || Json.string(candidate, "email", "").equalsIgnoreCase(email)) {
                pending = candidate;
            }
        }
        if (pending == null) {
            throw new Refusal("No sign-up for this code");
        }
        JsonArray p = pending.getAsJsonArray("fields");
        JsonArray users = call.data.array("users.json");
        long id = 1;
        for (JsonElement element : users) {
            id = Math.max(id, Json.number(element.getAsJsonObject(), "personId", 0) + 1);
        }
        JsonObject user = Json.object(
                "personId", id, "email", email, "password", f.length > 5 ? f[5] : "",
                "fidelityCode", String.format(Locale.US, "FID%04d", id),
                "name", at(p, 0), "firstName", at(p, 1), "civility", at(p, 6),
                "phoneCode", "+237", "phoneNumber", Json.string(pending, "phone", ""),
                "cniCode", at(p, 5), "birthDate", call.field(1), "country", 120, "pushToken", "",
                "passengers", new JsonArray());
        users.add(user);
        list(state(call.data), "pendingUsers").remove(pending);
        return Json.object("personId", id);
    }

    private static String at(JsonArray array, int index) {
        return index < array.size() ? array.get(index).getAsString() : "";
    }

    /** P travellerCode -> [person] or [] when no user or passenger has that code. */
    private static Object byTravelCode(Call call) {
        JsonArray found = new JsonArray();
        String code = call.field(0);
        for (JsonElement element : call.data.array("users.json")) {
            JsonObject user = element.getAsJsonObject();
            if (Json.string(user, "fidelityCode", "").equalsIgnoreCase(code)) {
                found.add(Json.object("pednai", user.get("birthDate"), "pepays", user.get("country"),
                        "pecivi", user.get("civility"), "penomf", user.get("name"), "pepayl", "CAMEROUN",
                        "peccni", user.get("cniCode"), "petele", user.get("phoneNumber"),
                        "pectel", user.get("phoneCode"), "pemail", user.get("email"), "peivip", 0,
                        "penomp", user.get("firstName")));
            }
        }
        return found;
    }

    /** {email, phone} -> {code} (the reset code, also kept for resetPassword) or 0 for no such user. */
    private static Object verifyUser(Call call) throws Refusal {
        JsonObject user = user(call.data, Json.string(call.json(), "email", ""));
        if (user == null) {
            return 0;
        }
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        user.addProperty("resetCode", code);
        return Json.object("code", code);
    }

    /** P ""|email|""|""|newPassword -> 1 when changed (after verifyUserInformations), else 0. */
    private static Object resetPassword(Call call) {
        JsonObject user = user(call.data, call.field(1));
        if (user == null || !user.has("resetCode") || call.field(4).isEmpty()) {
            return 0;
        }
        user.remove("resetCode");
        user.addProperty("password", call.field(4));
        return 1;
    }

    /** Profile (both passwords empty) or password change -> "ok". */
    private static Object updateUser(Call call) throws Refusal {
        JsonObject body = call.json();
        JsonObject user = user(call.data, Json.string(body, "pseudoUser", ""));
        if (user == null) {
            throw new Refusal("Unknown user");
        }
        String oldPassword = Json.string(body, "oldPassword", "");
        String password = Json.string(body, "password", "");
        if (!password.isEmpty() || !oldPassword.isEmpty()) {
            if (!Json.string(user, "password", "").equals(oldPassword)) {
                throw new Refusal("Wrong password");
            }
            user.addProperty("password", password);
        }
        for (String key : new String[]{"name", "firstName", "phoneCode", "phoneNumber"}) {
            String value = Json.string(body, key, "");
            if (!value.isEmpty()) {
                user.addProperty(key, value);
            }
        }
        return "ok";
    }

    /** {pseudo, equipmentId, log, type, applicationCode} -> "ok"; the logs are kept in memory. */
    private static Object insertLog(Call call) throws Refusal {
        JsonObject body = call.json();
        if (Json.string(body, "log", "").isEmpty()) {
            throw new Refusal("Empty log");
        }
        body.addProperty("receivedAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        list(state(call.data), "logs").add(body);
        return "ok";
    }

    /** {reciverID, diviceID} -> the stored record (the app reads a JSON object); kept in memory. */
    private static Object updateDeviceToken(Call call) throws Refusal {
        JsonObject record = call.json();
        list(state(call.data), "deviceTokens").add(record);
        return record;
    }

    /** {personId} -> the person's promo codes. */
    private static Object promoCodes(Call call) throws Refusal {
        long personId = Json.number(call.json(), "personId", -1);
        JsonArray codes = new JsonArray();
        for (JsonElement element : call.data.array("promotions.json")) {
            JsonObject promo = element.getAsJsonObject();
            if (Json.number(promo, "personId", -2) == personId) {
                JsonObject copy = promo.deepCopy();
                copy.remove("personId");
                codes.add(copy);
            }
        }
        return codes;
    }

    /** R code -> the amount of an active promo code, 0 for unknown or expired ones. */
    private static Object promoAmount(Call call) {
        return promoAmount(call.data, call.body.trim());
    }

    /** The amount of active promo code code, 0 for unknown or expired ones. */
    static int promoAmount(StubData data, String code) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (JsonElement element : data.array("promotions.json")) {
            JsonObject promo = element.getAsJsonObject();
            if (Json.string(promo, "code", "").equalsIgnoreCase(code)
                    && "A".equals(Json.string(promo, "status", ""))
                    && Json.string(promo, "beginDate", "").compareTo(today) <= 0
                    && Json.string(promo, "endDate", "").compareTo(today) >= 0) {
                return (int) Json.number(promo, "amount", 0);
            }
        }
        return 0;
    }
}
