// Stand-in for the general utility library's list helpers (not served by any registry).
package ca.mcgill.cs.swevo.util;

import ca.mcgill.cs.swevo.util.filter.IFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filtering helpers over lists.
 */
public class ListUtil {

  /**
   * A new list of the elements that pass the filter, in their order.
   */
  public static <T> List<T> filterAndCopy(List<T> list, IFilter<? super T> filter) {
    List<T> copy = new ArrayList<T>();
    for (T t : list) {
      if (filter.passesFilter(t)) {
        copy.add(t);
      }
    }
    return copy;
  }
}
