// Stand-in: part of the local server that replaces the app's remote service in tests and runs.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** One request to the server stand-in: which service, for which agency, with which body. */
public class Call {
    /** The positional separator of the app's "old" bodies: a|#b|#c. */
    public static final String SEPARATOR = "|#";

    public final Side side;
    /** Bus agency segment of the path (e.g. "MYTRAVEL"); "" for train calls. */
    public final String agency;
    public final String service;
    public final String body;
    public final StubData data;

    Call(Side side, String agency, String service, String body, StubData data) {
        this.side = side;
        this.agency = agency;
        this.service = service;
        this.body = body == null ? "" : body;
        this.data = data;
    }

    /** The body as positional values ("a|#b|#c"); an empty body gives no values. */
    public String[] fields() {
        if (body.isEmpty()) {
            return new String[0];
        }
        return body.split(java.util.regex.Pattern.quote(SEPARATOR), -1);
    }

    public String field(int index) {
        String[] fields = fields();
        return index < fields.length ? fields[index] : "";
    }

    public JsonObject json() throws Refusal {
        JsonElement element = parse();
        if (!element.isJsonObject()) {
            throw new Refusal("JSON object expected");
        }
        return element.getAsJsonObject();
    }

    public JsonArray jsonArray() throws Refusal {
        JsonElement element = parse();
        if (!element.isJsonArray()) {
            throw new Refusal("JSON array expected");
        }
        return element.getAsJsonArray();
    }

    private JsonElement parse() throws Refusal {
        try {
            return Json.parse(body);
        } catch (RuntimeException e) {
            throw new Refusal("Malformed JSON body");
        }
    }

    /** The body decoded from Base64 (the bodies the app posts with Fast Android Networking). */
    public JsonElement base64Json() throws Refusal {
        try {
            byte[] bytes = java.util.Base64.getMimeDecoder().decode(body.trim());
            return Json.parse(new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new Refusal("Malformed Base64 body");
        }
    }

    public enum Side {TRAIN, BUS}
}
