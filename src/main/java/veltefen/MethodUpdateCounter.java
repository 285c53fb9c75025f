/*
 * Counts method pairs whose diff results a caller-supplied filter classes as entirely
 * non-essential, using a parent map built once from the constructor's results. Both counting
 * methods walk every method key and use isNonEssential as the per-pair test, and the second also
 * applies a change-type filter to that pair's diffs.
 */
package veltefen;

import ca.mcgill.cs.swevo.diffcat.model.DiffCatResult;
import ca.mcgill.cs.swevo.diffcat.util.DiffCatParentMap;
import ca.mcgill.cs.swevo.util.CollectionUtil;
import ca.mcgill.cs.swevo.util.LRTuple;
import ca.mcgill.cs.swevo.util.LRTupleSet;
import ca.mcgill.cs.swevo.util.filter.IFilter;

import java.util.Collection;
import java.util.LinkedList;

import org.eclipse.jdt.core.dom.ASTNode;

public class MethodUpdateCounter {

	private final DiffCatParentMap map;


	public MethodUpdateCounter(Collection<DiffCatResult> results) {
		map = new DiffCatParentMap(results);
	}

	public LRTupleSet<ASTNode> getMethodKeys() {
		return map.getMethodKeys();
	}

	public int getNumNonEssentialKeys(IFilter<DiffCatResult> isNonEssential) {
		LRTupleSet<ASTNode> all = getMethodKeys();
		int num = 0;
		for (LRTuple<ASTNode> pair : all) {
			if (isNonEssential(pair, isNonEssential)) {
				num++;
			}
		}
		return num;
	}

	public int getNumNonEssentialWithChangeType(
			IFilter<DiffCatResult> isNonEssential, IFilter<DiffCatResult> toMatch) {
		LRTupleSet<ASTNode> all = getMethodKeys();
		int num = 0;
		for (LRTuple<ASTNode> pair : all) {
			if (isNonEssential(pair, isNonEssential)) {
				Collection<DiffCatResult> diffs = map.get(pair);
				// A non-essential pair is counted here only when CollectionUtil.contains accepts
				// its diffs under toMatch.
				if (CollectionUtil.contains(diffs,toMatch)) {
					num++;
				}
			}
		}
		return num;
	}

	/**
	 * Filters a LinkedList copy rather than the collection the map returns, and answers true when
	 * nothing is left after every result passing the filter is removed.
	 */
	public boolean isNonEssential(LRTuple<ASTNode> methodPair, IFilter<DiffCatResult> isNonEssential) {
		Collection<DiffCatResult> updates = map.get(methodPair);
		Collection<DiffCatResult> copy = new LinkedList<DiffCatResult>(updates);
		copy = CollectionUtil.removeAll(copy, isNonEssential);
		return copy.isEmpty();
	}
}
