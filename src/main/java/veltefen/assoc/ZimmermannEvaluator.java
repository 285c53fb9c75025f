/*
 * Reads two recommendation logs made of header lines "project,trxn,method,count", each followed by
 * count Y/N lines, and prints precision and ranking statistics. Statistics are printed first for
 * entries found in both logs, then for those left in each log alone. Entries match only when
 * project, method, transaction id and the full Y/N sequence are all equal, so the shared set holds
 * cases where both logs gave identical verdicts.
 */
package veltefen.assoc;

import ca.mcgill.cs.swevo.util.SetUtil;
import ca.mcgill.cs.swevo.util.filter.IFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

public class ZimmermannEvaluator {

	private static class TrueFilter implements IFilter<Boolean> {
		public boolean passesFilter(Boolean t) {
			return t;
		}
	}

	public static void main(String[] args) throws IOException {
		String allFile = "/home/2005/researcher/research/experiments/icse11/weka/allAnalysis.txt";
		Set<Entry> allEntries = extractMethods(allFile);

		String essFile = "/home/2005/researcher/research/experiments/icse11/weka/essAnalysis.txt";
		Set<Entry> essEntries = extractMethods(essFile);

		Set<Entry> intersection = SetUtil.intersection(allEntries,essEntries);
		doStats(intersection);
		// Removing the shared entries leaves each set with only the entries unique to its own log.
		allEntries.removeAll(intersection);
		essEntries.removeAll(intersection);

		System.out.println("ess");
		doStats(allEntries);
		System.out.println("");
		System.out.println("ran");
		doStats(essEntries);
	}

	/**
	 * Entries with zero recommendations count toward total methods but not toward feedback or any
	 * rank statistic.
	 */
	private static void doStats(Set<Entry> entries) {
		int totalMethods = 0;
		int numFeedback = 0;
		int numCorrect = 0;
		int numIncorrect= 0;
		int hadTop3 = 0;
		int totalOnlyErrs = 0;
		// Indexed by zero-based rank, so these arrays fit at most ten recommendations per entry,
		// and a longer list would throw ArrayIndexOutOfBoundsException.
		int[] posLandscape = new int[10];
		int[] negLandscape = new int[10];
		int numUntilFirstGood = 0;
		for (Entry entry : entries) {
			totalMethods++;
			if (entry.recos.length == 0) {
				continue;
			}
			numFeedback++;
			int tempCorrect = 0;
			boolean sawOneTop3 = false;
			for (int i = 0; i < entry.recos.length; i++) {
				if (entry.recos[i]) {
					posLandscape[i]++;
					// Adds the zero-based rank of the entry's first Y, so N,N,Y,Y adds 2.
					if (++tempCorrect == 1) {
						numUntilFirstGood += i;
					}
				} else {
					negLandscape[i]++;
					numIncorrect++;
				}
				// Set once a Y has appeared within the first three ranks.
				if (i < 3 && tempCorrect > 0) {
					sawOneTop3 = true;
				}
			}
			hadTop3 += (sawOneTop3) ? 1 : 0;
			numCorrect += tempCorrect;
			totalOnlyErrs += (tempCorrect == 0) ? 1 : 0;
		}
		System.out.println("total methods: " + totalMethods);
		System.out.println("total feedback: " + numFeedback);
		System.out.println("total correct: " + numCorrect);
		System.out.println("total incrrect: " + numIncorrect);
		// Precision is Y lines over all Y/N lines; with no recommendations at all this is 0/0 and
		// prints NaN.
		System.out.println("precision: " + (double) numCorrect/(numCorrect+numIncorrect));
		System.out.println("total l3: " + hadTop3);
		System.out.println("ratio l3: " + (double) hadTop3/numFeedback);
		System.out.println("total only err: " + totalOnlyErrs);
		System.out.println("num until first good: " + (numUntilFirstGood));
		System.out.println("pos landscape: " + Arrays.toString(posLandscape));
		System.out.println("neg landscape: " + Arrays.toString(negLandscape));
	}

	/**
	 * Each header line is followed by exactly numRecos verdict lines, which are consumed here. A
	 * Set means two identical entries in one log collapse into one.
	 */
	private static Set<Entry> extractMethods(String file) throws FileNotFoundException {
		Scanner scanner = new Scanner(new File(file));
		Set<Entry> entries = new HashSet<Entry>();
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			String[] parts = line.split(",");
			String project = parts[0].trim();
			String method = parts[2].trim();
			Integer trxn = Integer.parseInt(parts[1].trim());
			Integer numRecos = Integer.parseInt(parts[3].trim());
			boolean[] recos = new boolean[numRecos];
			for (int i = 0; i < numRecos; i++) {
				recos[i] = scanner.nextLine().trim().equals("Y");
			}
			entries.add(new Entry(project,method,trxn,recos));
		}
		scanner.close();
		return entries;
	}

	private static class Entry {
		public String project;
		public String method;
		public int trxn;
		public boolean[] recos;
		public Entry(String project, String method, int trxn, boolean[] recos) {
			super();
			this.project = project;
			this.method = method;
			this.trxn = trxn;
			this.recos = recos;
		}
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((method == null) ? 0 : method.hashCode());
			result = prime * result
					+ ((project == null) ? 0 : project.hashCode());
			result = prime * result + Arrays.hashCode(recos);
			result = prime * result + trxn;
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Entry other = (Entry) obj;
			if (method == null) {
				if (other.method != null)
					return false;
			} else if (!method.equals(other.method))
				return false;
			if (project == null) {
				if (other.project != null)
					return false;
			} else if (!project.equals(other.project))
				return false;
			if (!Arrays.equals(recos, other.recos))
				return false;
			if (trxn != other.trxn)
				return false;
			return true;
		}
	}
}
