// Plain stand-in for the host program's detector plug-in interface; the host itself is not rebuilt.
package ca.mcgill.cs.swevo.semdiff.core;

/**
 * A plug-in that the host calls once per transaction.
 */
public interface Detector {

  DetectorResults detect(Repository repository, Transaction transaction, DetectorInput input);
}
