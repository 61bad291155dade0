// Stand-in: part of the local server that replaces the app's remote service in tests and runs.
package stub.server;

/**
 * One service of the server stand-in. The returned value becomes the "value" of the envelope
 * {"error":false,"value":…}; a {@link Refusal} gives {"error":true,"value":message}; a
 * {@link Raw} is sent as it is.
 */
public interface Endpoint {
    Object handle(Call call) throws Exception;
}
