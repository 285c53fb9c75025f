// Plain stand-in for the differ's binding helpers; the differ itself is not rebuilt.
package ca.mcgill.cs.swevo.diffcat.util.binding;

/**
 * Helpers over binding names.
 */
public class BindingUtil {

  /**
   * The string without any type arguments "<...>", nested ones included.
   */
  public static String removeGenerics(String s) {
    StringBuffer buf = new StringBuffer();
    int depth = 0;
    for (char c : s.toCharArray()) {
      if (c == '<') {
        depth++;
      } else if (c == '>' && depth > 0) {
        depth--;
      } else if (depth == 0) {
        buf.append(c);
      }
    }
    return buf.toString();
  }
}
