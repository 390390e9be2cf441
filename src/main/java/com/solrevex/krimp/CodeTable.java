package com.solrevex.krimp;

import com.solrevex.krimp.comparators.StandardCoverComparator;
import com.solrevex.operator.ResultObjectAdapter;
import com.solrevex.operator.learner.associations.FrequentItemSet;
import com.solrevex.operator.learner.associations.Item;
import com.solrevex.tools.LogService;
import com.solrevex.tools.Tools;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;

/**
 * The codetable is able to cover a database and to encode the data with a
 * mapping rule. The mapping rule consists of Itemsets and corresponding codes.
 * The itemsets are sorted with the Standardcover order and the corresponding
 * codes can be computed with the usage in the database. This implementation
 * also counts the usages and the support.
 * 
 * 
 */

public class CodeTable extends ResultObjectAdapter implements Iterable<FrequentItemSet>, Cloneable {

	private static final long serialVersionUID = -2576984284405664369L;
	/**
	 * The map from frequent itemsets to their usages in a partial covering of
	 * the database. It is also used to create the code table. The codelength is
	 * computed on demand.
	 */
	private final SortedMap<FrequentItemSet, Integer> usage;
	/**
	 * The sum of all usages.
	 */
	private final int usageSum;
	/**
	 * The sum of all item frequencies. The argument is used instead the correct
	 * database size. That keeps an error in the computation of the compressed
	 * size in a given limit and prevents singleton values from creating
	 * negative code lengths.
	 */
	private final int suppSum;
	/**
	 * The pre-computed size of the CodeTable (in bits).
	 */
	private final double compressedSize;

	/**
	 * Creates a codetable with a given set of usages, the usagesum (parameter
	 * just because we already have that and do not want to compute it again)
	 * and the sum of all item frequencies. The compressed size is passed in
	 * precomputed.
	 * 
	 * @param CT
	 *            A {@link SortedMap} of {@link FrequentItemSet}s to their
	 *            corresponding usages in the database.
	 * @param usageSum
	 *            The sum of all the values in the CT-parameter.
	 * @param suppSum
	 *            The sum of all item frequencies.
	 * @param compressedSize
	 *            The precomputed compressed size.
	 */
	private CodeTable(SortedMap<FrequentItemSet, Integer> CT, int usageSum, int suppSum, double compressedSize) {
		// The map is kept as passed, not copied, so callers must not change it afterwards; cleanUp
		// edits it in place.
		this.usage = CT;
		this.suppSum = suppSum;
		this.usageSum = usageSum;
		this.compressedSize = compressedSize;
	}

	/**
	 * Creates the standard code table of the given database.
	 * 
	 * @param db
	 * @return
	 */
	public static CodeTable getStandardCodeTable(Database db) {
		/*
		 * The usage sum of a standard code table equals the number of
		 * (existing) items in the database. The size of the database is equal.
		 */
		int usageSum = db.getNumberOfStoredItems();
		double compressedSize = 0;

		/**
		 * Add singleton itemsets with their usage in the database.
		 */
		SortedMap<FrequentItemSet, Integer> usage = new TreeMap<FrequentItemSet, Integer>(new StandardCoverComparator());
		// Only items with positive frequency become singletons, so no entry starts at usage 0 and
		// compressedSize never divides by a zero frequency.
		for (Item item : db.getItems()) {
			if (item.getFrequency() > 0) {
				FrequentItemSet itemSet = new FrequentItemSet();
				itemSet.addItem(item, item.getFrequency());
				usage.put(itemSet, item.getFrequency());
			}
		}

		// Each singleton's usage equals its item frequency, so the usage sum and the support sum
		// are the same value here.
		compressedSize = compressedSize(usage, usageSum, usageSum);
		return new CodeTable(usage, usageSum, usageSum, compressedSize);
	}

