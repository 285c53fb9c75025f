package veltefen;

import ca.mcgill.cs.swevo.diffcat.model.DiffCatResult;
import ca.mcgill.cs.swevo.diffcat.model.DiffCodes;
import ca.mcgill.cs.swevo.diffcat.util.filter.IsChangeOperationFilter;
import ca.mcgill.cs.swevo.semdiff.core.Detector;
import ca.mcgill.cs.swevo.semdiff.core.DetectorInput;
import ca.mcgill.cs.swevo.semdiff.core.DetectorResults;
import ca.mcgill.cs.swevo.semdiff.core.Repository;
import ca.mcgill.cs.swevo.semdiff.core.Result;
import ca.mcgill.cs.swevo.semdiff.core.Transaction;
import ca.mcgill.cs.swevo.util.CollectionUtil;
import ca.mcgill.cs.swevo.util.LCRTuple;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Detector that appends one row per transaction to each output file. The files carry all the
 * output, not the returned results.
 */
public class EntryPoint implements Detector {

  public static final String CUR_PROJ = "hibernate";

  public static final String LOC_FILE = "/home/2005/researcher/research/experiments/icse11/loc/" + CUR_PROJ + "/results.txt";

  public static final String METHOD_FILE =
      "/home/2005/researcher/research/experiments/icse11/method/" + CUR_PROJ + "/results.txt";

  public static final String TYPE_FILE = "/home/2005/researcher/research/experiments/icse11/type/" + CUR_PROJ
      + "/results.txt";

  public static final String WEKA_ALL_FILE = "/home/2005/researcher/research/experiments/icse11/weka/" + CUR_PROJ
      + "/all.txt";

  public static final String WEKA_ESS_FILE = "/home/2005/researcher/research/experiments/icse11/weka/" + CUR_PROJ
      + "/ess.txt";

  private final String MAIN_SEP = "#";

  private PrintWriter locWriter;

  private PrintWriter methodWriter;

  private PrintWriter bugWriter;

  private PrintWriter typeWriter;

  private List<String> nonEssentials;

  private final ItemSetRecorder allItemSets = new ItemSetRecorder(WEKA_ALL_FILE);

  private final ItemSetRecorder essentialItemSets = new ItemSetRecorder(WEKA_ESS_FILE);

  private final DiffTypeCounter diffTypeCounter = new DiffTypeCounter();

