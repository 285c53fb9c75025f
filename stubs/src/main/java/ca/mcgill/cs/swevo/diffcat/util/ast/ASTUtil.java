// Plain stand-in for the differ's AST helpers; the differ itself is not rebuilt.
package ca.mcgill.cs.swevo.diffcat.util.ast;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;

/**
 * Helpers over JDT AST nodes.
 */
public class ASTUtil {

  /**
   * The node itself or its nearest ancestor of the given node type, else null.
   */
  public static ASTNode getParentWithType(int nodeType, ASTNode node) {
    while (node != null && node.getNodeType() != nodeType) {
      node = node.getParent();
    }
    return node;
  }

  public static List<MethodDeclaration> getMethods(AbstractTypeDeclaration decl) {
    return getMembers(decl, MethodDeclaration.class);
  }

  public static List<FieldDeclaration> getFields(AbstractTypeDeclaration decl) {
    return getMembers(decl, FieldDeclaration.class);
  }

  public static Set<ASTNode> getMemberTypes(AbstractTypeDeclaration decl) {
    return new LinkedHashSet<ASTNode>(getMembers(decl, AbstractTypeDeclaration.class));
  }

  private static <T> List<T> getMembers(AbstractTypeDeclaration decl, Class<T> type) {
    List<T> members = new ArrayList<T>();
    for (Object member : decl.bodyDeclarations()) {
      if (type.isInstance(member)) {
        members.add(type.cast(member));
      }
    }
    return members;
  }
}