	/**
	 * 
	 * @return The standard codetable equivalent to this codetable.
	 */
	public CodeTable getStandardCodeTable() {
		SortedMap<FrequentItemSet, Integer> usageST = new TreeMap<FrequentItemSet, Integer>();
		// Walks back from lastKey while the entries are singletons, relying on singletons sorting
		// last; each gets its support as usage. lastKey throws if the table is empty.
		FrequentItemSet singleton = usage.lastKey();
		while (singleton != null && singleton.getNumberOfItems() == 1) {
			usageST.put(singleton, singleton.getFrequency());
			// The cast holds because every constructor call in this class passes a TreeMap;
			// lowerKey returns null before the first entry, which ends the walk.
			singleton = ((TreeMap<FrequentItemSet, Integer>) usage).lowerKey(singleton);
		}
		return new CodeTable(usageST, suppSum, suppSum, compressedSize(usageST, suppSum, suppSum));
	}

	/**
	 * Adds a FrequenItemSet to the CT if it is not already in. All candidates
	 * have to be in the database. This function has to compute the cover of all
	 * transactions and returns the new codetable with the added itemset.
	 * 
	 * @param newItemSet
	 *            the new candidate itemset
	 * @param db
	 *            the database used to calculate the new codetable
	 * @return new codetable with a freshly computed codelength and the added
	 *         itemset
	 */
	public CodeTable addToCodingSet(FrequentItemSet newItemSet, Database db) {

		// the new CT is equal to this CT, if it already contains the set,
		// so nothing added, just return this CT
		if (usage.keySet().contains(newItemSet)) {
			// Returns this same instance, so the caller sees an equal compressed size and does not
			// accept it.
			return this;
		}

		// first generate an adjusted and inserted version of this CT
		// note: 'usage' HAS TO be preserved by all modifications
		SortedMap<FrequentItemSet, Integer> newUsage = new TreeMap<FrequentItemSet, Integer>(new StandardCoverComparator());
		// The new set starts at usage 0. Only transactions that contain it can get a different
		// cover, because cover skips sets that do not apply.
		newUsage.putAll(usage);
		newUsage.put(newItemSet, 0);

		// make a copy of the usage sum for future modifications
		int newUsageSum = usageSum;

		// iterate all transactions in the database
		for (Set<Item> transaction : db) {
			// compute new usages only if the new itemset is applicable
			if (transaction.containsAll(newItemSet.getItems())) {
				// compute both covers, the old before and the new
				// one with the added set
				Set<FrequentItemSet> oldCover = cover(new HashSet<Item>(transaction), usage);
				Set<FrequentItemSet> newCover = cover(new HashSet<Item>(transaction), newUsage);

				// transaction (Set of items) in database don't have any
				// information about frequency, because of different
				// frequencys in the db. find frequency in db

				// subtract the frequencys in the old cover
				// from them in the new one
				for (FrequentItemSet x : oldCover) {
					// Each transaction is weighted by its count. Example: {a,b,c} occurs 3 times,
					// old cover {a},{b},{c}, new cover {a,b},{c}. Then a and b drop by 3, c is
					// unchanged, {a,b} gains 3, and the usage sum falls by 3.
					newUsage.put(x, newUsage.get(x) - db.getFrequency(transaction));
					newUsageSum = newUsageSum - db.getFrequency(transaction);
				}
				// add new frequencys of the new cover
				for (FrequentItemSet x : newCover) {
					newUsage.put(x, newUsage.get(x) + db.getFrequency(transaction));
					newUsageSum = newUsageSum + db.getFrequency(transaction);
				}
			}
		}
		// Item frequencies do not change, so the support sum is carried over.
		double newCompressedSize = compressedSize(newUsage, newUsageSum, suppSum);

		// create new CT with proper arguments
		return new CodeTable(newUsage, newUsageSum, suppSum, newCompressedSize);
	}

	/**
	 * Remove a FrequenItemSet from the CT. The function has to first find the
	 * set inside the codetable, then delete it, and finally distribute the
	 * former usage of it among the remaining sets. Return the adjusted
	 * codetable with a newly computed code length.
	 * 
	 * @param delItemSet
	 *            the itemset to remove
	 * @return new codetable with removed itemset, and new computed codelength
	 */