  @SuppressWarnings("unchecked")
  public EntryPoint() {
    try {
      // get all non essential information
      nonEssentials = new ArrayList<String>(DiffCodes.NON_ESSENTIAL_DIFF.getOps());
      // Sorted so the non-essential columns come in a fixed order. The header below and the
      // per-row loop in detect both iterate this same list, so their columns line up.
      Collections.sort(nonEssentials);

      this.locWriter = new PrintWriter(new File(LOC_FILE));
      this.methodWriter = new PrintWriter(new File(METHOD_FILE));
      this.typeWriter = new PrintWriter(new File(TYPE_FILE));

      // we'll print the header information in one go
      // num, total, <non_essentials>, cosmetic

      // print header
      locWriter.print("num" + MAIN_SEP + "all");
      // Method file header is num (the transaction id), all, one column per non-essential type,
      // then "none". The LOC file has no "none" column.
      methodWriter.print("num" + MAIN_SEP + "all");
      for (String nonEssential : nonEssentials) {
        // Each LOC cell is a (deleted, updated, inserted) tuple, hence the "- ~ +" label.
        locWriter.print(MAIN_SEP + nonEssential + "- ~ +");
        methodWriter.print(MAIN_SEP + nonEssential);
      }
      methodWriter.print(MAIN_SEP + "none");

      // at this point we have all the header information set up in the locWriter
      locWriter.println();
      methodWriter.println();
      locWriter.flush();
      methodWriter.flush();
      diffTypeCounter.record(typeWriter);
      typeWriter.flush();

      bugWriter = new PrintWriter(new File("/home/2005/researcher/research/experiments/icse11/bugs/" + CUR_PROJ
          + "/recordBugs.txt"));
    } catch (FileNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DetectorResults detect(Repository repository, Transaction transaction, DetectorInput input) {
    try {
      List<LCRTuple<Integer>> locStats = new ArrayList<LCRTuple<Integer>>();
      List<Integer> updateStats = new ArrayList<Integer>();
      List<DiffCatResult> diffCatResults =
          convert(input.getRequiredResults("ca.mcgill.cs.swevo.diffcat"));

      // start with the total information
      locStats.add(LocCalculator.computeFileLocMetrics(diffCatResults));

      // method level update information
      Collection<DiffCatResult> copy = CollectionUtil.filterAndCopy(diffCatResults, DiffCodes.METHOD_BODY_DIFF);
      MethodUpdateCounter methodUpdateCounter = new MethodUpdateCounter(copy);
      // The "all" column of the method file is the number of distinct method keys among method
      // body diffs.
      updateStats.add(methodUpdateCounter.getMethodKeys().getSize());

      for (String nonEssentialDiff : nonEssentials) {
        IsChangeOperationFilter filter = new IsChangeOperationFilter(nonEssentialDiff);

        Collection<DiffCatResult> toRemove = CollectionUtil.filterAndCopy(diffCatResults, filter);
        // leftOver is every diff except those of this one non-essential type. Only this type is
        // removed for the column, not the types handled before it.
        Collection<DiffCatResult> leftOver = new ArrayList<DiffCatResult>(diffCatResults);
        // remove all the difference computed above for non-essential differences
        leftOver.removeAll(toRemove);

        locStats.add(LocCalculator.computeFileLocMetrics(leftOver));

        // compute the number of method updates induced by it
        updateStats.add(methodUpdateCounter.getNumNonEssentialWithChangeType(DiffCodes.NON_ESSENTIAL_DIFF,
            filter));
      }

      // this next one is for cosmetic updates that are not explained by other factors
      updateStats.add(methodUpdateCounter.getNumNonEssentialKeys(DiffCodes.NON_ESSENTIAL_DIFF));

      // Rows are started only once everything is computed, so a failure leaves no open row.
      // initialize the transaction id
      locWriter.print(transaction.getId() + MAIN_SEP);
      methodWriter.print(transaction.getId() + MAIN_SEP);

      // the counts of the different types of diffs
      diffTypeCounter.record(transaction.getId(), diffCatResults, this.typeWriter);
      typeWriter.flush();

      // print all the things
      printLocStats(locStats);
      printMethodStats(updateStats);

      // now we have the record the data for item sets
      allItemSets.recordAll(transaction.getId(), diffCatResults);

      // The essential item set file sees only diffs passing ESSENTIAL_DIFF, while the other file
      // sees all of them.
      essentialItemSets.recordAll(transaction.getId(), CollectionUtil.filterAndCopy(diffCatResults,
          DiffCodes.ESSENTIAL_DIFF));

    } catch (Exception e) {
      // Any exception from the body is reported here with the transaction id. The detector still
      // returns normally.
      bugWriter.println("Failed on " + transaction.getId());
      e.printStackTrace(bugWriter);
      bugWriter.flush();
    }

    // plugin should not need to return anything since everything is written to the output files
    return new DetectorResults();
  }

  /**
   * Every value is followed by the separator, so each row ends with a trailing '#'.
   * InterleavingCounter strips it before splitting.
   */
  private void printMethodStats(List<Integer> updateStats) {
    for (Integer num : updateStats) {
      methodWriter.print(num + MAIN_SEP);
    }
    methodWriter.println();
    methodWriter.flush();
  }

  private void printLocStats(List<LCRTuple<Integer>> locStats) {
    for (LCRTuple<Integer> locStat : locStats) {
      locWriter.print(locStat.toString() + MAIN_SEP);
    }
    locWriter.println();
    locWriter.flush();
  }

  /**
   * Each required result is cast. A result of another type throws ClassCastException, which detect
   * reports to the bug file.
   */
  private List<DiffCatResult> convert(List<Result> results) {
    List<DiffCatResult> diffCatResults = new LinkedList<DiffCatResult>();
    for (Result result : results)
      diffCatResults.add((DiffCatResult) result);
    return diffCatResults;
  }
}
