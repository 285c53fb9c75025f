// Plain stand-in for the host program's repository; the host itself is not rebuilt.
package ca.mcgill.cs.swevo.semdiff.core;

/**
 * The repository whose transactions are analysed.
 */
public class Repository {
}
