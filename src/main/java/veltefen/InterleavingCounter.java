/*
 * Reads a '#'-separated table of per-transaction method counts and sorts rows into interleaved and
 * not interleaved, printing each match and then the totals. It compares the second field (all
 * methods) with the last field (non-essential methods).
 */
package veltefen;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

public class InterleavingCounter {
  @SuppressWarnings("nls")
  public static void main(String[] args) {
    final String HOME = "/home/2005/researcher/research/experiments/icse11/";
    final String PROJECT_FOLDER = "xerces";

    try {
      Scanner scanny = new Scanner(new File(HOME + "method/" + PROJECT_FOLDER + "/methodRAW.txt"));
      // Skips the header row.
      scanny.nextLine();

      int interleaved = 0, notInterleaved = 0;
      while (scanny.hasNextLine()) {
        String line = scanny.nextLine();
        // Rows end with a separator, which would leave an empty last token, so it is dropped
        // before splitting.
        if (line.endsWith("#"))
          line = line.substring(0, line.length() - 1);
        String[] tokens = line.split("#");
        if (tokens.length < 2)
          continue;
        String allMethodsText = tokens[1];
        String nemMethodsText = tokens[tokens.length - 1];

        Integer allMethods = Integer.parseInt(allMethodsText);
        Integer nemMethods = Integer.parseInt(nemMethodsText);

        // check if interleaved
        if (allMethods > nemMethods && nemMethods > 0) {
          interleaved++;
          System.out.println("INTERLEAVED: " + tokens[0] + "," + allMethods + "," + nemMethods);
        } else if (allMethods > 0 && allMethods.intValue() == nemMethods.intValue()) {
          notInterleaved++;
          System.out.println("NOT INTERLEAVED: " + tokens[0] + "," + allMethods + "," + nemMethods);
        }
      }
      scanny.close();
      System.out.println("TOTALS: " + interleaved + " interleaved, " + notInterleaved + " not interleaved");
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
  }
}
