// Plain stand-in for the host program's detector input; the host itself is not rebuilt.
package ca.mcgill.cs.swevo.semdiff.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The results of other detectors, by detector id, that a detector requires.
 */
public class DetectorInput {

  private final Map<String, List<Result>> results = new HashMap<String, List<Result>>();

  /**
   * Puts the results of the detector with the given id.
   */
  public void putResults(String detectorId, List<? extends Result> detectorResults) {
    results.put(detectorId, new ArrayList<Result>(detectorResults));
  }

  /**
   * The results of the detector with the given id, empty when none.
   */
  public List<Result> getRequiredResults(String detectorId) {
    List<Result> required = results.get(detectorId);
    return required == null ? new ArrayList<Result>() : required;
  }
}
