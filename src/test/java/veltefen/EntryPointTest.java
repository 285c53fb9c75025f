/*
 * Feeds hand-built diff results through EntryPoint.detect, then reads back one cell or line of
 * each file the detector is expected to write. The diff results are built from nodes of the
 * example's two Account versions, and each one is tagged with the diffcat detector id. setUp
 * parses those nodes once into static fields that every test reads. The helper methods build the
 * three kinds of result the tests combine. cell expects a file of exactly a header and one row, so
 * the tests rely on each output file showing only the latest transaction.
 */
package veltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.mcgill.cs.swevo.diffcat.model.ChangeOperation;
import ca.mcgill.cs.swevo.diffcat.model.DiffCatResult;
import ca.mcgill.cs.swevo.semdiff.core.DetectorInput;
import ca.mcgill.cs.swevo.semdiff.core.DetectorResults;
import ca.mcgill.cs.swevo.semdiff.core.Repository;
import ca.mcgill.cs.swevo.semdiff.core.Result;
import ca.mcgill.cs.swevo.semdiff.core.Transaction;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;
import org.junit.BeforeClass;
import org.junit.Test;

import veltefen.assoc.Util;
import veltefen.example.HostExample;

/**
 * Calls the detector as the host does, with diffs between the example's two versions of a class.
 */
public class EntryPointTest {

  /**
   * Set only by setUp and never reassigned by a test, so the tests can share them in any order.
   */
  private static MethodDeclaration oldAdd, newDeposit, oldGet, newGet;

  @BeforeClass
  public static void setUp() {
    // Makes the five folders under the experiment root that the tests read from, such as the bug
    // record's folder; mkdirs leaves folders that already exist as they are.
    for (String folder : new String[] { "loc", "method", "type", "weka", "bugs" }) {
      new File("/home/2005/researcher/research/experiments/icse11/" + folder + "/hibernate").mkdirs();
    }
    CompilationUnit oldUnit = HostExample.parse(HostExample.OLD);
    CompilationUnit newUnit = HostExample.parse(HostExample.NEW);
    oldAdd = HostExample.method(oldUnit, "add");
    newDeposit = HostExample.method(newUnit, "deposit");
    oldGet = HostExample.method(oldUnit, "get");
    newGet = HostExample.method(newUnit, "get");
  }

  /**
   * A fresh EntryPoint with transaction 7 each time, which is why the num and id cells are
   * expected to read "7".
   */
  private static DetectorResults detect(Result... results) {
    DetectorInput input = new DetectorInput();
    input.putResults("ca.mcgill.cs.swevo.diffcat", Arrays.asList(results));
    return new EntryPoint().detect(new Repository(), new Transaction(7), input);
  }

  /**
   * Name nodes as the changed nodes and the two method declarations as the parents, so the pair
   * (add, deposit) keys the result.
   */
  private static DiffCatResult rename() {
    return new DiffCatResult(ChangeOperation.METHOD_NAME_UPDATE, oldAdd.getName(), newDeposit.getName(), oldAdd,
        newDeposit);
  }

  /**
   * The old and new first statements, "balance = balance + amount;" and "balance += amount;",
   * under whatever operation the test picks.
   */
  private static DiffCatResult onDeposit(ChangeOperation op) {
    return new DiffCatResult(op, HostExample.statement(oldAdd), HostExample.statement(newDeposit), oldAdd,
        newDeposit);
  }

  /**
   * No old node, as for an insert; the new node is the returned expression "this.balance".
   */
  private static DiffCatResult onGet(ChangeOperation op) {
    return new DiffCatResult(op, null, ((ReturnStatement) HostExample.statement(newGet)).getExpression(), oldGet,
        newGet);
  }

  /**
   * The cell of the file's first row under the header's column.
   */
  private static String cell(String file, String sep, String column) {
    // The assert makes a file with rows left over from an earlier transaction fail here rather
    // than read a stale cell.
    List<String> lines = Util.readLines(file);
    assertEquals(2, lines.size());
    // The header's column index picks the row's field: header "num#all" and row "7#(0, 2, 1)" give
    // index 1 and "(0, 2, 1)"; a column missing from the header gives index -1 and an
    // ArrayIndexOutOfBoundsException.
    return lines.get(1).split(sep)[Arrays.asList(lines.get(0).split(sep)).indexOf(column)];
  }

