/*
 * Encodes a string's default-charset bytes as Base64 with no line breaks.
 */
package app.encoding;

import android.util.Base64;

public class Base64Encoder implements Encoder {

  @Override
  public byte[] encode(String s) {
    return Base64.encode(s.getBytes(), Base64.NO_WRAP);
  }
}
