// Stand-in: part of the local server that replaces the app's remote service in tests and runs.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Train and bus search on the daily timetables train_trips.json and bus_trips.json. A search gives
 * [] when no outbound trip fits, else {A: outbound, R: return (only for travelType "1")}.
 */
final class SearchEndpoints {
    private SearchEndpoints() {
    }

    static void register(StubServer server) {
        server.train("searchTrainMobile", SearchEndpoints::searchTrain);
        server.bus("searchBus", SearchEndpoints::searchBus);
    }

    static String stationLabel(StubData data, String file, long code) {
        for (JsonElement element : data.array(file)) {
            if (Json.number(element.getAsJsonObject(), "gacode", -1) == code) {
                return Json.string(element.getAsJsonObject(), "galibc", "");
            }
        }
        return "";
    }

    /**
     * {travelType, travellerNumber, departureCode, arrivalCode, departureDate, arrivalDate,
     * classNumber} -> [] or {A:[{TRAIN, COACH}], R:[…]}; coaches of that class with enough free seats.
     */
    private static Object searchTrain(Call call) throws Refusal {
        JsonObject body = call.json();
        long from = Json.number(body, "departureCode", -1);
        long to = Json.number(body, "arrivalCode", -1);
        long travellers = Json.number(body, "travellerNumber", 1);
        String rank = Json.string(body, "classNumber", "");
        JsonArray outbound = trains(call.data, from, to, Json.string(body, "departureDate", ""), rank, travellers);
        if (outbound.size() == 0) {
            return new JsonArray();
        }
        JsonObject result = Json.object("A", outbound);
        if ("1".equals(Json.string(body, "travelType", "0"))) {
            result.add("R", trains(call.data, to, from, Json.string(body, "arrivalDate", ""), rank, travellers));
        }
        return result;
    }

    private static JsonArray trains(StubData data, long from, long to, String date, String rank, long travellers) {
        JsonArray found = new JsonArray();
        for (JsonElement element : data.array("train_trips.json")) {
            JsonObject trip = element.getAsJsonObject();
            if (Json.number(trip, "tpgadb", -1) != from || Json.number(trip, "tpgafn", -1) != to) {
                continue;
            }
            JsonArray coaches = new JsonArray();
            for (JsonElement c : trip.getAsJsonArray("coaches")) {
                JsonObject coach = c.getAsJsonObject();
                if ((rank.isEmpty() || String.valueOf(Json.number(coach, "rdclas", -1)).equals(rank))
                        && Json.number(coach, "libre", 0) >= travellers) {
                    coaches.add(coach.deepCopy());
                }
            }
            if (coaches.size() == 0) {
                continue;
            }
            JsonObject train = Json.object(
                    "tptyp1", trip.get("tptyp1"), "trdtra", date, "trctra", trip.get("trctra"),
                    "arrivalHour", trip.get("heurea"), "tpnabr", trip.get("tpnabr"), "heured", trip.get("heured"),
                    "trntra", trip.get("trntra"), "arrivalDate", date,
                    "arrivalLibelle", stationLabel(data, "train_stations.json", to),
                    "tpgadb", from, "heurea", trip.get("heurea"), "tpgafn", to,
                    "travelDuration", trip.get("travelDuration"),
                    "departureLibelle", stationLabel(data, "train_stations.json", from));
            found.add(Json.object("TRAIN", train, "COACH", coaches));
        }
        return found;
    }

    /**
     * {travelType, travellerNumber, departureCode, arrivalCode, departureDate, arrivalDate,
     * agencyCode (label or ""), classNumber} -> [] or {A:[agency with its buses], R:[…]}.
     */
    private static Object searchBus(Call call) throws Refusal {
        JsonObject body = call.json();
        long from = Json.number(body, "departureCode", -1);
        long to = Json.number(body, "arrivalCode", -1);
        long travellers = Json.number(body, "travellerNumber", 1);
        String agency = Json.string(body, "agencyCode", "");
        String rank = Json.string(body, "classNumber", "");
        JsonArray outbound = buses(call.data, from, to, Json.string(body, "departureDate", ""), agency, rank, travellers);
        if (outbound.size() == 0) {
            return new JsonArray();
        }
        JsonObject result = Json.object("A", outbound);
        if ("1".equals(Json.string(body, "travelType", "0"))) {
            result.add("R", buses(call.data, to, from, Json.string(body, "arrivalDate", ""), agency, rank, travellers));
        }
        return result;
    }

    private static JsonArray buses(StubData data, long from, long to, String date, String agency, String rank,
                                   long travellers) {
        JsonArray found = new JsonArray();
        for (JsonElement element : data.array("bus_trips.json")) {
            JsonObject trip = element.getAsJsonObject();
            if (Json.number(trip, "tpgadb", -1) != from || Json.number(trip, "tpgafn", -1) != to
                    || (!agency.isEmpty() && !agency.equals(Json.string(trip, "solibc", "")))) {
                continue;
            }
            JsonArray buses = new JsonArray();
            for (JsonElement b : trip.getAsJsonArray("bus")) {
                JsonObject bus = b.getAsJsonObject();
                if ((rank.isEmpty() || rank.equals(Json.string(bus, "idclas", ""))
                        || rank.equalsIgnoreCase(Json.string(bus, "rdclas", "")))
                        && Json.number(bus, "trnbpl", 0) >= travellers) {
                    buses.add(bus.deepCopy());
                }
            }
            if (buses.size() == 0) {
                continue;
            }
            found.add(Json.object("bus", buses,
                    "galibd", stationLabel(data, "bus_stations.json", from),
                    "galiba", stationLabel(data, "bus_stations.json", to),
                    "socode", trip.get("socode"), "solibc", trip.get("solibc"),
                    "tpgadb", String.valueOf(from), "tpgafn", String.valueOf(to), "trdtra", date));
        }
        return found;
    }
}
