package com.solrevex.krimp.comparators;

import com.solrevex.operator.learner.associations.FrequentItemSet;
import com.solrevex.operator.learner.associations.Item;

import java.util.Comparator;
import java.util.Iterator;

/**
 * The standard cover order of a code table: longest patterns first, then higher support, then lexicographic on the
 * items. Singletons thus come last. The order is total, it returns 0 only for equal item sets.
 * 
 * 
 */
public class StandardCoverComparator implements Comparator<FrequentItemSet> {

	@Override
	public int compare(FrequentItemSet o1, FrequentItemSet o2) {
		if (o1.getNumberOfItems() != o2.getNumberOfItems()) {
			return o2.getNumberOfItems() - o1.getNumberOfItems();
		}
		if (o1.getFrequency() != o2.getFrequency()) {
			return o2.getFrequency() - o1.getFrequency();
		}
		return compareItems(o1, o2);
	}

	/**
	 * Compares two item sets lexicographically on the names of their items; a set that is the beginning of the other
	 * comes first.
	 */
	static int compareItems(FrequentItemSet o1, FrequentItemSet o2) {
		Iterator<Item> items1 = o1.getItems().iterator();
		Iterator<Item> items2 = o2.getItems().iterator();
		while (items1.hasNext() && items2.hasNext()) {
			int result = items1.next().toString().compareTo(items2.next().toString());
			if (result != 0) {
				return result;
			}
		}
		return Boolean.compare(items1.hasNext(), items2.hasNext());
	}
}