	public CodeTable removeFromCodingSet(FrequentItemSet delItemSet) {

		// nothing to remove if the set is not contained
		if (!usage.keySet().contains(delItemSet)) {
			return this;
		}

		// generate an - so far unchanged - version of this CT
		SortedMap<FrequentItemSet, Integer> newUsage = new TreeMap<FrequentItemSet, Integer>(new StandardCoverComparator());
		newUsage.putAll(usage);

		// now remove the itemset, making the CT the smaller one
		newUsage.remove(delItemSet);

		// then adjust the usage sum of course
		int newUsageSum = usageSum - usage.get(delItemSet);

		// after that redistribution of the former usage
		Set<FrequentItemSet> delItemSetCover = cover(new HashSet<Item>(delItemSet.getItems()), newUsage);
		// The former usage is redistributed by covering the removed set's own items with the
		// remaining entries, and each of them gets the full former usage. Example: {a,b} with
		// usage 4 is covered by {a} and {b}. Each gains 4, so the usage sum goes up by 4 net.
		for (FrequentItemSet x : delItemSetCover) {
			newUsage.put(x, newUsage.get(x) + usage.get(delItemSet));
			newUsageSum = newUsageSum + usage.get(delItemSet);
		}

		double newCompressedSize = compressedSize(newUsage, newUsageSum, suppSum);
		// Create new CT with usage adjusted and with new computed codelength
		return new CodeTable(newUsage, newUsageSum, suppSum, newCompressedSize);
	}

	/**
	 * A basic method to calculate a maximal not replaceable cover. The cover is
	 * created by using the first applicable itemsets of a sorted codetable. The
	 * codetable has to be in the standard cover order (longest patterns first;
	 * singletons se last).
	 * 
	 * @param transaction
	 *            The set of items which should be covered. Covered items are
	 *            removed from it.
	 * @param usage
	 *            The current codetable, containing FrequentItemSets sorted in
	 *            the standard cover order.
	 * @return
	 */
	private Set<FrequentItemSet> cover(Set<Item> transaction, SortedMap<FrequentItemSet, Integer> usage) {
		Set<FrequentItemSet> res = new HashSet<FrequentItemSet>();
		Iterator<FrequentItemSet> it = usage.keySet().iterator();
		// Entries are tried in the map's order and the first applicable one wins. The loop stops
		// once every item is covered, and removing covered items keeps each item in at most one
		// chosen set.
		while (it.hasNext() && !transaction.isEmpty()) {
			FrequentItemSet s = it.next();
			if (transaction.containsAll(s.getItems())) {
				res.add(s);
				transaction.removeAll(s.getItems());
			}
		}
		return res;
	}

	/**
	 * Calculation of the total code length for a codetable and a database.
	 * 
	 * @param usage
	 * @param usageSum
	 * @param suppSum
	 * @return \sum_{X \in CT} L(c(X)) + \sum_{X \in t \forall t \in
	 *         db}L(code_CT(X))
	 */
	private static double compressedSize(SortedMap<FrequentItemSet, Integer> usage, int usageSum, int suppSum) {
		double size = 0;
		// iterate over all frequent item sets in the (cleaned) coding table
		for (FrequentItemSet cItemSet : usage.keySet()) {
			// Zero-usage entries are skipped, since their code length would be infinite.
			if (usage.get(cItemSet) == 0) {
				continue;
			}
			// add the length of the code itself (log of its support)
			size += (usage.get(cItemSet) + 1) * Math.log(((double) usageSum / usage.get(cItemSet)));
			// add the length of the members of the code
			for (Item item : cItemSet.getItems()) {
				// Left column: each member item is written with its standard code, the log of
				// suppSum over its frequency.
				size += Math.log((double) suppSum / item.getFrequency());
			}
		}
		// convert from nats to bits
		return size / Math.log(2);
	}

	/**
	 * 
	 * @return Returns the exact size of the database, encoded with the current
	 *         code table.
	 */
	public double getCompressedSize() {
		return compressedSize;
	}

