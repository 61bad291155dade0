/*
 * Keeps entries in insertion order and drops the oldest one whenever a put pushes the size past
 * maxSize.
 */
package cm.adwa.kiwoti.component;

import java.util.LinkedHashMap;
import java.util.Map;

public class BoundedLinkedMap<K, V> extends LinkedHashMap<K, V> {

  private int maxSize;

  public BoundedLinkedMap(int maxSizeMap) {
    maxSize = maxSizeMap;
  }

  @Override protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
    return size() > maxSize;
  }
}
