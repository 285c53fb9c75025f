// Plain stand-in for the differ's grouping of results by enclosing declarations; the differ itself
// is not rebuilt.
package ca.mcgill.cs.swevo.diffcat.util;

import ca.mcgill.cs.swevo.diffcat.model.DiffCatResult;
import ca.mcgill.cs.swevo.util.CollectionMap;
import ca.mcgill.cs.swevo.util.LRTuple;
import ca.mcgill.cs.swevo.util.LRTupleSet;

import java.util.Collection;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.MethodDeclaration;

/**
 * Groups results under the pair (left parent, right parent).
 */
public class DiffCatParentMap extends CollectionMap<LRTuple<ASTNode>, DiffCatResult> {

  public DiffCatParentMap(Collection<DiffCatResult> results) {
    for (DiffCatResult result : results) {
      add(new LRTuple<ASTNode>(result.getLeftParent(), result.getRightParent()), result);
    }
  }

  /**
   * The keys whose both sides are method declarations.
   */
  public LRTupleSet<ASTNode> getMethodKeys() {
    LRTupleSet<ASTNode> keys = new LRTupleSet<ASTNode>();
    for (LRTuple<ASTNode> key : keySet()) {
      if (key.getLeft() instanceof MethodDeclaration && key.getRight() instanceof MethodDeclaration) {
        keys.add(key);
      }
    }
    return keys;
  }
}
