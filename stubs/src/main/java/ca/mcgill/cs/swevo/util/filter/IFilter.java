// Stand-in for the general utility library's filter type (not served by any registry).
package ca.mcgill.cs.swevo.util.filter;

/**
 * Decides whether an element passes.
 */
public interface IFilter<T> {

  boolean passesFilter(T t);
}
