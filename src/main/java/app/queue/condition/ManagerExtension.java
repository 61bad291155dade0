/*
 * Single hook through which the manager hands an extension the ConnectivityListener it is to call.
 */
package app.queue.condition;

/**
 * A part plugged into a JobManager that reports events, such as connectivity, to its listener.
 */
public interface ManagerExtension {
    void setListener(ConnectivityListener listener);
}
