// Plain stand-in for the host program's transaction; the host itself is not rebuilt.
package ca.mcgill.cs.swevo.semdiff.core;

/**
 * One transaction of the repository's history.
 */
public class Transaction {

  private final int id;

  public Transaction(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }
}