  @Test
  public void locRowHasDeletedUpdatedInsertedPerColumn() {
    // Per the test's name, each LOC cell is a (deleted, updated, inserted) triple, and
    // per-operation columns are named with the operation followed by "- ~ +".
    detect(rename(), onDeposit(ChangeOperation.STATEMENT_UPDATE), onGet(ChangeOperation.TRIVIAL_THIS_EXPRESSION_INSERT));
    assertEquals("7", cell(EntryPoint.LOC_FILE, "#", "num"));
    assertEquals("(0, 2, 1)", cell(EntryPoint.LOC_FILE, "#", "all"));
    assertEquals("(0, 2, 0)", cell(EntryPoint.LOC_FILE, "#", "TRIVIAL_THIS_EXPRESSION_INSERT- ~ +"));
    assertEquals("(0, 2, 1)", cell(EntryPoint.LOC_FILE, "#", "VARIABLE_NAME_UPDATE- ~ +"));
  }

  @Test
  public void methodRowCountsOnlyMethodsWhoseDiffsAreAllNonEssential() {
    // deposit mixes an essential and a non-essential diff; get has two non-essential types
    detect(onDeposit(ChangeOperation.STATEMENT_UPDATE), onDeposit(ChangeOperation.TRIVIAL_METHOD_INVOCATION_INSERT),
        onGet(ChangeOperation.TRIVIAL_THIS_EXPRESSION_INSERT), onGet(ChangeOperation.TRIVIAL_RETURN_STATEMENT_DELETE));
    // Both methods count under "all", but deposit's STATEMENT_UPDATE is not in the non-essential
    // list, so its trivial insert is expected to count 0. get's two non-essential types each count
    // 1.
    assertEquals("2", cell(EntryPoint.METHOD_FILE, "#", "all"));
    assertEquals("0", cell(EntryPoint.METHOD_FILE, "#", "TRIVIAL_METHOD_INVOCATION_INSERT"));
    assertEquals("1", cell(EntryPoint.METHOD_FILE, "#", "TRIVIAL_THIS_EXPRESSION_INSERT"));
    assertEquals("1", cell(EntryPoint.METHOD_FILE, "#", "TRIVIAL_RETURN_STATEMENT_DELETE"));
    assertEquals("1", cell(EntryPoint.METHOD_FILE, "#", "none"));
  }

  @Test
  public void typeFileHasHeaderAndCountsPerType() {
    detect(rename(), onGet(ChangeOperation.TRIVIAL_THIS_EXPRESSION_INSERT));
    // The type file is comma-separated with an "id" column. An operation that no result has is
    // expected to show 0 rather than be left out.
    assertEquals("7", cell(EntryPoint.TYPE_FILE, ",", "id"));
    assertEquals("1", cell(EntryPoint.TYPE_FILE, ",", "METHOD_NAME_UPDATE"));
    assertEquals("1", cell(EntryPoint.TYPE_FILE, ",", "TRIVIAL_THIS_EXPRESSION_INSERT"));
    assertEquals("0", cell(EntryPoint.TYPE_FILE, ",", "AFFECTED_ONLY_BY_RENAMES"));
  }

  @Test
  public void itemSetsListRefactoringsFirstAndEssentialFileDropsNonEssentialMethods() {
    detect(rename(), onDeposit(ChangeOperation.STATEMENT_UPDATE), onGet(ChangeOperation.TRIVIAL_THIS_EXPRESSION_INSERT));
    List<String> all = Util.readLines(EntryPoint.WEKA_ALL_FILE);
    // A rename is written first as "R,old,new", with signatures of the form
    // package.Type.method(parameter types). The transaction's own line follows, with its methods
    // in no fixed order, hence the set comparison.
    assertEquals("R,p.Account.add(int),p.Account.deposit(int)", all.get(0));
    assertEquals(new HashSet<String>(Arrays.asList("7", "p.Account.deposit(int)", "p.Account.get()")),
        new HashSet<String>(Arrays.asList(all.get(1).split(","))));
    // get's only diff is non-essential, so the essential file keeps just deposit.
    assertEquals(Arrays.asList("R,p.Account.add(int),p.Account.deposit(int)", "7,p.Account.deposit(int)"),
        Util.readLines(EntryPoint.WEKA_ESS_FILE));
  }

