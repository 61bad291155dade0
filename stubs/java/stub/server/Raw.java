// Stand-in: part of the local server that replaces the app's remote service in tests and runs.
package stub.server;

/** A reply sent without the envelope (the payment services and file downloads use these). */
public class Raw {
    final int status;
    final String contentType;
    final byte[] body;

    public Raw(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Raw json(Object json) {
        return new Raw(200, "application/json; charset=utf-8",
                Json.GSON.toJson(json).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
