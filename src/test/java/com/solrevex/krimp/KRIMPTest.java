package com.solrevex.krimp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrevex.SolreVex;
import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.NominalMapping;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.learner.associations.FrequentItemSet;
import com.solrevex.operator.learner.associations.FrequentItemSets;
import com.solrevex.tools.LogService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.jupiter.api.Test;

/**
 * Runs KRIMP through its ports, as the host does.
 */
public class KRIMPTest {

	private static final String ITEMS = "abcde";

	/**
	 * Builds examples over the binominal attributes a to e, each row naming its positive ones, and the given extra
	 * attribute, if any, whose value is the row's index modulo 3.
	 */
	public static ExampleSet examples(Attribute extra, String... rows) {
		List<Attribute> attributes = new ArrayList<>();
		for (int i = 0; i < ITEMS.length(); i++) {
			attributes.add(new Attribute(ITEMS.substring(i, i + 1), i, new NominalMapping(List.of("no", "yes"))));
		}
		if (extra != null) {
			attributes.add(extra);
		}
		List<Example> examples = new ArrayList<>();
		for (int row = 0; row < rows.length; row++) {
			double[] values = new double[ITEMS.length() + 1];
			for (int i = 0; i < ITEMS.length(); i++) {
				values[i] = rows[row].indexOf(ITEMS.charAt(i)) >= 0 ? 1 : 0;
			}
			values[ITEMS.length()] = row % 3;
			examples.add(new Example(values));
		}
		return new ExampleSet(attributes, examples);
	}

	/**
	 * Runs KRIMP on the examples and all their item sets, with the given parameters (key, value, ...).
	 */
	public static KRIMP run(ExampleSet exampleSet, String... parameters) throws OperatorException {
		KRIMP krimp = new KRIMP(new OperatorDescription());
		for (int i = 0; i < parameters.length; i += 2) {
			krimp.setParameter(parameters[i], parameters[i + 1]);
		}
		krimp.getInputPorts().getPortByName("example set").receive(exampleSet);
		krimp.getInputPorts().getPortByName("frequent sets").receive(SolreVex.mine(exampleSet, 1));
		krimp.doWork();
		return krimp;
	}

	public static CodeTable codeTable(KRIMP krimp) {
		return krimp.getOutputPorts().getPortByName("coding set").getData(CodeTable.class);
	}

	/**
	 * @return the set with the given items (as in "a, b"), or null
	 */
	public static FrequentItemSet find(Iterable<FrequentItemSet> sets, String items) {
		for (FrequentItemSet set : sets) {
			if (set.getItemsAsString().equals(items)) {
				return set;
			}
		}
		return null;
	}

	@Test
	public void compressesItemsThatOccurTogether() throws OperatorException {
		ExampleSet exampleSet = examples(null, "ab", "ab", "ab", "ab", "ab", "ab", "ab", "ab", "ab", "c");
		KRIMP krimp = run(exampleSet, KRIMP.PARAMETER_MIN_SUPPORT, "0.9");
		CodeTable codeTable = codeTable(krimp);

		FrequentItemSet pair = find(codeTable, "a, b");
		assertEquals(9, codeTable.getUsage(pair));
		assertTrue(codeTable.getCompressedSize() < codeTable.getStandardCodeTable().getCompressedSize());
		assertSame(exampleSet, krimp.getOutputPorts().getPortByName("example set").getData(ExampleSet.class));
		// 0.9 of 10 examples is 9: the pair is kept.
		assertNotNull(find(frequentSets(krimp), "a, b"));

		// The default 0.95 of 10 examples is 9.5, rounded up to 10: the pair is dropped.
		assertNull(find(frequentSets(run(exampleSet)), "a, b"));
	}

	private static FrequentItemSets frequentSets(KRIMP krimp) {
		return krimp.getOutputPorts().getPortByName("frequent sets of the code table").getData(FrequentItemSets.class);
	}

	@Test
	public void pruningRemovesSetsWhoseUsageFell() throws OperatorException {
		// When {b, c, d, e} is accepted, the usages of {a, b} and {c, e} both fall to 6; pruning {c, e} shrinks the table.
		ExampleSet exampleSet = examples(null, "bcde", "abce", "de", "ce", "abce", "d", "ce", "abcd", "", "ae", "bcde", "cd", "abe",
				"ac", "abcde", "abde", "abc", "cd", "acde", "cde");
		CodeTable pruned = codeTable(run(exampleSet));
		CodeTable unpruned = codeTable(run(exampleSet, KRIMP.PARAMETER_PRUNE, "false"));

		assertNull(find(pruned, "c, e"));
		assertNotNull(find(unpruned, "c, e"));
		assertTrue(pruned.getCompressedSize() < unpruned.getCompressedSize());
	}

	@Test
	public void numericalAttributeStopsTheRun() {
		ExampleSet exampleSet = examples(new Attribute("price", ITEMS.length(), null), "ab", "ab", "c");
		OperatorException error = assertThrows(OperatorException.class, () -> run(exampleSet));
		assertTrue(error.getMessage().contains("price"));
	}

	@Test
	public void polynominalAttributeIsDroppedWithAWarning() throws OperatorException {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
		LogService.getRoot().addHandler(handler);
		try {
			Attribute color = new Attribute("color", ITEMS.length(), new NominalMapping(List.of("blue", "green", "red")));
			ExampleSet exampleSet = examples(color, "ab", "ab", "ab", "c");
			CodeTable codeTable = codeTable(run(exampleSet));
			handler.flush();
			assertTrue(log.toString().contains("Removed 1 non-binominal attribute"));
			// {a, b}, a, b and c: no item of color, which the delivered example set still holds.
			assertEquals(4, codeTable.getNumberOfEntrys());
			assertEquals(6, exampleSet.getAttributes().size());
		} finally {
			LogService.getRoot().removeHandler(handler);
		}
	}
}
