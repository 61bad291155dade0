// Stand-in for Fast Android Networking (com.androidnetworking), which is not served from Maven Central.
package com.androidnetworking.error;

import okhttp3.Response;

/**
 * Failure of a request. errorCode is the HTTP status when the server answered with an error
 * status, 0 when it could not be reached or its reply could not be read.
 */
public class ANError extends Exception {
    public static final String CONNECTION_ERROR = "connectionError";
    public static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";
    public static final String PARSE_ERROR = "parseError";

    private String errorBody;
    private int errorCode = 0;
    private String errorDetail;
    private transient Response response;

    public ANError() {
    }

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }

    public ANError(Response response) {
        this.response = response;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public Response getResponse() {
        return response;
    }
}
