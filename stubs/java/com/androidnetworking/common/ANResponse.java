// Stand-in for Fast Android Networking (com.androidnetworking), which is not served from Maven Central.
package com.androidnetworking.common;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

/** Outcome of a synchronous request: a result, or an error. */
public class ANResponse<T> {
    private final T result;
    private final ANError error;
    private Response okHttpResponse;

    public ANResponse(T result) {
        this.result = result;
        this.error = null;
    }

    public ANResponse(ANError error) {
        this.result = null;
        this.error = error;
    }

    public static <T> ANResponse<T> success(T result) {
        return new ANResponse<>(result);
    }

    public static <T> ANResponse<T> failed(ANError error) {
        return new ANResponse<>(error);
    }

    public T getResult() {
        return result;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public ANError getError() {
        return error;
    }

    public void setOkHttpResponse(Response okHttpResponse) {
        this.okHttpResponse = okHttpResponse;
    }

    public Response getOkHttpResponse() {
        return okHttpResponse;
    }

    @Override
    public String toString() {
        return isSuccess() ? "ANResponse{result=" + result + "}" : "ANResponse{error=" + error + "}";
    }
}
