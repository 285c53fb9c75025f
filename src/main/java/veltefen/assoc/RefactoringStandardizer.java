/*
 * Rewrites a comma-separated transaction file so that every method renamed by a refactoring line
 * "R,old,new" carries its new name in all earlier lines. It then writes every line except those
 * starting with "R,". Lines are scanned from last to first, so renames chain. With R,a,b before
 * R,b,c, the later rename first turns the earlier line into R,a,c, and then a becomes c above it.
 */
package veltefen.assoc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.List;

public class RefactoringStandardizer {

	public static void main(String[] args) {
		String HOME = "/home/2005/researcher/research/experiments/icse11";
		String PROJECT = "xerces";
		String readFromFile = HOME + "/weka/" + PROJECT + "/ess3.txt";
		String printToFile = HOME + "/weka/" + PROJECT + "/essR.txt";
		List<String> rawStrings = Util.readLines(readFromFile);
		for (int i = rawStrings.size()-1; i > -1; i--) {
			String line = rawStrings.get(i);
			String[] elements = line.split(",");
			// Only three-field lines whose first field is exactly R are applied as renames.
			if (elements.length == 3 && elements[0].equals("R")) {
				// this is a refactoring
				String oldM = elements[1];
				String newM = elements[2];
				// change the lines before i
				for (int j = i-1; j > -1; j--) {
					String line2 = rawStrings.get(j);
					String[] elements2 = line2.split(",");
					for (int z = 0; z < elements2.length; z++) {
						if (elements2[z].equals(oldM)) {
							elements2[z] = newM;
						}
					}
					StringBuffer buf = new StringBuffer();
					// The fields are rejoined with commas. Because split drops trailing empty
					// fields, a line like "x,y," is rewritten as "x,y".
					if (elements2.length >= 1) {
						buf.append(elements2[0]);
					}
					for (int z = 1; z < elements2.length; z++) {
						buf.append(",");
						buf.append(elements2[z]);
					}
					rawStrings.set(j, buf.toString());
				}
			}
		}
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new File(printToFile));
		} catch (FileNotFoundException e) {
			throw new RuntimeException();
		}
		for (int i = 0; i < rawStrings.size(); i++) {
			if (!rawStrings.get(i).startsWith("R,")) {
				pw.println(rawStrings.get(i));
			}
		}
		pw.close();
	}
	
}
