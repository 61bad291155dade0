/*
 * Holds the failure category of a REST request next to the usual message and cause, and maps that
 * category to a string resource the user can be shown.
 */
package network.rest.client;

import cm.adwa.kiwoti.R;

/**
 * Failure of a request. {@link #getType()} tells what went wrong and {@link #getMessageRes()}
 * gives a string resource to show the user.
 */
public class ApiError extends Exception {

    public enum ErrorType {
        /** The server could not be reached (no network, refused, timed out). */
        CONNECTION_ERROR,
        /** The server answered with an HTTP status other than 2xx. */
        SERVER_ERROR,
        /** The reply was not the expected {"error":…, "value":…} envelope. */
        PARSE_ERROR,
        /** The server answered {"error":true, …}. */
        RETURN_FALSE_ERROR
    }

    private final ErrorType type;

    public ApiError(ErrorType type, String message, Throwable cause) {
        // The message and cause go to Exception unchanged, and the cause may be null, as unwrap
        // passes for status and envelope failures.
        super(message, cause);
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }

    public int getMessageRes() {
        switch (type) {
            case CONNECTION_ERROR:
                return R.string.network_error_connection;
            case SERVER_ERROR:
                return R.string.network_error_server;
            case PARSE_ERROR:
                return R.string.network_error_parse;
            // RETURN_FALSE_ERROR lands here, and so would any constant added to ErrorType without
            // a case of its own.
            default:
                return R.string.network_error_return_false;
        }
    }
}
