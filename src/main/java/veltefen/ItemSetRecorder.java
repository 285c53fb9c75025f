/*
 * Writes one item-set line per transaction to the file opened at construction. Each
 * method-signature refactoring is first written as an "R,old,new" line, then a line with the id
 * and the signatures of methods whose bodies changed. Signatures come from JDT bindings, with '#'
 * between parameter types, so commas only separate items.
 */
package veltefen;

import ca.mcgill.cs.swevo.diffcat.model.DiffCatResult;
import ca.mcgill.cs.swevo.diffcat.model.DiffCodes;
import ca.mcgill.cs.swevo.diffcat.util.DiffCatParentMap;
import ca.mcgill.cs.swevo.diffcat.util.binding.BindingUtil;
import ca.mcgill.cs.swevo.util.CollectionUtil;
import ca.mcgill.cs.swevo.util.LRTuple;
import ca.mcgill.cs.swevo.util.LRTupleSet;

import java.io.File;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;

public class ItemSetRecorder {

  private static final String ITEM_SEP = ","; //$NON-NLS-1$

  private static final String PARAM_SEP = "#"; //$NON-NLS-1$

  private static final String REFACTOR = "R"; //$NON-NLS-1$

  private PrintWriter pw;

  /**
   * PrintWriter(File) creates or truncates the file; any failure is rethrown unchecked, so no
   * recorder exists without an open writer.
   */
  public ItemSetRecorder(String file) {
    try {
      pw = new PrintWriter(new File(file));
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Refactoring lines are written before the item-set line for the same transaction, and only the
   * final flush pushes both out.
   */
  public void recordAll(int id, Collection<DiffCatResult> allDiffs) {
    // first do all the refactorings!
    Collection<DiffCatResult> sigRefactorings =
        CollectionUtil.filterAndCopy(allDiffs, DiffCodes.METHOD_SIG_REFACTOR_DIFF);

    // need to sithc through and do refactorings
    LRTupleSet<IMethodBinding> toRefactor = new LRTupleSet<IMethodBinding>();
    DiffCatParentMap map = new DiffCatParentMap(sigRefactorings);
    for (LRTuple<ASTNode> methodPair : map.getMethodKeys()) {
      MethodDeclaration leftDecl = (MethodDeclaration) methodPair.getLeft();
      MethodDeclaration rightDecl = (MethodDeclaration) methodPair.getRight();
      // resolveBinding can return null when bindings are unavailable; such pairs are kept here and
      // skipped in doRefactorings.
      toRefactor.add(new LRTuple<IMethodBinding>(leftDecl.resolveBinding(), rightDecl
          .resolveBinding()));
    }

    // lines are of the form R,old,new
    doRefactorings(toRefactor);

    // Only the right-hand declaration is used, so a changed method is listed under its new
    // signature.
    Collection<DiffCatResult> methodUpdates =
        CollectionUtil.filterAndCopy(allDiffs, DiffCodes.METHOD_BODY_DIFF);

    // only care about modified methods
    map = new DiffCatParentMap(methodUpdates);
    Set<IMethodBinding> touched = new HashSet<IMethodBinding>();
    for (LRTuple<ASTNode> methodPair : map.getMethodKeys()) {
      MethodDeclaration rightDecl = (MethodDeclaration) methodPair.getRight();
      touched.add(rightDecl.resolveBinding());
    }

    // transaction number, item set
    pw.print(id);
    pw.print(ITEM_SEP);
    printBindings(pw, touched);
    pw.println();
    pw.flush();
  }

  private void printBindings(PrintWriter pw, Collection<IMethodBinding> bindings) {
    // Collecting strings in a set removes bindings that render to the same signature; item order
    // follows set iteration, not input order.
    Set<String> converted = new HashSet<String>();
    for (IMethodBinding binding : bindings) {
      if (binding == null) {
        continue;
      }

      converted.add(getString(binding));
    }

    String[] bindingArr = converted.toArray(new String[converted.size()]);
    if (bindingArr.length == 0) {
      return;
    }
    // The first item is printed without a leading separator and every later one is prefixed with a
    // comma.
    pw.print(bindingArr[0]);

    for (int i = 1; i < bindingArr.length; i++) {
      pw.print(ITEM_SEP);
      pw.print(bindingArr[i]);
    }
  }

  /**
   * Signature form is the qualified declaring class, '.', the name, then parameter types joined by
   * '#', e.g. "p.A.m(int#java.lang.String)". Using '#' and dropping type arguments leave commas
   * free to separate items.
   */
  private String getString(IMethodBinding binding) {
    StringBuffer buf = new StringBuffer();
    buf.append(getString(binding.getDeclaringClass()));
    buf.append("."); //$NON-NLS-1$
    buf.append(binding.getName());
    buf.append("("); //$NON-NLS-1$

    // With no parameters the result is just "p.A.m()".
    ITypeBinding[] params = binding.getParameterTypes();
    // first param is a special case
    if (params.length > 0) {
      buf.append(getString(params[0]));
      for (int i = 1; i < params.length; i++) {
        buf.append(PARAM_SEP);
        buf.append(getString(params[i]));
      }
    }

    buf.append(")"); //$NON-NLS-1$

    return buf.toString();
  }

  private String getString(ITypeBinding binding) {
    return BindingUtil.removeGenerics(binding.getQualifiedName());
  }

  private void doRefactorings(LRTupleSet<IMethodBinding> refactorings) {
    for (LRTuple<IMethodBinding> refactoring : refactorings) {
      // A pair missing either binding would produce an incomplete line, so it is left out.
      if (refactoring.getLeft() == null || refactoring.getRight() == null) {
        continue;
      }
      pw.print(REFACTOR);
      pw.print(ITEM_SEP);
      pw.print(getString(refactoring.getLeft()));
      pw.print(ITEM_SEP);
      pw.print(getString(refactoring.getRight()));
      pw.println();
    }
  }

}
