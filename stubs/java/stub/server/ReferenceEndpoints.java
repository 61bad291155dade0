// Stand-in: part of the local server that replaces the app's remote service in tests and runs.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Reference data: stations, value lists (CIVILITE, CLASSETARIF), bus agencies and the current
 * application version. Train services read the train files, bus ones (under MYTRAVEL) the bus files.
 */
final class ReferenceEndpoints {
    private ReferenceEndpoints() {
    }

    static void register(StubServer server) {
        server.train("getStationListFrontOffice", call -> Json.copy(call.data.array("train_stations.json")));
        server.bus("getStationListFrontOffice", call -> Json.copy(call.data.array("bus_stations.json")));
        server.train("getListValue", ReferenceEndpoints::listValue);
        server.bus("getListValue", ReferenceEndpoints::listValue);
        server.bus("getAllAgency", call -> Json.copy(call.data.array("agencies.json")));
        server.train("getCurrentVersionInformation", ReferenceEndpoints::currentVersion);
    }

    /** Body: the list name (raw text) -> [{code, value}]; an unknown list is refused. */
    private static Object listValue(Call call) throws Refusal {
        JsonObject lists = call.data.object("value_lists.json")
                .getAsJsonObject(call.side == Call.Side.TRAIN ? "train" : "bus");
        String name = call.body.trim();
        JsonArray list = lists.getAsJsonArray(name);
        if (list == null) {
            throw new Refusal("Unknown value list " + name);
        }
        return Json.copy(list);
    }

    /** Body {"applicationCode"} -> {"result": {"version": n}}. */
    private static Object currentVersion(Call call) throws Refusal {
        String application = Json.string(call.json(), "applicationCode", "");
        JsonObject versions = call.data.object("versions.json");
        if (!versions.has(application)) {
            throw new Refusal("Unknown application " + application);
        }
        return Json.object("result", versions.get(application).deepCopy());
    }
}
