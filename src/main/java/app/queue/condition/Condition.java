/*
 * A requirement a task waits for before it may run; it must be serializable.
 */
package app.queue.condition;

import java.io.Serializable;

public interface Condition extends Serializable {
  boolean isMet();
}
