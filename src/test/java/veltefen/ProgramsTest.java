/*
 * Writes small input files where each command-line program reads them, runs its main with no
 * arguments, and checks the captured standard output or the files it writes. captureOut and
 * restoreOut swap System.out for an in-memory buffer around every test. The written files stay on
 * disk across tests, so each test writes the inputs it relies on itself.
 */
package veltefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import veltefen.assoc.AssociationChecker;
import veltefen.assoc.RefactoringStandardizer;
import veltefen.assoc.Util;
import veltefen.assoc.ZimmermannEvaluator;

/**
 * Runs each command-line program's main on input files written where its code reads them.
 */
public class ProgramsTest {

  private static final String DATA = "/home/2005/researcher/research/experiments/icse11/";

  /**
   * JUnit 4 makes a new instance per test method, so each test starts with an empty buffer.
   */
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  private PrintStream stdout;

  @Before
  public void captureOut() {
    stdout = System.out;
    // Autoflush makes each println reach the buffer before out.toString() is read.
    System.setOut(new PrintStream(out, true));
  }

  @After
  public void restoreOut() {
    System.setOut(stdout);
  }

  private static void write(String file, String... lines) throws Exception {
    // Creates the parent folders on first use; PrintWriter then truncates any file already there,
    // and no lines gives an empty file.
    new File(file).getParentFile().mkdirs();
    PrintWriter pw = new PrintWriter(new File(file));
    for (String line : lines) {
      pw.println(line);
    }
    // Closing flushes the writer; without it the program could read a partial or empty file.
    pw.close();
  }

  @Test
  public void interleavingCounterComparesAllAndNoneColumns() throws Exception {
    // Expected outcome: row 1 (all 5, none 2) is interleaved, row 2 (5, 5) is not, and row 3 with
    // all 0 appears in neither list nor total.
    write(DATA + "method/xerces/methodRAW.txt", "num#all#A#none", "1#5#1#2#", "2#5#0#5#", "3#0#0#0#");
    InterleavingCounter.main(new String[0]);
    assertEquals("INTERLEAVED: 1,5,2\nNOT INTERLEAVED: 2,5,5\nTOTALS: 1 interleaved, 1 not interleaved\n", out.toString());
  }

  @Test
  public void sizeProportionQuerySumsRowsInSizeRange() throws Exception {
    for (String project : new String[] { "ant", "jdt_core", "jdt_ui", "spring", "vuze" }) {
      write(DATA + "method/" + project + "/methodRAW.txt", "num#all#none");
    }
    for (int i = 1; i <= 5; i++) {
      // Header-only files so every part can be read. methodRAW2 is written after this loop so the
      // data rows replace its empty version.
      write(DATA + "method/hibernate/methodRAW" + i + ".txt", "num#all#none");
    }
    write(DATA + "method/hibernate/methodRAW2.txt", "num#all#none", "1#30#1#3#", "2#1000#5#", "3#20#2#");
    write(DATA + "method/xerces/methodRAW.txt", "num#all#none", "4#21#7#");
    SizeProportionQuery.main(new String[0]);
    // 51 is 30 + 21, the "all" values of the two rows inside [21,1000): 1000 is past the open
    // upper bound and 20 is below the lower one, and 2 is that row count.
    assertEquals((10 / 51.0) + " 51 2 [21,1000)\n", out.toString());
  }

  @Test
  public void refactoringStandardizerAppliesChainedRenamesAndDropsThem() throws Exception {
    write(DATA + "weka/xerces/ess3.txt", "1,a,x", "R,a,b", "2,b,y", "R,b,c", "3,c");
    RefactoringStandardizer.main(new String[0]);
    // Renames chain and reach back to earlier lines: a becomes b, then c. "1,a,x" therefore ends
    // as "1,c,x", and both R lines are dropped.
    assertEquals(Arrays.asList("1,c,x", "2,c,y", "3,c"), Util.readLines(DATA + "weka/xerces/essR.txt"));
  }

  /**
   * Writes the same transactions as the all and the essential file of one project, and empty
   * files for the others.
   */
  private static void writeWeka(String project, String... lines) throws Exception {
    for (String other : new String[] { "spring", "vuze", "hibernate", "jdt_core", "jdt_ui", "ant", "xerces" }) {
      // All seven projects get both files so the checker finds each one; only the chosen project
      // has content, the same in both files.
      String[] content = other.equals(project) ? lines : new String[0];
      write(DATA + "weka/" + other + "/allR.txt", content);
      write(DATA + "weka/" + other + "/essR.txt", content);
    }
  }