	/**
	 * @return Returns the FrequentItemSet in the current code table.
	 */
	public SortedSet<FrequentItemSet> getItemSets() {
		// A fresh set, so changes by the caller do not reach the table.
		SortedSet<FrequentItemSet> returnSet = new TreeSet<FrequentItemSet>(new StandardCoverComparator());
		returnSet.addAll(usage.keySet());
		return returnSet;
	}

	/**
	 * 
	 * @param itemSet
	 * @return The codelength for the left side (Itemset table) of the code
	 *         table. (= usage of itemsets) The function is based on the version
	 *         of {@link #compressedSize(SortedMap, int, int)}.
	 */
	public double getCodeLengthLeft(FrequentItemSet itemSet) {
		// Same item term as in compressedSize, in bits. Example: support sum 8 with item
		// frequencies 2 and 4 gives 2 + 1 = 3 bits.
		double size = 0;
		for (Item item : itemSet.getItems()) {
			size += Math.log((double) suppSum / item.getFrequency());
		}
		return size / Math.log(2);
	}

	/**
	 * 
	 * @param itemSet
	 * @return The codelength for the right side (Itemset table) of the code
	 *         table. (= usage of itemsets)
	 */
	public double getCodeLengthRight(FrequentItemSet itemSet) {
		// -1 marks an itemset not in the table. An unused entry returns 0 rather than an infinite
		// length.
		if (usage.get(itemSet) != null) {
			if (usage.get(itemSet) == 0) {
				return 0;
			}
			return Math.log(((double) usageSum / usage.get(itemSet))) / Math.log(2);

		}
		return -1;
	}

	/**
	 * @return Returns the amount of itemsets with corresponding codes in the
	 *         code table
	 */
	public int getNumberOfEntrys() {
		return usage.keySet().size();
	}

	/**
	 * 
	 * @param itemSet
	 * @return The usage counted for a single itemset after covering the
	 *         database.
	 */
	public int getUsage(FrequentItemSet itemSet) {
		// -1 marks an itemset not in the table; PruneSetComparator subtracts these values
		// directly.
		if (usage.get(itemSet) != null) {
			return usage.get(itemSet);
		} else {
			LogService.getRoot().log(Level.WARNING,
					"The usage of itemsets that are not contained inside the code table is not defined, return -1.");
			return -1;
		}
	}

	@Override
	public Iterator<FrequentItemSet> iterator() {
		return usage.keySet().iterator();
	}

	@Override
	public String toString() {
		StringBuffer output = new StringBuffer("Code Table (" + usage.keySet().size() + "):" + Tools.getLineSeparator());
		for (FrequentItemSet set : usage.keySet()) {
			output.append(set.getItemsAsString());
			output.append(" / ");
			// The columns are the set's support in the database, then its usage in this table.
			output.append(Tools.formatNumber(set.getFrequency()));
			output.append(" / ");
			output.append(Tools.formatNumber(usage.get(set)));
			output.append(Tools.getLineSeparator());
		}
		return output.toString();
	}

	@Override
	public String toResultString() {
		return toString();
	}

	/**
	 * Returns a new CodeTable with cloned usage map but all other fields. Changes to this CodeTable's usage map do not
	 * affect any clones and vice versa.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object clone() {
		// The cast holds because usage is always built as a TreeMap. The sums and size are copied
		// unchanged, since the entries are equal.
		return new CodeTable((SortedMap<FrequentItemSet, Integer>) ((TreeMap<FrequentItemSet, Integer>) usage).clone(),
				usageSum, suppSum, compressedSize);
	}

	/**
	 * This deletes zero-usage sets from the table. The objective is to enable the computation of an exact code length
	 * for the table.
	 */
	public void cleanUp() {
		// Iterates a copy of the key set so that removal does not disturb iteration. The usage sum
		// and compressed size stay valid, because zero-usage entries add nothing to either.
		for (FrequentItemSet itemSet : new HashSet<FrequentItemSet>(usage.keySet())) {
			if (usage.get(itemSet) == 0) {
				usage.remove(itemSet);
			}
		}
	}

}
