// Stand-in for the SolreVex host: the frequent item sets of a number of transactions.
package com.solrevex.operator.learner.associations;

import com.solrevex.operator.ResultObjectAdapter;
import com.solrevex.tools.Tools;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FrequentItemSets extends ResultObjectAdapter implements Iterable<FrequentItemSet> {

	private static final long serialVersionUID = 1L;

	private final int numberOfTransactions;

	private final List<FrequentItemSet> frequentSets = new ArrayList<>();

	public FrequentItemSets(int numberOfTransactions) {
		this.numberOfTransactions = numberOfTransactions;
	}

	public void addFrequentSet(FrequentItemSet frequentSet) {
		frequentSets.add(frequentSet);
	}

	public void sortSets(Comparator<FrequentItemSet> comparator) {
		frequentSets.sort(comparator);
	}

	@Override
	public Iterator<FrequentItemSet> iterator() {
		return frequentSets.iterator();
	}

	@Override
	public String toResultString() {
		StringBuilder result = new StringBuilder("Frequent Item Sets (" + frequentSets.size() + " sets, " + numberOfTransactions
				+ " transactions):" + Tools.getLineSeparator());
		for (FrequentItemSet frequentSet : frequentSets) {
			result.append(frequentSet.getItemsAsString() + " / " + frequentSet.getFrequency() + Tools.getLineSeparator());
		}
		return result.toString();
	}
}