  private static boolean analysisHas(String file, String... lines) {
    // Checks that the lines appear consecutively and in order anywhere in the analysis file.
    return Collections.indexOfSubList(Util.readLines(DATA + "weka/" + file), Arrays.asList(lines)) >= 0;
  }

  @Test
  public void associationCheckerJudgesSuggestionsFromEarlierTransactions() throws Exception {
    writeWeka("spring", "1,a,b", "2,a,b", "3,a,c");
    AssociationChecker.main(new String[0]);
    for (String file : new String[] { "allAnalysis.txt", "essAnalysis.txt" }) {
      // Each entry is "project,transaction,method,suggestion count" followed by one Y or N per
      // suggestion. Transaction 1 has no history, so it gets 0; in 2, a is suggested b (seen with
      // it in 1), which changed, so Y; in 3, b did not change, so N.
      assertTrue(analysisHas(file, "spring,1,a,0", "spring,1,b,0"));
      assertTrue(analysisHas(file, "spring,2,a,1", "Y"));
      assertTrue(analysisHas(file, "spring,3,a,1", "N"));
    }
  }

  @Test
  public void associationCheckerKeepsTheTenStrongestSuggestions() throws Exception {
    // m is paired with p1..p11 in transaction 1; p11 then changes alone, so its confidence with m
    // drops to 0.1 while the others stay at 1
    String[] lines = new String[11];
    lines[0] = "1,m,p1,p2,p3,p4,p5,p6,p7,p8,p9,p10,p11";
    for (int i = 2; i <= 10; i++) {
      lines[i - 1] = i + ",p11";
    }
    lines[10] = "11,m,p1,p2,p3,p4,p5,p6,p7,p8,p9,p10";
    writeWeka("ant", lines);
    AssociationChecker.main(new String[0]);
    String[] block = new String[11];
    Arrays.fill(block, "Y");
    // Ten suggestions, not eleven, and all Y: p1..p10 rank above p11 and every one changed with m
    // in transaction 11.
    block[0] = "ant,11,m,10";
    assertTrue(analysisHas("allAnalysis.txt", block));
    assertTrue(analysisHas("essAnalysis.txt", block));
  }

  @Test
  public void getInfoMergesRepeatedIdsAndStripsGenerics() throws Exception {
    // Id 1 appears twice and its two lines are expected to merge into one set. The comma inside
    // Map<K,V> must not split the item.
    write(DATA + "weka/info.txt", "1,p.A.m(java.util.Map<K,V>),p.A.n()", "2,p.B.o()", "1,p.B.o()");
    Map<Integer, Set<String>> expected = new HashMap<Integer, Set<String>>();
    expected.put(1, new HashSet<String>(Arrays.asList("p.A.m(java.util.Map)", "p.A.n()", "p.B.o()")));
    expected.put(2, new HashSet<String>(Arrays.asList("p.B.o()")));
    assertEquals(expected, AssociationChecker.getInfo(DATA + "weka/info.txt"));
  }

  @Test
  public void zimmermannEvaluatorSplitsSharedAndOwnEntries() throws Exception {
    write(DATA + "weka/allAnalysis.txt", "ant,1,a,2", "N", "Y", "ant,2,b,1", "Y");
    write(DATA + "weka/essAnalysis.txt", "ant,1,a,2", "N", "Y", "ant,3,c,0");
    ZimmermannEvaluator.main(new String[0]);
    String text = out.toString();
    // The first block is expected to cover only ant,1,a, the entry both files share. Its N then Y
    // give 1 correct, 1 incorrect and precision 0.5. The first good suggestion sits at rank 2,
    // shown as a 1 at index 1 of the positive landscape, with the rank-1 N at index 0 of the
    // negative one.
    assertTrue(text.startsWith("total methods: 1\ntotal feedback: 1\ntotal correct: 1\ntotal incrrect: 1\n"
        + "precision: 0.5\ntotal l3: 1\nratio l3: 1.0\ntotal only err: 0\nnum until first good: 1\n"
        + "pos landscape: [0, 1, 0, 0, 0, 0, 0, 0, 0, 0]\nneg landscape: [1, 0, 0, 0, 0, 0, 0, 0, 0, 0]\n"));
    assertTrue(text.contains("ess\ntotal methods: 1\ntotal feedback: 1\ntotal correct: 1\ntotal incrrect: 0\n"));
    assertTrue(text.contains("\nran\ntotal methods: 1\ntotal feedback: 0\n"));
  }
}
