package veltefen;

import ca.mcgill.cs.swevo.diffcat.model.ChangeOperation;
import ca.mcgill.cs.swevo.diffcat.model.DiffCatResult;
import ca.mcgill.cs.swevo.diffcat.model.DiffCodes;
import ca.mcgill.cs.swevo.diffcat.util.ast.ASTUtil;
import ca.mcgill.cs.swevo.diffcat.util.filter.IsChangeOperationFilter;
import ca.mcgill.cs.swevo.diffcat.util.filter.NullElimFilter;
import ca.mcgill.cs.swevo.util.CollectionUtil;
import ca.mcgill.cs.swevo.util.LCRTuple;
import ca.mcgill.cs.swevo.util.LRTuple;
import ca.mcgill.cs.swevo.util.filter.IFilter;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;

/**
 * Logic to compute LOC metrics.
 */
public class LocCalculator {
  /**
   * Given a lits of diffs, this method will return a tuple in the form (LOCdeleted, LOCupdated,
   * LOCinserted).
   * 
   * @param diffs the lst that we are computing for
   * @return tuple that consists of the different components of LOC (delete, update, insertion)
   */
  public static LCRTuple<Integer> computeFileLocMetrics(Collection<DiffCatResult> diffs) {
    // Result order is (deleted, updated, inserted), which is the "- ~ +" column in the LOC file.
    int deleted = 0, updated = 0, inserted = 0;
    Collection<DiffCatResult> toFilter = CollectionUtil.filterAndCopy(diffs, new NullElimFilter());

    /*
     * NOTE: there is no need to filter by removing certain diffs, because no matter what the
     * following call
     * returns (the number of updates) there will never be incremental changes in this number.
     * For example, if we had 10 updated methods and one of the updates could be ignored, because
     * we do
     * not care about it, an therefore we delete that update, we will still have 10 ( 9 methods
     * which
     * actually have updates, and 1 which does not, but one that we do not care about eitehr way).
     * The same logic applies to removal of non-essentials and ignore cases.
     */
    updated += getLocUpdates(toFilter, DiffCodes.CLASS_SIGNATURE_DIFF);
    // Each of these counts one updated line per distinct left parent, however many diffs hit it.
    // For example, three field diffs on the same FieldDeclaration add 1.
    updated += getLocUpdates(toFilter, DiffCodes.FIELD_LEVEL_DIFF);
    updated += getLocUpdates(toFilter, DiffCodes.METHOD_SIGNATURE_DIFF);

    // calculate raw changes, they are added to all the changes defined above
    LRTuple<Integer> info = getRawChunkInserts(toFilter);
    deleted += info.getLeft();
    inserted += info.getRight();

    // finally, calculate the metrics for methods (this part is not as easy as the ones above since
    // there can be
    // deleted/inserted and updated metrics you know)
    LCRTuple<Integer> hunks = getHunkMetrics(toFilter);
    deleted += hunks.getLeft();
    updated += hunks.getCenter();
    inserted += hunks.getRight();

    return new LCRTuple<Integer>(deleted, updated, inserted);
  }

  /**
   * A HashSet, so duplicate parents collapse, and diffs with a null left parent together add at
   * most 1.
   */
  private static int getLocUpdates(Collection<DiffCatResult> diffs, IFilter<DiffCatResult> filter) {
    Set<ASTNode> leftParents = new HashSet<ASTNode>();
    for (DiffCatResult diff : diffs) {
      if (filter.passesFilter(diff))
        leftParents.add(diff.getLeftParent());
    }
    return leftParents.size();
  }

  private static LRTuple<Integer> getRawChunkInserts(Collection<DiffCatResult> diffs) {
    int locDeleted = 0, locAdded = 0;
    // first all the raw loc
    for (DiffCatResult diff : diffs) {
      // Only method, field and type declarations have a size; any other node counts 0 lines. A
      // diff that is both a delete and an insert counts on both sides.
      if (DiffCodes.ELEMENT_LEVEL_DIFF.passesFilter(diff) || DiffCodes.CLASS_INS_DEL_DIFF.passesFilter(diff)) {
        if (diff.isDelete())
          locDeleted += getNumLines(diff.getNodeFrom());
        if (diff.isInsert())
          locAdded += getNumLines(diff.getNodeTo());
      }
    }

    return new LRTuple<Integer>(locDeleted, locAdded);
  }

