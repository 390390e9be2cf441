package com.solrevex.krimp.comparators;

import com.solrevex.operator.learner.associations.FrequentItemSet;

import java.util.Comparator;

/**
 * The standard candidate order, in which KRIMP tries the candidates: higher support first, then longer patterns, then
 * lexicographic on the items. The order is total, it returns 0 only for equal item sets.
 * 
 * 
 */
public class StandardCandidateComparator implements Comparator<FrequentItemSet> {

	@Override
	public int compare(FrequentItemSet o1, FrequentItemSet o2) {
		if (o1.getFrequency() != o2.getFrequency()) {
			return o2.getFrequency() - o1.getFrequency();
		}
		if (o1.getNumberOfItems() != o2.getNumberOfItems()) {
			return o2.getNumberOfItems() - o1.getNumberOfItems();
		}
		return StandardCoverComparator.compareItems(o1, o2);
	}
}
