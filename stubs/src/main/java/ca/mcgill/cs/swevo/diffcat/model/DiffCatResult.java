// Plain stand-in for the differ's result; the differ itself is not rebuilt, so whoever feeds the
// detector builds these from JDT nodes.
package ca.mcgill.cs.swevo.diffcat.model;

import ca.mcgill.cs.swevo.semdiff.core.Result;

import org.eclipse.jdt.core.dom.ASTNode;

/**
 * One change between an old and a new version. A node is null where that side has none; the
 * parents are the method, field or type declarations enclosing the change in each version.
 */
public class DiffCatResult implements Result {

  private final ChangeOperation changeOperation;

  private final ASTNode nodeFrom;

  private final ASTNode nodeTo;

  private final ASTNode leftParent;

  private final ASTNode rightParent;

  public DiffCatResult(ChangeOperation changeOperation, ASTNode nodeFrom, ASTNode nodeTo,
      ASTNode leftParent, ASTNode rightParent) {
    this.changeOperation = changeOperation;
    this.nodeFrom = nodeFrom;
    this.nodeTo = nodeTo;
    this.leftParent = leftParent;
    this.rightParent = rightParent;
  }

  public ChangeOperation getChangeOperation() {
    return changeOperation;
  }

  public ASTNode getNodeFrom() {
    return nodeFrom;
  }

  public ASTNode getNodeTo() {
    return nodeTo;
  }

  public ASTNode getLeftParent() {
    return leftParent;
  }

  public ASTNode getRightParent() {
    return rightParent;
  }

  public boolean isInsert() {
    return changeOperation.name().endsWith("_INSERT");
  }

  public boolean isDelete() {
    return changeOperation.name().endsWith("_DELETE");
  }

  public boolean isMove() {
    return changeOperation.name().endsWith("_MOVE");
  }

  /**
   * True for any change that is not an insert, a delete or a move.
   */
  public boolean isUpate() {
    return !isInsert() && !isDelete() && !isMove();
  }
}
