package veltefen;

import ca.mcgill.cs.swevo.diffcat.model.ChangeOperation;
import ca.mcgill.cs.swevo.diffcat.model.DiffCatResult;
import ca.mcgill.cs.swevo.diffcat.util.filter.IsChangeOperationFilter;
import ca.mcgill.cs.swevo.util.CollectionUtil;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
* Finds statistics about the number of certain diff types from
* DiffCat.
*/
public class DiffTypeCounter {

  /**
   * Builds one single-type filter per CHANGE_TYPES entry, in array order. That order fixes the
   * column order of the header and of every data row. CHANGE_TYPES and filters are initialized
   * before this body runs, even though they are declared below it.
   */
  public DiffTypeCounter() {
    for (String changeType : CHANGE_TYPES) {
      filters.add(new IsChangeOperationFilter(changeType));
    }
  }

  /**
   * This is the subset of DiffCat diff types that we're interested in counting for.
   */
  private final String[] CHANGE_TYPES = { ChangeOperation.AFFECTED_ONLY_BY_RENAMES.name(),
      ChangeOperation.ATTRIBUTE_NAME_UPDATE.name(), ChangeOperation.ATTRIBUTE_TYPE_TRIVIAL_UPDATE.name(),
      ChangeOperation.ATTRIBUTE_TYPE_RENAME_UPDATE.name(), ChangeOperation.CLASS_NAME_UPDATE.name(),
      ChangeOperation.LOCAL_VARIABLE_EXTRACTION_INSERT.name(), ChangeOperation.METHOD_NAME_UPDATE.name(),
      ChangeOperation.PARAMETER_NAME_UPDATE.name(), ChangeOperation.PARAMETER_TYPE_RENAME_UPDATE.name(),
      ChangeOperation.PARAMETER_TYPE_TRIVIAL_UPDATE.name(), ChangeOperation.RETURN_TYPE_RENAME_UPDATE.name(),
      ChangeOperation.RETURN_TYPE_TRIVIAL_UPDATE.name(), ChangeOperation.THROWN_EXCEPTION_RENAME_UPDATE.name(),
      ChangeOperation.THROWN_EXCEPTION_TRIVIAL_UPDATE.name(), ChangeOperation.TRIVIAL_METHOD_INVOCATION_DELETE.name(),
      ChangeOperation.TRIVIAL_METHOD_INVOCATION_INSERT.name(), ChangeOperation.TRIVIAL_RETURN_STATEMENT_DELETE.name(),
      ChangeOperation.TRIVIAL_THIS_EXPRESSION_INSERT.name(), ChangeOperation.VARIABLE_NAME_UPDATE.name(),
      ChangeOperation.VARIABLE_DECLARED_TYPE_RENAME_UPDATE.name(),
      ChangeOperation.VARIABLE_DECLARED_TYPE_TRIVIAL_UPDATE.name() };

  private final List<IsChangeOperationFilter> filters = new LinkedList<IsChangeOperationFilter>();

  /**
   * Writes the header row: "id" followed by each filter's change type name, comma-separated, in
   * the same column order as the rows from the other record method.
   */
  public void record(PrintWriter pw) {
    pw.print("id");
    for (IsChangeOperationFilter filter : filters) {
      pw.print(",");
      pw.print(CollectionUtil.getFirst(filter.getOps()));
    }
    pw.println();
  }

  /**
   * Given a set of results from parse-differ, this method will print the counts for all the diff
   * types
   * of interest (see {@link #CHANGE_TYPES}) as one comma-separated line that starts with the id.
   * 
   * @param results a set of diffs outputted from parse differ
   */
  public void record(int id, Collection<DiffCatResult> results, PrintWriter pw) {
    pw.print(id);

    Collection<DiffCatResult> retained;
    for (IsChangeOperationFilter filter : filters) {
      // Each column is counted independently over the whole collection, so an empty collection
      // yields a row of zeros.
      retained = CollectionUtil.filterAndCopy(results, filter);
      pw.print(",");
      pw.print(retained.size());
    }
    pw.println();
  }
}
