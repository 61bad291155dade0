/*
 * Immutable pair of HTTP status and decoded body text, created by execute and checked by unwrap; a
 * 4xx or 5xx reply still arrives here with its error body, or with an empty string.
 */
package network.rest.client;

/**
 * Raw reply of a synchronous {@link RestClient.Request#execute()}: the HTTP status and the body
 * as the server sent it (the envelope is not unwrapped).
 */
public class NetworkResponse {
    private final int statusCode;
    private final String body;

    public NetworkResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "NetworkResponse{statusCode=" + statusCode + ", body=" + body + "}";
    }
}
