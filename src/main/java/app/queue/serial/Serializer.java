/*
 * Converts a value to and from a string, reporting failures as IOException.
 */
package app.queue.serial;

import java.io.IOException;

public interface Serializer<T> {

  T deserialize(String text) throws IOException;

  String serialize (T task)  throws IOException;

}
