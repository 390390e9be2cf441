/*
 * Checks how a code table's usages and code lengths respond when a set is added to or removed from
 * its coding set, and that the two comparators order item sets as the code table and KRIMP expect.
 * Every test mines all item sets with support at least 1, so find can look up any subset that
 * occurs.
 */
package com.solrevex.krimp;

import static com.solrevex.krimp.KRIMPTest.examples;
import static com.solrevex.krimp.KRIMPTest.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.solrevex.SolreVex;
import com.solrevex.example.ExampleSet;
import com.solrevex.krimp.comparators.StandardCandidateComparator;
import com.solrevex.krimp.comparators.StandardCoverComparator;
import com.solrevex.operator.learner.associations.FrequentItemSet;
import com.solrevex.operator.learner.associations.FrequentItemSets;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

public class CodeTableTest {

	@Test
	public void usagesOfAddedAndRemovedSets() {
		// {a, b, c} occurs 3 times, {a, b} once.
		ExampleSet exampleSet = examples(null, "abc", "abc", "abc", "ab");
		Database database = new Database(exampleSet);
		FrequentItemSets sets = SolreVex.mine(exampleSet, 1);
		CodeTable standard = CodeTable.getStandardCodeTable(database);

		CodeTable added = standard.addToCodingSet(find(sets, "a, b"), database);
		// {a, b} now covers all four rows, so a and b alone cover nothing, while c still covers
		// its three rows.
		assertEquals(4, added.getUsage(find(sets, "a, b")));
		assertEquals(0, added.getUsage(find(sets, "a")));
		assertEquals(0, added.getUsage(find(sets, "b")));
		assertEquals(3, added.getUsage(find(sets, "c")));
		// The usage sum fell from 11 to 7.
		assertEquals(Math.log(7.0 / 3) / Math.log(2), added.getCodeLengthRight(find(sets, "c")), 1e-9);

		// {a, b} with usage 4 is covered by {a} and {b}, each gains 4: back to the standard code table.
		CodeTable removed = added.removeFromCodingSet(find(sets, "a, b"));
		assertEquals(4, removed.getUsage(find(sets, "a")));
		assertEquals(4, removed.getUsage(find(sets, "b")));
		// Only the singletons a, b and c remain, since d and e occur in no row.
		assertEquals(3, removed.getNumberOfEntrys());
		assertEquals(standard.getCompressedSize(), removed.getCompressedSize(), 1e-9);
	}

	@Test
	public void codeLengthOfTheItemSet() {
		// Support sum 8 with item frequencies 2 and 4 gives 2 + 1 = 3 bits.
		ExampleSet exampleSet = examples(null, "ab", "ab", "b", "b", "c", "c");
		FrequentItemSets sets = SolreVex.mine(exampleSet, 1);
		assertEquals(3, CodeTable.getStandardCodeTable(new Database(exampleSet)).getCodeLengthLeft(find(sets, "a, b")), 1e-9);
	}

	@Test
	public void standardCoverAndCandidateOrders() {
		// Supports here are a 5, b 4, {a, b} 4 and 2 for c and for every set holding c.
		FrequentItemSets sets = SolreVex.mine(examples(null, "abc", "abc", "ab", "ab", "a"), 1);
		// Length decides first, then support, so {a, c} and {b, c} tie on both and the item names
		// decide.
		assertEquals(List.of("a, b, c", "a, b", "a, c", "b, c", "a", "b", "c"), sorted(sets, new StandardCoverComparator()));
		// Support decides first: a (5), then {a, b} before b because both have 4 and the pair is
		// longer, then the sets with support 2, longest first.
		assertEquals(List.of("a", "a, b", "b", "a, b, c", "a, c", "b, c", "c"), sorted(sets, new StandardCandidateComparator()));
		// Equal item sets alone compare as equal.
		FrequentItemSet ac = find(sets, "a, c");
		assertEquals(0, new StandardCoverComparator().compare(ac, new FrequentItemSet(new ArrayList<>(ac.getItems()), 2)));
		// {a, c} and {b, c} tie in support and length, so only the item names separate them.
		assertNotEquals(0, new StandardCandidateComparator().compare(ac, find(sets, "b, c")));
	}

	private static List<String> sorted(FrequentItemSets sets, Comparator<FrequentItemSet> order) {
		// The sorted sets are read back by iterating the same object, so each call reflects the
		// order just applied.
		sets.sortSets(order);
		List<String> result = new ArrayList<>();
		for (FrequentItemSet set : sets) {
			result.add(set.getItemsAsString());
		}
		return result;
	}
}
