// Stand-in: part of the local server that replaces the app's remote service in tests and runs.
package stub.server;

/** Thrown by an endpoint to answer {"error":true,"value":message}. */
public class Refusal extends Exception {
    public Refusal(String message) {
        super(message);
    }
}
