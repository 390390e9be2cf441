// Stand-in for the SolreVex host: a set of items with its frequency.
package com.solrevex.operator.learner.associations;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class FrequentItemSet implements Comparable<FrequentItemSet> {

	private final List<Item> items = new ArrayList<>();

	private int frequency;

	public FrequentItemSet() {
	}

	public FrequentItemSet(ArrayList<Item> items, int frequency) {
		this.items.addAll(items);
		this.items.sort(Comparator.comparing(Item::toString));
		this.frequency = frequency;
	}

	public void addItem(Item item, int frequency) {
		items.add(item);
		items.sort(Comparator.comparing(Item::toString));
		this.frequency = frequency;
	}

	/**
	 * @return the items, ordered by name
	 */
	public List<Item> getItems() {
		return items;
	}

	public int getFrequency() {
		return frequency;
	}

	public int getNumberOfItems() {
		return items.size();
	}

	public String getItemsAsString() {
		return items.stream().map(Item::toString).collect(Collectors.joining(", "));
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof FrequentItemSet && items.equals(((FrequentItemSet) other).items);
	}

	@Override
	public int hashCode() {
		return items.hashCode();
	}

	@Override
	public int compareTo(FrequentItemSet other) {
		return getItemsAsString().compareTo(other.getItemsAsString());
	}
}
