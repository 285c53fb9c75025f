/*
 * Replays each project's transactions in ascending id order, suggesting co-changed methods from
 * pairs seen in earlier transactions and logging whether each suggestion came true. Each project
 * gets two passes. The first learns from the full method sets and the second from the essential
 * sets. Both passes suggest only for a transaction's essential methods and judge the suggestions
 * against its full set. Candidates are ranked by confidence and then by support, filtered, cut to
 * ten, and written as a header line followed by one Y or N line each. History is updated only
 * after a transaction is evaluated.
 */
package veltefen.assoc;

import ca.mcgill.cs.swevo.diffcat.util.binding.BindingUtil;
import ca.mcgill.cs.swevo.util.CollectionMap;
import ca.mcgill.cs.swevo.util.LRTuple;
import ca.mcgill.cs.swevo.util.LRTupleSet;
import ca.mcgill.cs.swevo.util.ListUtil;
import ca.mcgill.cs.swevo.util.MapUtil;
import ca.mcgill.cs.swevo.util.SetUtil;
import ca.mcgill.cs.swevo.util.filter.IFilter;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AssociationChecker {

	public static void main(String[] args) {
		// Upper bound on how many ranked suggestions are kept and written per method.
		final int SUGG_CUTOFF = 10;
		try {
			String[] projects = new String[] {"spring","vuze","hibernate","jdt_core","jdt_ui","ant","xerces"};
			PrintWriter pwAll = new PrintWriter(new File(
			"/home/2005/researcher/research/experiments/icse11/weka/allAnalysis.txt"));
			PrintWriter pwEss = new PrintWriter(new File(
			"/home/2005/researcher/research/experiments/icse11/weka/essAnalysis.txt"));
			for (String project : projects) {
				// get info for all
				String readFromAll = "/home/2005/researcher/research/experiments/icse11/weka/"
					+ project + "/allR.txt";
				Map<Integer,Set<String>> transactionsAll = getInfo(readFromAll);

				// get info for ess
				String readFromEss = "/home/2005/researcher/research/experiments/icse11/weka/"
					+ project + "/essR.txt";
				Map<Integer,Set<String>> transactionsEss = getInfo(readFromEss);

				// Ascending order means the history maps hold only transactions with smaller ids
				// when a transaction is evaluated.
				List<Integer> trxnsAll = MapUtil.getKeysSorted(transactionsAll);

				// The pair maps record, for each method pair, the ids of transactions containing
				// it. The raw counters record, for each method, the ids of transactions containing
				// that method.
				CollectionMap<LRTuple<String>,Integer> pairsAll = new CollectionMap<LRTuple<String>, Integer>();
				CollectionMap<LRTuple<String>,Integer> pairsEss = new CollectionMap<LRTuple<String>, Integer>();
				CollectionMap<String,Integer> rawCounterAll = new CollectionMap<String, Integer>();
				CollectionMap<String,Integer> rawCounterEss = new CollectionMap<String, Integer>();

				// ALL
				for (int trxn : trxnsAll) {
					if (trxn % 100 == 0) {
						System.out.println("Doing: " + trxn);
					}
					Set<String> methodsAll = transactionsAll.get(trxn);
					Set<String> methodsEss = transactionsEss.get(trxn);
					// A transaction with no essential methods produces no suggestions, but its
					// full method set still enters the first pass's history.
					if (methodsEss == null) {
						methodsEss = new HashSet<String>();
					}
					// collect the positive pairs
					CollectionMap<String,LRTuple<String>> pairs = collectPosPairs(pairsAll,methodsEss);
					// for each method
					for (String methodEss : methodsEss) {
						// get the suggestions
						List<LRTuple<String>> posPairs = new ArrayList<LRTuple<String>>(pairs.get(methodEss));
						// calculate confidence and support
						final Map<LRTuple<String>,Double> confidences = new HashMap<LRTuple<String>,Double>();
						final Map<LRTuple<String>,Double> supports = new HashMap<LRTuple<String>,Double>();
						for (LRTuple<String> posPair : posPairs) {
							confidences.put(posPair, computeConfidence(posPair, rawCounterAll));
							supports.put(posPair,computeSupport(posPair, pairsAll));
						}
						// sort by confidence
						Collections.sort(posPairs,new Comparator<LRTuple<String>>() {
							public int compare(LRTuple<String> o1, LRTuple<String> o2) {
								double c1 = confidences.get(o1);
								double c2 = confidences.get(o2);
								if (c1 > c2) {
									return 1;
								} else if (c1 < c2) {
									return -1;
								} else {
									double s1 = supports.get(o1);
									double s2 = supports.get(o2);
									if (s1 > s2) {
										return 1;
									} else if (s1 < s2) {
										return -1;
									} else {
										return 0;
									}
								}
							}
						});
						Collections.reverse(posPairs);
						// copy it
						posPairs = ListUtil.filterAndCopy(posPairs, new IFilter<LRTuple<String>>() {
							public boolean passesFilter(LRTuple<String> t) {
								double c = confidences.get(t);
								// Drops candidates whose confidence is below 0.1 or whose support
								// is below one transaction.
								if (c < .1) {
									return false;
								}
								double s = supports.get(t);
								if (s < 1) {
									return false;
								}
								return true;
							}
						});
						// cutoff
						if (posPairs.size() > SUGG_CUTOFF) {
							// subList returns a view of the first ten ranked suggestions.
							posPairs = posPairs.subList(0, SUGG_CUTOFF);
						}
						// evaluate wrt all
						pwAll.println(project + "," + trxn + "," + methodEss + "," + posPairs.size());
						for (LRTuple<String> posPair: posPairs) {
							// Y only when both methods of the suggested pair are in this
							// transaction's full method set.
							if (methodsAll.contains(posPair.getLeft()) &&
									methodsAll.contains(posPair.getRight())) {
								pwAll.println("Y");
							} else {
								pwAll.println("N");
							}
						}
					}
					// update info
					updateAssociations(pairsAll, trxn, methodsAll);
					updateRawCounter(rawCounterAll, trxn, methodsAll);
				}

				// ESS
				for (int trxn : trxnsAll) {
					if (trxn % 100 == 0) {
						System.out.println("Doing: " + trxn);
					}
					Set<String> methodsAll = transactionsAll.get(trxn);
					Set<String> methodsEss = transactionsEss.get(trxn);
					if (methodsEss == null) {
						methodsEss = new HashSet<String>();
					}
					// collect the positive pairs
					CollectionMap<String,LRTuple<String>> pairs = collectPosPairs(pairsEss,methodsEss);
					// for each method
					for (String methodEss : methodsEss) {
						// get the suggestions
						List<LRTuple<String>> posPairs = new ArrayList<LRTuple<String>>(pairs.get(methodEss));
						// calculate confidence and support
						final Map<LRTuple<String>,Double> confidences = new HashMap<LRTuple<String>,Double>();
						final Map<LRTuple<String>,Double> supports = new HashMap<LRTuple<String>,Double>();
						for (LRTuple<String> posPair : posPairs) {
							// Confidence and support here come from the essential-only history.
							confidences.put(posPair, computeConfidence(posPair, rawCounterEss));
							supports.put(posPair,computeSupport(posPair, pairsEss));
						}
						// sort by confidence
						Collections.sort(posPairs,new Comparator<LRTuple<String>>() {
							public int compare(LRTuple<String> o1, LRTuple<String> o2) {
								double c1 = confidences.get(o1);
								double c2 = confidences.get(o2);
								if (c1 > c2) {
									return 1;
								} else if (c1 < c2) {
									return -1;
								} else {
									double s1 = supports.get(o1);
									double s2 = supports.get(o2);
									if (s1 > s2) {
										return 1;
									} else if (s1 < s2) {
										return -1;
									} else {
										return 0;
									}
								}
							}
						});
						Collections.reverse(posPairs);
						// copy it
						posPairs = ListUtil.filterAndCopy(posPairs, new IFilter<LRTuple<String>>() {
							public boolean passesFilter(LRTuple<String> t) {
								double c = confidences.get(t);
								if (c < .1) {
									return false;
								}
								double s = supports.get(t);
								if (s < 1) {
									return false;
								}
								return true;
							}
						});
						// cutoff
						if (posPairs.size() > SUGG_CUTOFF) {
							posPairs = posPairs.subList(0, SUGG_CUTOFF);
						}
						// evaluate wrt all
						pwEss.println(project + "," + trxn + "," + methodEss + "," + posPairs.size());
						for (LRTuple<String> posPair: posPairs) {
							// Even in this pass the suggestions are judged against methodsAll, not
							// methodsEss.
							if (methodsAll.contains(posPair.getLeft()) &&
									methodsAll.contains(posPair.getRight())) {
								pwEss.println("Y");
							} else {
								pwEss.println("N");
							}
						}
					}
					// update info
					updateAssociations(pairsEss, trxn, methodsEss);
					updateRawCounter(rawCounterEss, trxn, methodsEss);
				}
			}
			pwAll.close();
			pwEss.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Appends the transaction id under every method it contains.
	 */
	private static void updateRawCounter(
			CollectionMap<String, Integer> rawCounter, int trxn,
			Set<String> methods) {
		for (String method : methods) {
			rawCounter.add(method, trxn);
		}
	}


	/**
	 * Appends the transaction id under every pair SetUtil.getOrderedPairs forms from the
	 * transaction's methods.
	 */
	private static void updateAssociations(
			CollectionMap<LRTuple<String>, Integer> pairs, int trxn,
			Set<String> methods) {
		LRTupleSet<String> orderedPairs = SetUtil.getOrderedPairs(methods);
		for (LRTuple<String> methodPair : orderedPairs) {
			pairs.add(methodPair, trxn);
		}
	}


	/**
	 * Support is the number of transaction ids recorded for the pair.
	 */
	private static double computeSupport(LRTuple<String> posPair,
			CollectionMap<LRTuple<String>, Integer> pairs) {
		return pairs.get(posPair).size();
	}


	/**
	 * Confidence is a Jaccard ratio of the two methods' transaction lists, |L∩R| / (|L| + |R| −
	 * |L∩R|). For example, L = {1, 2, 3} and R = {2, 3, 4, 5} give 2 / (3 + 4 − 2) = 0.4, and a
	 * zero denominator yields 0.
	 */
	private static double computeConfidence(LRTuple<String> posPair,
			CollectionMap<String, Integer> rawCounter) {
		Collection<Integer> leftTrxns = rawCounter.get(posPair.getLeft());
		Collection<Integer> rightTrxns = rawCounter.get(posPair.getRight());
		Collection<Integer> intersection = SetUtil.intersection(leftTrxns, rightTrxns);
		double num = intersection.size();
		double den = leftTrxns.size() + rightTrxns.size() - intersection.size();
		if (den == 0) {
			return 0;
		} else {
			return num/den;
		}
	}


	/**
	 * Scans every pair in the history and indexes it by each endpoint that belongs to the given
	 * method set.
	 */
	private static CollectionMap<String,LRTuple<String>> collectPosPairs(
			CollectionMap<LRTuple<String>, Integer> pairs, Set<String> methods) {
		CollectionMap<String,LRTuple<String>> posPairs = new CollectionMap<String,LRTuple<String>>();
		for (LRTuple<String> posPair : pairs.keySet()) {
			if (methods.contains(posPair.getLeft())) {
				posPairs.add(posPair.getLeft(),posPair);
			}
			if (methods.contains(posPair.getRight())) {
				posPairs.add(posPair.getRight(),posPair);
			}
		}
		return posPairs;
	}


	/**
	 * Each line is read as "id,method,method,..." after generics are stripped, and methods of
	 * lines sharing an id are merged into one set. An id whose line has no method fields never
	 * receives an entry.
	 */
	public static Map<Integer,Set<String>> getInfo(String fileName) {
		List<String> lines = Util.readLines(fileName);
		Set<String> allMethods = new HashSet<String>();
		Map<Integer,Set<String>> transactions = new HashMap<Integer, Set<String>>();
		for (String line : lines) {
			line = BindingUtil.removeGenerics(line);
			String[] elements = line.split(",");
			int id = Integer.parseInt(elements[0]);
			for (int i = 1; i < elements.length; i++) {
				allMethods.add(elements[i]);
				if (transactions.get(id) == null) {
					transactions.put(id, new HashSet<String>());
				}
				transactions.get(id).add(elements[i]);
			}
		}
		// Iterates over a copy of the keys because removing from the map while iterating its live
		// key set would throw ConcurrentModificationException.
		Set<Integer> keys = new HashSet<Integer>(transactions.keySet());
		for (Integer key : keys) {
			if (transactions.get(key).size() <= 0) {
				transactions.remove(key);
			}
		}
		return transactions;
	}
}