  @Test
  public void resultOfAnotherTypeIsReportedAndDetectReturns() {
    // An anonymous Result is not a DiffCatResult. detect is still expected to return, and to
    // record "Failed on 7" followed by the ClassCastException's trace.
    assertNotNull(detect(new Result() {
    }));
    List<String> bugs = Util.readLines("/home/2005/researcher/research/experiments/icse11/bugs/hibernate/recordBugs.txt");
    assertEquals("Failed on 7", bugs.get(0));
    assertTrue(bugs.get(1).startsWith("java.lang.ClassCastException"));
  }

  @Test
  public void itemSetKeepsAParameterWithSeveralTypeArgumentsAsOneItem() {
    MethodDeclaration m = HostExample.method(HostExample.parse(
        "package p;\nclass C {\n  void m(java.util.Map<String, Integer> a) {\n    a.clear();\n  }\n}\n"), "m");
    detect(new DiffCatResult(ChangeOperation.STATEMENT_UPDATE, HostExample.statement(m), HostExample.statement(m), m, m));
    // The comma inside Map<String, Integer> would split the item if kept; the expected line shows
    // the type arguments removed.
    assertEquals(Arrays.asList("7,p.C.m(java.util.Map)"), Util.readLines(EntryPoint.WEKA_ALL_FILE));
  }

  @Test
  public void failedTransactionLeavesNoOpenRowForTheNextOne() {
    EntryPoint detector = new EntryPoint();
    DetectorInput input = new DetectorInput();
    // The null entry is meant to make transaction 6 fail part-way.
    input.putResults("ca.mcgill.cs.swevo.diffcat", Arrays.asList(rename(), null));
    detector.detect(new Repository(), new Transaction(6), input);
    detector.detect(new Repository(), new Transaction(7), new DetectorInput());
    // Each file is expected to hold only transaction 7's row after the header, with nothing left
    // from 6.
    assertEquals("7", cell(EntryPoint.LOC_FILE, "#", "num"));
    assertEquals("7", cell(EntryPoint.METHOD_FILE, "#", "num"));
    assertEquals("7", cell(EntryPoint.TYPE_FILE, ",", "id"));
  }

  @Test
  public void locSkipsBraceLinesCountsBodilessMethodOnceAndVarDeclStatementOnce() {
    CompilationUnit unit = HostExample.parse("abstract class B {\n  abstract void m();\n"
        + "  void n() {\n    int x = 1;\n  }\n}\n");
    MethodDeclaration m = HostExample.method(unit, "m");
    MethodDeclaration n = HostExample.method(unit, "n");
    VariableDeclarationFragment x =
        (VariableDeclarationFragment) ((VariableDeclarationStatement) HostExample.statement(n)).fragments().get(0);
    // Expected trace: m's single line is 1 deleted. n's lines minus the lone "}" are 2 inserted.
    // The name and initializer updates both fall on "int x = 1;", which counts as 1 updated.
    assertEquals("(1, 1, 2)", LocCalculator.computeFileLocMetrics(Arrays.asList(
        new DiffCatResult(ChangeOperation.METHOD_DELETE, m, null, m, null),
        new DiffCatResult(ChangeOperation.METHOD_INSERT, null, n, null, n),
        new DiffCatResult(ChangeOperation.VARIABLE_NAME_UPDATE, x.getName(), x.getName(), n, n),
        new DiffCatResult(ChangeOperation.VARIABLE_INITIALIZE_UPDATE, x.getInitializer(), x.getInitializer(), n, n)))
        .toString());
  }
}
