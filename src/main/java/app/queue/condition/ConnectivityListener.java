/*
 * Callback invoked when a network connection becomes available.
 */
package app.queue.condition;

public interface ConnectivityListener {
  void onConnected();
}
