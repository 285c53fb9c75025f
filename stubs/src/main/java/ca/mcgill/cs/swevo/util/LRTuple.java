// Stand-in for the general utility library's pair type (not served by any registry).
package ca.mcgill.cs.swevo.util;

/**
 * A (left, right) pair; two pairs are equal when both sides are equal.
 */
public class LRTuple<T> {

  private final T left;

  private final T right;

  public LRTuple(T left, T right) {
    this.left = left;
    this.right = right;
  }

  public T getLeft() {
    return left;
  }

  public T getRight() {
    return right;
  }

  @Override
  public int hashCode() {
    return 31 * (left == null ? 0 : left.hashCode()) + (right == null ? 0 : right.hashCode());
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof LRTuple)) {
      return false;
    }
    LRTuple<?> other = (LRTuple<?>) obj;
    return (left == null ? other.left == null : left.equals(other.left))
        && (right == null ? other.right == null : right.equals(other.right));
  }
}
