// Plain stand-in for the differ's change-operation filter; the differ itself is not rebuilt.
package ca.mcgill.cs.swevo.diffcat.util.filter;

import ca.mcgill.cs.swevo.diffcat.model.DiffCatResult;
import ca.mcgill.cs.swevo.util.filter.IFilter;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Passes the results whose change operation is one of the given names.
 */
public class IsChangeOperationFilter implements IFilter<DiffCatResult> {

  private final Set<String> ops;

  public IsChangeOperationFilter(String op) {
    this(new String[] { op });
  }

  public IsChangeOperationFilter(String[] ops) {
    this.ops = new LinkedHashSet<String>(Arrays.asList(ops));
  }

  public Set<String> getOps() {
    return ops;
  }

  public boolean passesFilter(DiffCatResult result) {
    return ops.contains(result.getChangeOperation().name());
  }
}
