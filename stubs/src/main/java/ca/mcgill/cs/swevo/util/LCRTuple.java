// Stand-in for the general utility library's triple type (not served by any registry).
package ca.mcgill.cs.swevo.util;

/**
 * A (left, center, right) triple, printed as "(l, c, r)".
 */
public class LCRTuple<T> {

  private final T left;

  private final T center;

  private final T right;

  public LCRTuple(T left, T center, T right) {
    this.left = left;
    this.center = center;
    this.right = right;
  }

  public T getLeft() {
    return left;
  }

  public T getCenter() {
    return center;
  }

  public T getRight() {
    return right;
  }

  @Override
  public String toString() {
    return "(" + left + ", " + center + ", " + right + ")";
  }
}
