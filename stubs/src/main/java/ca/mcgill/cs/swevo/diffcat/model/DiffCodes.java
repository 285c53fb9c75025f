// Plain stand-in for the differ's groups of change operations; the differ itself is not rebuilt.
package ca.mcgill.cs.swevo.diffcat.model;

import ca.mcgill.cs.swevo.diffcat.util.filter.IsChangeOperationFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters for the groups of change operations that the analyses use.
 */
public class DiffCodes {

  public static final IsChangeOperationFilter NON_ESSENTIAL_DIFF = new IsChangeOperationFilter(new String[] {
      "AFFECTED_ONLY_BY_RENAMES", "ATTRIBUTE_TYPE_RENAME_UPDATE", "ATTRIBUTE_TYPE_TRIVIAL_UPDATE",
      "LOCAL_VARIABLE_EXTRACTION_INSERT", "PARAMETER_NAME_UPDATE", "PARAMETER_TYPE_RENAME_UPDATE",
      "PARAMETER_TYPE_TRIVIAL_UPDATE", "RETURN_TYPE_RENAME_UPDATE", "RETURN_TYPE_TRIVIAL_UPDATE",
      "THROWN_EXCEPTION_RENAME_UPDATE", "THROWN_EXCEPTION_TRIVIAL_UPDATE", "TRIVIAL_METHOD_INVOCATION_DELETE",
      "TRIVIAL_METHOD_INVOCATION_INSERT", "TRIVIAL_RETURN_STATEMENT_DELETE", "TRIVIAL_THIS_EXPRESSION_INSERT",
      "VARIABLE_NAME_UPDATE", "VARIABLE_DECLARED_TYPE_RENAME_UPDATE", "VARIABLE_DECLARED_TYPE_TRIVIAL_UPDATE" });

  public static final IsChangeOperationFilter ESSENTIAL_DIFF = new IsChangeOperationFilter(essentialOps());

  public static final IsChangeOperationFilter METHOD_BODY_DIFF = new IsChangeOperationFilter(new String[] {
      "STATEMENT_INSERT", "STATEMENT_DELETE", "STATEMENT_UPDATE", "STATEMENT_MOVE", "AFFECTED_ONLY_BY_RENAMES",
      "LOCAL_VARIABLE_EXTRACTION_INSERT", "TRIVIAL_METHOD_INVOCATION_DELETE", "TRIVIAL_METHOD_INVOCATION_INSERT",
      "TRIVIAL_RETURN_STATEMENT_DELETE", "TRIVIAL_THIS_EXPRESSION_INSERT", "VARIABLE_NAME_UPDATE",
      "VARIABLE_DECLARED_TYPE_RENAME_UPDATE", "VARIABLE_DECLARED_TYPE_TRIVIAL_UPDATE", "VARIABLE_DECLARED_TYPE_UPDATE",
      "VARIABLE_INITIALIZE_DELETE", "VARIABLE_INITIALIZE_INSERT", "VARIABLE_INITIALIZE_UPDATE" });

  public static final IsChangeOperationFilter METHOD_SIGNATURE_DIFF = new IsChangeOperationFilter(new String[] {
      "METHOD_NAME_UPDATE", "PARAMETER_NAME_UPDATE", "PARAMETER_TYPE_RENAME_UPDATE", "PARAMETER_TYPE_TRIVIAL_UPDATE",
      "RETURN_TYPE_RENAME_UPDATE", "RETURN_TYPE_TRIVIAL_UPDATE", "THROWN_EXCEPTION_RENAME_UPDATE",
      "THROWN_EXCEPTION_TRIVIAL_UPDATE" });

  public static final IsChangeOperationFilter METHOD_SIG_REFACTOR_DIFF = new IsChangeOperationFilter(new String[] {
      "METHOD_NAME_UPDATE", "PARAMETER_TYPE_RENAME_UPDATE", "PARAMETER_TYPE_TRIVIAL_UPDATE" });

  public static final IsChangeOperationFilter CLASS_SIGNATURE_DIFF = new IsChangeOperationFilter("CLASS_NAME_UPDATE");

  public static final IsChangeOperationFilter FIELD_LEVEL_DIFF = new IsChangeOperationFilter(new String[] {
      "ATTRIBUTE_NAME_UPDATE", "ATTRIBUTE_TYPE_RENAME_UPDATE", "ATTRIBUTE_TYPE_TRIVIAL_UPDATE" });

  public static final IsChangeOperationFilter ELEMENT_LEVEL_DIFF = new IsChangeOperationFilter(new String[] {
      "METHOD_INSERT", "METHOD_DELETE", "ATTRIBUTE_INSERT", "ATTRIBUTE_DELETE" });

  public static final IsChangeOperationFilter CLASS_INS_DEL_DIFF = new IsChangeOperationFilter(new String[] {
      "CLASS_INSERT", "CLASS_DELETE" });

  /**
   * Every operation that is not non-essential.
   */
  private static String[] essentialOps() {
    List<String> ops = new ArrayList<String>();
    for (ChangeOperation op : ChangeOperation.values()) {
      if (!NON_ESSENTIAL_DIFF.getOps().contains(op.name())) {
        ops.add(op.name());
      }
    }
    return ops.toArray(new String[ops.size()]);
  }
}
