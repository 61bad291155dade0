/*
 * Turns a plain-text string into an encoded byte array.
 */
package app.encoding;

public interface Encoder {
  byte[] encode(String plainText);
}
