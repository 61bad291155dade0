/*
 * Result sink for enqueue, which posts one of these two calls to the main looper for each request.
 */
package network.rest.client;

/**
 * Receives the outcome of {@link RestClient.Request#enqueue(ResponseCallback)} on the main thread.
 * T is what the reply's "value" holds: JSONObject, JSONArray, Integer or String; an Object
 * callback gets whichever of these the server sent.
 */
public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onError(ApiError error);
}
