// Stand-in for the general utility library's collection helpers (not served by any registry).
package ca.mcgill.cs.swevo.util;

import ca.mcgill.cs.swevo.util.filter.IFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Filtering helpers over collections.
 */
public class CollectionUtil {

  /**
   * A new mutable collection of the elements that pass the filter.
   */
  public static <T> Collection<T> filterAndCopy(Collection<T> collection, IFilter<? super T> filter) {
    return ListUtil.filterAndCopy(new ArrayList<T>(collection), filter);
  }

  /**
   * The first element, or null when the collection is empty.
   */
  public static <T> T getFirst(Collection<T> collection) {
    Iterator<T> it = collection.iterator();
    return it.hasNext() ? it.next() : null;
  }

  public static <T> boolean contains(Collection<T> collection, IFilter<? super T> filter) {
    for (T t : collection) {
      if (filter.passesFilter(t)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Removes the elements that pass the filter from the collection and returns it.
   */
  public static <T> Collection<T> removeAll(Collection<T> collection, IFilter<? super T> filter) {
    Iterator<T> it = collection.iterator();
    while (it.hasNext()) {
      if (filter.passesFilter(it.next())) {
        it.remove();
      }
    }
    return collection;
  }
}
