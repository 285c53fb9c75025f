// Stand-in for the general utility library's set of pairs (not served by any registry).
package ca.mcgill.cs.swevo.util;

import java.util.LinkedHashSet;

/**
 * A set of pairs, in the order they were added.
 */
public class LRTupleSet<T> extends LinkedHashSet<LRTuple<T>> {

  private static final long serialVersionUID = 1L;

  public int getSize() {
    return size();
  }
}
