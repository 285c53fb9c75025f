// Plain stand-in for the differ's null filter; the differ itself is not rebuilt.
package ca.mcgill.cs.swevo.diffcat.util.filter;

import ca.mcgill.cs.swevo.diffcat.model.DiffCatResult;
import ca.mcgill.cs.swevo.util.filter.IFilter;

/**
 * Passes the results that are not null.
 */
public class NullElimFilter implements IFilter<DiffCatResult> {

  public boolean passesFilter(DiffCatResult result) {
    return result != null;
  }
}
