// Stand-in for the general utility library's multi-map (not served by any registry).
package ca.mcgill.cs.swevo.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Maps each key to the values added under it.
 */
public class CollectionMap<K, V> {

  private final Map<K, Collection<V>> map = new LinkedHashMap<K, Collection<V>>();

  public void add(K key, V value) {
    Collection<V> values = map.get(key);
    if (values == null) {
      values = new ArrayList<V>();
      map.put(key, values);
    }
    values.add(value);
  }

  /**
   * The values added under key, empty when none.
   */
  public Collection<V> get(K key) {
    Collection<V> values = map.get(key);
    return values == null ? Collections.<V> emptyList() : values;
  }

  public Set<K> keySet() {
    return map.keySet();
  }
}
