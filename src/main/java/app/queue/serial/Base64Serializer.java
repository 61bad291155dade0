/*
 * Converts objects to and from text using Java object serialization wrapped in Base64 without line
 * breaks, so a task can be stored as a string.
 */
package app.queue.serial;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Base64Serializer<T> implements Serializer<T> {

  @Override
  public T deserialize(String text) throws IOException {
    try {
      final ByteArrayInputStream byteArrayInputStream =
          new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP));
      final ObjectInputStream objectInputStream =
          new ObjectInputStream(byteArrayInputStream);
      //noinspection unchecked
      return (T) objectInputStream.readObject();
    } catch (ClassNotFoundException e) {
      // A missing class is rethrown as IOException, so callers handle a single checked exception
      // type.
      e.printStackTrace();
      throw new IOException(e);
    }
  }

  @Override
  public String serialize(T task) throws IOException {
    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    final ObjectOutputStream taskOutputStream = new ObjectOutputStream(byteArrayOutputStream);
    taskOutputStream.writeObject(task);
    return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
  }
}
