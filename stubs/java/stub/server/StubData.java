// Stand-in: part of the local server that replaces the app's remote service in tests and runs.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The server stand-in's data: small JSON files under stubs/server/data (or the folder named by the
 * system property "kiwoti.server.data"), read once and then kept in memory, where the services
 * change them (flags, sales, users…). {@link #reset()} goes back to the files.
 */
public class StubData {
    public static final String DATA_PROPERTY = "kiwoti.server.data";
    private static final String DATA_PATH = "stubs/server/data";

    private final File dir;
    private final Map<String, JsonElement> loaded = new HashMap<>();

    public StubData(File dir) {
        this.dir = dir;
    }

    /** The data folder: the property if set, else stubs/server/data found from the working folder up. */
    public static File locate() {
        String configured = System.getProperty(DATA_PROPERTY);
        if (configured != null && !configured.isEmpty()) {
            return new File(configured);
        }
        for (File at = new File(System.getProperty("user.dir")).getAbsoluteFile(); at != null; at = at.getParentFile()) {
            File candidate = new File(at, DATA_PATH);
            if (candidate.isDirectory()) {
                return candidate;
            }
        }
        throw new IllegalStateException("No " + DATA_PATH + " folder above " + System.getProperty("user.dir")
                + "; set -D" + DATA_PROPERTY);
    }

    public File dir() {
        return dir;
    }

    /** The content of data file name (e.g. "stations.json"), read on first use. */
    public synchronized JsonElement get(String name) {
        JsonElement element = loaded.get(name);
        if (element == null) {
            try {
                String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
                element = Json.parse(text);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read server data " + name, e);
            }
            loaded.put(name, element);
        }
        return element;
    }

    public JsonObject object(String name) {
        return get(name).getAsJsonObject();
    }

    public JsonArray array(String name) {
        return get(name).getAsJsonArray();
    }

    /** Drops every change made since the files were read. */
    public synchronized void reset() {
        loaded.clear();
    }
}
