package veltefen.example;

import ca.mcgill.cs.swevo.diffcat.model.ChangeOperation;
import ca.mcgill.cs.swevo.diffcat.model.DiffCatResult;
import ca.mcgill.cs.swevo.semdiff.core.DetectorInput;
import ca.mcgill.cs.swevo.semdiff.core.Repository;
import ca.mcgill.cs.swevo.semdiff.core.Transaction;

import java.util.Arrays;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.Statement;
import org.eclipse.jdt.core.dom.TypeDeclaration;

import veltefen.EntryPoint;

/**
 * Does the host's part: parses an old and a new version of a class with JDT, builds the diffs
 * between them and hands them to the detector for two transactions.
 */
public class HostExample {

  public static final String OLD = "package p;\npublic class Account {\n  private int balance;\n"
      + "  public void add(int amount) {\n    balance = balance + amount;\n  }\n"
      + "  public int get() {\n    return balance;\n  }\n}\n";

  public static final String NEW = "package p;\npublic class Account {\n  private int balance;\n"
      + "  public void deposit(int amount) {\n    balance += amount;\n  }\n"
      + "  public int get() {\n    return this.balance;\n  }\n}\n";

  public static void main(String[] args) {
    CompilationUnit oldUnit = parse(OLD);
    CompilationUnit newUnit = parse(NEW);
    MethodDeclaration oldAdd = method(oldUnit, "add");
    MethodDeclaration newDeposit = method(newUnit, "deposit");
    MethodDeclaration oldGet = method(oldUnit, "get");
    MethodDeclaration newGet = method(newUnit, "get");
    EntryPoint detector = new EntryPoint();

    // transaction 1: add is renamed to deposit, and its statement changes
    DetectorInput input = new DetectorInput();
    input.putResults("ca.mcgill.cs.swevo.diffcat", Arrays.asList(
        new DiffCatResult(ChangeOperation.METHOD_NAME_UPDATE, oldAdd.getName(), newDeposit.getName(), oldAdd,
            newDeposit),
        new DiffCatResult(ChangeOperation.STATEMENT_UPDATE, statement(oldAdd), statement(newDeposit), oldAdd,
            newDeposit)));
    detector.detect(new Repository(), new Transaction(1), input);

    // transaction 2: get only gains a trivial "this"
    input = new DetectorInput();
    input.putResults("ca.mcgill.cs.swevo.diffcat", Arrays.asList(
        new DiffCatResult(ChangeOperation.TRIVIAL_THIS_EXPRESSION_INSERT, null,
            ((ReturnStatement) statement(newGet)).getExpression(), oldGet, newGet)));
    detector.detect(new Repository(), new Transaction(2), input);
  }

  /**
   * Parses a compilation unit with bindings resolved.
   */
  public static CompilationUnit parse(String source) {
    ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
    parser.setKind(ASTParser.K_COMPILATION_UNIT);
    parser.setResolveBindings(true);
    parser.setEnvironment(null, null, null, true);
    parser.setUnitName("Account.java");
    parser.setSource(source.toCharArray());
    return (CompilationUnit) parser.createAST(null);
  }

  /**
   * The method of the unit's first type with the given name.
   */
  public static MethodDeclaration method(CompilationUnit unit, String name) {
    for (MethodDeclaration method : ((TypeDeclaration) unit.types().get(0)).getMethods()) {
      if (method.getName().getIdentifier().equals(name)) {
        return method;
      }
    }
    return null;
  }

  /**
   * The first statement of the method's body.
   */
  public static Statement statement(MethodDeclaration method) {
    return (Statement) method.getBody().statements().get(0);
  }
}
