/*
 * Reads several '#'-separated method tables and keeps rows whose second field lies in the
 * half-open range [21, 1000). Over the kept rows it sums the second field and the last field. It
 * prints the ratio of the last-field sum to the second-field sum, then the second-field sum, the
 * kept-row count and the range.
 */
package veltefen;

import java.io.File;
import java.util.Scanner;

public class SizeProportionQuery {

	public static void main(String[] args) throws Exception {
		String[] files = new String[] {
				"/home/2005/researcher/research/experiments/icse11/method/ant/methodRAW.txt",
				"/home/2005/researcher/research/experiments/icse11/method/hibernate/methodRAW1.txt",
				"/home/2005/researcher/research/experiments/icse11/method/hibernate/methodRAW2.txt",
				"/home/2005/researcher/research/experiments/icse11/method/hibernate/methodRAW3.txt",
				"/home/2005/researcher/research/experiments/icse11/method/hibernate/methodRAW4.txt",
				"/home/2005/researcher/research/experiments/icse11/method/hibernate/methodRAW5.txt",
				"/home/2005/researcher/research/experiments/icse11/method/jdt_core/methodRAW.txt",
				"/home/2005/researcher/research/experiments/icse11/method/jdt_ui/methodRAW.txt",
				"/home/2005/researcher/research/experiments/icse11/method/spring/methodRAW.txt",
				"/home/2005/researcher/research/experiments/icse11/method/vuze/methodRAW.txt",
				"/home/2005/researcher/research/experiments/icse11/method/xerces/methodRAW.txt"
		};

		int MIN_SIZE = 21;
		int MAX_SIZE = 1000;

		int numNEMs = 0;
		int numEMs  = 0;
		int cs = 0;
		for (String file : files) {
			Scanner scanner = new Scanner(new File(file));
			// The first line of each file is a header and is skipped.
			scanner.nextLine();
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				// A trailing '#' is dropped before splitting, so "m#30#5#" becomes tokens [m, 30,
				// 5], giving size 30 and last field 5.
				if (line.endsWith("#")) {
					line = line.substring(0,line.length()-1);
				}
				String[] tokens = line.split("#");
				int size = Integer.parseInt(tokens[1]);
				// A size of 21 is kept and a size of 1000 is excluded.
				if (size >= MIN_SIZE && size < MAX_SIZE) {
					numEMs += Integer.parseInt(tokens[1]);
					numNEMs += Integer.parseInt(tokens[tokens.length-1]);
					cs++;
				}
			}
			scanner.close();
		}
		// The cast makes the ratio floating point; if no row qualifies it is 0/0.0 and prints NaN.
		System.out.println((numNEMs/(double)numEMs) + " " + numEMs + " " + cs + " [" + MIN_SIZE + "," + MAX_SIZE + ")");
	}
}