  private static LCRTuple<Integer> getHunkMetrics(Collection<DiffCatResult> diffs) {
    int locDeleted = 0, locUpdated = 0, locAdded = 0;

    // very simple doesnt matter where the diff came from, if it falls in the category of hunks, we
    // know that its loc!
    diffs = CollectionUtil.filterAndCopy(diffs, DiffCodes.METHOD_BODY_DIFF);

    // first do all the var decl statements
    // conversion from delete and addition into update
    Set<ASTNode> varDeclStatements = new HashSet<ASTNode>();
    // Variable declaration diffs are grouped by their enclosing VariableDeclarationStatement. Each
    // statement then counts once as updated, rather than once per diff.
    Collection<DiffCatResult> varDeclDiffs =
        CollectionUtil.filterAndCopy(diffs, new VarDeclStmtFilter());
    for (DiffCatResult diff : varDeclDiffs) {
      // A diff skipped here still leaves via the removeAll below, so it adds nothing to any count.
      if (diff.getNodeTo() == null) {
        continue;
      }
      ASTNode parent = ASTUtil.getParentWithType(ASTNode.VARIABLE_DECLARATION_STATEMENT, diff
          .getNodeTo());
      if (parent == null) {
        continue;
      }

      varDeclStatements.add(parent);
    }

    // we add in the entire size of the statement since this is an update
    for (ASTNode varDecl : varDeclStatements) {
      // Lines are counted on the node's toString output, which follows the AST printer's layout,
      // not the original source text.
      locUpdated += getNumLines(varDecl.toString());
    }

    // remove all those already processed
    diffs.removeAll(varDeclDiffs);

    // now all the changes
    for (DiffCatResult diff : diffs) {
      // The operation checks are independent, so a diff flagged as more than one kind is counted
      // for each. A null node (e.g. an "else") counts as one line.
      if (diff.isDelete()) {
        if (diff.getNodeFrom() == null) {
          // we have something like an "else" statement
          locDeleted++;
        } else {
          locDeleted += getNumLines(diff.getNodeFrom().toString());
        }
      }

      if (diff.isInsert()) {
        if (diff.getNodeTo() == null) {
          // we have something like an "else" statement
          locAdded++;
        } else {
          locAdded += getNumLines(diff.getNodeTo().toString());
        }
      }

      // moves count as a deletion plus an insertion
      if (diff.isMove()) {
        // A missing node on either side counts as one line.
        locDeleted += (diff.getNodeFrom() != null) ? getNumLines(diff.getNodeFrom().toString()) : 1;
        locAdded += (diff.getNodeTo() != null) ? getNumLines(diff.getNodeTo().toString()) : 1;
      }

      if (diff.isUpate()) {
        locUpdated += (diff.getNodeTo() != null) ? getNumLines(diff.getNodeTo().toString()) : 1;
      }
    }

    return new LCRTuple<Integer>(locDeleted, locUpdated, locAdded);
  }

  private static class VarDeclStmtFilter extends IsChangeOperationFilter {
    /**
     * Matches the change operations that affect variable declaration statements.
     */
    @SuppressWarnings("nls")
    public VarDeclStmtFilter() {
      super(new String[] { ChangeOperation.VARIABLE_DECLARED_TYPE_UPDATE.name(),
          ChangeOperation.VARIABLE_DECLARED_TYPE_TRIVIAL_UPDATE.name(), ChangeOperation.VARIABLE_INITIALIZE_DELETE.name(),
          ChangeOperation.VARIABLE_INITIALIZE_INSERT.name(), ChangeOperation.VARIABLE_INITIALIZE_UPDATE.name(),
          ChangeOperation.VARIABLE_NAME_UPDATE.name() });
    }
  }

  @SuppressWarnings("nls")
  private static int getNumLines(ASTNode node) {
    if (node instanceof MethodDeclaration)
      return getNumLines((MethodDeclaration) node);
    else if (node instanceof FieldDeclaration)
      return getNumLines((FieldDeclaration) node);
    else if (node instanceof AbstractTypeDeclaration)
      return getNumLines((AbstractTypeDeclaration) node);
    else
      return 0;
  }

  @SuppressWarnings("nls")
  private static int getNumLines(MethodDeclaration decl) {
    // A method without a body (abstract or interface) counts as one line.
    if (decl.getBody() == null)
      return 1;

    // getNumLines(String) drops brace-only lines, so the body counts only its other lines. For
    // example, a body holding one return statement gives 1 + 1 = 2.
    return 1 + getNumLines(decl.getBody().toString()); // closing curly
  }

  @SuppressWarnings("nls")
  private static int getNumLines(FieldDeclaration decl) {
    return getNumLines(decl.toString());
  }

  @SuppressWarnings("nls")
  private static int getNumLines(AbstractTypeDeclaration decl) {
    Set<ASTNode> memberTypes = ASTUtil.getMemberTypes(decl);
    List<MethodDeclaration> methods = ASTUtil.getMethods(decl);
    List<FieldDeclaration> fields = ASTUtil.getFields(decl);
    // A type's size is 1 for its signature, plus its fields, methods and member types,
    // recursively. Any other member adds nothing.
    int numLines = getNumLinesSignature(decl);

    for (FieldDeclaration fieldDecl : fields) {
      numLines += getNumLines(fieldDecl);
    }

    for (MethodDeclaration methodDecl : methods) {
      numLines += getNumLines(methodDecl);
    }

    for (ASTNode node : memberTypes) {
      // Assumes every member type is an AbstractTypeDeclaration.
      numLines += getNumLines((AbstractTypeDeclaration) node);
    }

    return numLines;
  }

  @SuppressWarnings("nls")
  private static int getNumLinesSignature(AbstractTypeDeclaration decl) {
    return 1;
  }

  /**
   * Counts lines that are non-empty after trimming and deleting every brace. "} else {" still
   * counts as one line, "{" alone does not, and an empty string counts 0.
   */
  @SuppressWarnings("nls")
  private static int getNumLines(String s) {
    String[] parts = s.split("\n");

    int count = 0;
    for (String line : parts) {
      line = line.trim();
      line = line.replaceAll("\\{", "");
      line = line.replaceAll("\\}", "");

      if (!line.isEmpty())
        count++;
    }

    return count;
  }
}
