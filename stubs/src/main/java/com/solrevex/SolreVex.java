/*
 * Stand-in for the SolreVex host: the one short start that does the host's part. It reads a CSV file into an example
 * set, mines its frequent item sets, starts the plugin, runs the KRIMP operator on both, prints the code table and,
 * where a display is there, shows it through the plugin's renderer.
 */
package com.solrevex;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.NominalMapping;
import com.solrevex.gui.MainFrame;
import com.solrevex.krimp.CodeTable;
import com.solrevex.krimp.KRIMP;
import com.solrevex.krimp.gui.CodeTableRenderer;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.learner.associations.BooleanAttributeItem;
import com.solrevex.operator.learner.associations.FrequentItemSet;
import com.solrevex.operator.learner.associations.FrequentItemSets;
import com.solrevex.operator.learner.associations.Item;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class SolreVex {

	public static void main(String[] args) {
		if (args.length == 0) {
			System.err.println("Usage: java -cp target/classes com.solrevex.SolreVex <data.csv> [key=value ...]");
			System.exit(1);
		}
		try {
			ExampleSet exampleSet = readCsv(args[0]);
			int minFrequency = 1;
			KRIMP krimp = new KRIMP(new OperatorDescription());
			for (int i = 1; i < args.length; i++) {
				String[] pair = args[i].split("=", 2);
				if (pair.length != 2) {
					throw new OperatorException("Parameters are given as key=value, not as '" + args[i] + "'.");
				} else if (pair[0].equals("min_frequency")) {
					minFrequency = Integer.parseInt(pair[1]);
				} else {
					krimp.setParameter(pair[0], pair[1]);
				}
			}
			FrequentItemSets candidates = mine(exampleSet, minFrequency);

			PluginInitMDL.initPlugin();
			PluginInitMDL.initPluginManager();
			MainFrame mainFrame = GraphicsEnvironment.isHeadless() ? null : new MainFrame();
			if (mainFrame != null) {
				PluginInitMDL.initGui(mainFrame);
			}
			PluginInitMDL.initFinalChecks();

			krimp.getInputPorts().getPortByName("example set").receive(exampleSet);
			krimp.getInputPorts().getPortByName("frequent sets").receive(candidates);
			krimp.doWork();
			CodeTable codeTable = krimp.getOutputPorts().getPortByName("coding set").getData(CodeTable.class);
			System.out.println(codeTable.toResultString());
			System.out.println(krimp.getOutputPorts().getPortByName("frequent sets of the code table")
					.getData(FrequentItemSets.class).toResultString());
			if (mainFrame != null) {
				SwingUtilities.invokeLater(() -> show(mainFrame, codeTable));
			}
		} catch (OperatorException | IOException | NumberFormatException e) {
			System.err.println("Error: " + e.getMessage());
			System.exit(1);
		}
	}

	/**
	 * Reads a CSV file whose first line names the attributes. A column whose values all read as numbers is
	 * numerical; any other is nominal, with its distinct values sorted, so the second is the positive one.
	 */
	static ExampleSet readCsv(String fileName) throws IOException {
		if (!Files.isReadable(Paths.get(fileName))) {
			throw new IOException("Cannot read " + fileName + ".");
		}
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(fileName))) {
			if (!line.isBlank()) {
				rows.add(line.trim().split("\\s*,\\s*"));
			}
		}
		if (rows.isEmpty()) {
			throw new IOException(fileName + " is empty.");
		}
		String[] names = rows.remove(0);
		for (String[] row : rows) {
			if (row.length != names.length) {
				throw new IOException(fileName + ": a row has " + row.length + " values, but there are " + names.length
						+ " attributes.");
			}
		}
		List<Attribute> attributes = new ArrayList<>();
		List<List<String>> mappings = new ArrayList<>();
		for (int column = 0; column < names.length; column++) {
			TreeSet<String> values = new TreeSet<>();
			boolean numerical = true;
			for (String[] row : rows) {
				values.add(row[column]);
				numerical &= row[column].matches("[-+]?\\d*\\.?\\d+([eE][-+]?\\d+)?");
			}
			mappings.add(numerical ? null : new ArrayList<>(values));
			attributes.add(new Attribute(names[column], column, numerical ? null : new NominalMapping(mappings.get(column))));
		}
		List<Example> examples = new ArrayList<>();
		for (String[] row : rows) {
			double[] values = new double[names.length];
			for (int column = 0; column < names.length; column++) {
				List<String> mapping = mappings.get(column);
				values[column] = mapping == null ? Double.parseDouble(row[column]) : mapping.indexOf(row[column]);
			}
			examples.add(new Example(values));
		}
		return new ExampleSet(attributes, examples);
	}

	/**
	 * Mines, as the host's frequent item set operator does, every set of positive items of the binominal attributes
	 * that occurs in at least minFrequency examples.
	 */
	public static FrequentItemSets mine(ExampleSet exampleSet, int minFrequency) {
		List<Item> items = new ArrayList<>();
		List<BitSet> occurrences = new ArrayList<>();
		for (Attribute attribute : exampleSet.getAttributes()) {
			if (attribute.isNominal() && attribute.getMapping().size() == 2) {
				Item item = new BooleanAttributeItem(attribute);
				BitSet occurrence = new BitSet();
				int index = 0;
				for (Example example : exampleSet) {
					if (example.getValue(attribute) == attribute.getMapping().getPositiveIndex()) {
						item.increaseFrequency();
						occurrence.set(index);
					}
					index++;
				}
				items.add(item);
				occurrences.add(occurrence);
			}
		}
		FrequentItemSets frequentSets = new FrequentItemSets(exampleSet.size());
		BitSet all = new BitSet();
		all.set(0, exampleSet.size());
		extend(frequentSets, new ArrayList<>(), all, 0, items, occurrences, minFrequency);
		return frequentSets;
	}

	/**
	 * Adds each frequent extension of the prefix by an item from the given index on, then its own extensions.
	 */
	private static void extend(FrequentItemSets frequentSets, ArrayList<Item> prefix, BitSet prefixOccurrence, int first,
			List<Item> items, List<BitSet> occurrences, int minFrequency) {
		for (int i = first; i < items.size(); i++) {
			BitSet occurrence = (BitSet) prefixOccurrence.clone();
			occurrence.and(occurrences.get(i));
			if (occurrence.cardinality() >= minFrequency) {
				ArrayList<Item> itemSet = new ArrayList<>(prefix);
				itemSet.add(items.get(i));
				frequentSets.addFrequentSet(new FrequentItemSet(itemSet, occurrence.cardinality()));
				extend(frequentSets, itemSet, occurrence, i + 1, items, occurrences, minFrequency);
			}
		}
	}

	private static void show(MainFrame mainFrame, CodeTable codeTable) {
		CodeTableRenderer renderer = new CodeTableRenderer();
		IOContainer ioContainer = new IOContainer();
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Table", new JScrollPane(new JTable(renderer.getTableModel(codeTable, ioContainer, false))));
		tabs.addTab("Visualization", new JScrollPane(renderer.getVisualizationComponent(codeTable, ioContainer)));
		mainFrame.add(tabs);
		mainFrame.setSize(800, 500);
		mainFrame.setVisible(true);
	}
}
