// Stand-in for the general utility library's set helpers (not served by any registry).
package ca.mcgill.cs.swevo.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helpers over sets.
 */
public class SetUtil {

  /**
   * One pair for every two distinct elements, the smaller on the left.
   */
  public static <T extends Comparable<? super T>> LRTupleSet<T> getOrderedPairs(Set<T> set) {
    List<T> sorted = new ArrayList<T>(set);
    Collections.sort(sorted);
    LRTupleSet<T> pairs = new LRTupleSet<T>();
    for (int i = 0; i < sorted.size(); i++) {
      for (int j = i + 1; j < sorted.size(); j++) {
        pairs.add(new LRTuple<T>(sorted.get(i), sorted.get(j)));
      }
    }
    return pairs;
  }

  /**
   * The elements that are in both collections.
   */
  public static <T> Set<T> intersection(Collection<T> a, Collection<T> b) {
    Set<T> both = new HashSet<T>(a);
    both.retainAll(new HashSet<T>(b));
    return both;
  }
}
