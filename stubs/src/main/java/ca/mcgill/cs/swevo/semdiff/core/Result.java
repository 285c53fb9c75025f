// Plain stand-in for the host program's result type; the host itself is not rebuilt.
package ca.mcgill.cs.swevo.semdiff.core;

/**
 * Marks what a detector produces.
 */
public interface Result {
}
