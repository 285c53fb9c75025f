// Stand-in for the general utility library's map helpers (not served by any registry).
package ca.mcgill.cs.swevo.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Helpers over maps.
 */
public class MapUtil {

  /**
   * The map's keys in ascending order.
   */
  public static <K extends Comparable<? super K>, V> List<K> getKeysSorted(Map<K, V> map) {
    List<K> keys = new ArrayList<K>(map.keySet());
    Collections.sort(keys);
    return keys;
  }
}
