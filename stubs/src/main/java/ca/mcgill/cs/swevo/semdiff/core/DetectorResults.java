// Plain stand-in for the host program's detector output; the host itself is not rebuilt.
package ca.mcgill.cs.swevo.semdiff.core;

/**
 * What a detector hands back to the host.
 */
public class DetectorResults {
}
