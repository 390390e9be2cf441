package com.solrevex.krimp;

import com.solrevex.example.Attribute;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.Tools;
import com.solrevex.krimp.comparators.StandardCandidateComparator;
import com.solrevex.krimp.comparators.StandardCoverComparator;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.learner.associations.FrequentItemSet;
import com.solrevex.operator.learner.associations.FrequentItemSets;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.metadata.ExampleSetPrecondition;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeDouble;
import com.solrevex.tools.Ontology;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This operator slightly changes Code Table by inserting and deleting sets.
 * This operator accepts frequent item sets as candidates to change the code
 * table and the current database as {@link ExampleSet}, and tries to compress
 * the iput database. The aim is to find a code table representing an optimal
 * compression of the database.
 * 
 * 
 */

public class KRIMP extends Operator {

	public static final String PARAMETER_PRUNE = "employ pruning";

	public static final String PARAMETER_MIN_SUPPORT = "min_support";

	private final InputPort exampleSetInput = getInputPorts().createPort("example set");

	private final InputPort frequentSetsInput = getInputPorts().createPort("frequent sets", FrequentItemSets.class);

	private final OutputPort exampleSetOutput = getOutputPorts().createPort("example set");

	private final OutputPort codedSetsOutput = getOutputPorts().createPort("coding set");

	private final OutputPort freqSetsOutput = getOutputPorts().createPort("frequent sets of the code table");

	public KRIMP(OperatorDescription description) {
		super(description);
		// define preconditions
		/*
		 * Assert preconditions: binominal examples with purely binominal
		 * attributes (for the standard code table).
		 */
		exampleSetInput.addPrecondition(new ExampleSetPrecondition(exampleSetInput, Ontology.BINOMINAL));

		// Metadata rules: the code table and frequent sets are generated, and the example set
		// passes through.
		getTransformer().addGenerationRule(codedSetsOutput, CodeTable.class);
		getTransformer().addGenerationRule(freqSetsOutput, FrequentItemSets.class);
		getTransformer().addPassThroughRule(exampleSetInput, exampleSetOutput);
	}

	@Override
	public void doWork() throws OperatorException {

		boolean prune = getParameterAsBoolean(PARAMETER_PRUNE);
		// input example set
		ExampleSet exampleSet = exampleSetInput.getData(ExampleSet.class);
		// candidate itemsets
		FrequentItemSets candidateSets = frequentSetsInput.getData(FrequentItemSets.class);
		// minimum support for the frequent sets output as relative value
		double minSup = getParameterAsDouble(PARAMETER_MIN_SUPPORT);
		// relative minimum support -> absolute support
		int minTotalSup = (int) Math.ceil(minSup * exampleSet.size());

		// error handling
		Tools.onlyNominalAttributes(exampleSet, "StandardCodeTable");

		// create new database
		ExampleSet workingSet = preprocessExampleSet(exampleSet);
		// Built from the filtered copy; the original example set is delivered unchanged.
		Database database = new Database(workingSet);

		// sort the given candidates in coverage order
		candidateSets.sortSets(new StandardCandidateComparator());
		// initialize with standard code table
		CodeTable actualCT = CodeTable.getStandardCodeTable(database);
		CodeTable candCT;

		// Greedy pass in StandardCandidateComparator order. A candidate is kept only if it
		// strictly lowers the compressed size, and rejected ones are not tried again.
		for (FrequentItemSet candidateSet : candidateSets) {
			// do not consider singletons as candidates. They're natural
			// singletons of a code table.
			if (candidateSet.getNumberOfItems() > 1) {
				// add then set to the code table (after that is possible to
				// remove it again, if it turns out that the set has to be
				// pruned)
				candCT = actualCT.addToCodingSet(candidateSet, database);
				// if the new code table is better use it
				if (candCT.getCompressedSize() < actualCT.getCompressedSize()) {
					// if pruning is permitted, prune first then use the new CT
					if (prune) {
						// Pruning starts from the accepted table and compares it against the table
						// before acceptance, so only entries whose usage fell become candidates.
						actualCT = prune(candCT, actualCT, database);
					} else {
						actualCT = candCT;
					}
				}
			}
		}

		// output frequent sets of the code table and itemsets with postive
		// support

		FrequentItemSets freqSetsOutp = new FrequentItemSets(database.getNumberOfTransactions());
		for (FrequentItemSet freqItemSet : actualCT.getItemSets()) {
			// The output keeps entries with positive usage whose support reaches the absolute
			// minimum. Example: 0.95 of 10 examples is 9.5, rounded up to 10.
			if (actualCT.getUsage(freqItemSet) > 0 && freqItemSet.getFrequency() >= minTotalSup) {
				freqSetsOutp.addFrequentSet(freqItemSet);
			}
		}

		// delivery of the input example set, the computed code table and the
		// frequent sets of the code table

		exampleSetOutput.deliver(exampleSet);
		codedSetsOutput.deliver(actualCT);
		freqSetsOutput.deliver(freqSetsOutp);
	}

	/**
	 * Each successful step removes one entry and strictly lowers the size, so the loop ends after
	 * at most as many successes as the table has entries.
	 */
	private CodeTable prune(CodeTable newCT, CodeTable oldCT, Database db) {
		// initialize the prune set for the new CodeTable
		SortedSet<FrequentItemSet> pruneSet = getPruneSet(newCT, oldCT);
		CodeTable pruneCT;

		// test until no more improve possible
		while (!pruneSet.isEmpty()) {
			// take the least used item
			FrequentItemSet pruneCand = pruneSet.first();
			// Removed before trying, so a failed candidate is not retried unless a later removal
			// lowers its usage again.
			pruneSet.remove(pruneCand);

			// delete the itemset from the code table
			pruneCT = newCT.removeFromCodingSet(pruneCand);

			// if the codelength is better the remove update the prune set
			if (pruneCT.getCompressedSize() < newCT.getCompressedSize()) {
				// Entries whose usage fell through this removal become new candidates, and all
				// candidates are ordered by their usage in the pruned table.
				SortedSet<FrequentItemSet> updatedPruneSet = getPruneSet(pruneCT, newCT);
				updatedPruneSet.addAll(pruneSet);
				pruneSet = updatedPruneSet;
				newCT = pruneCT;
			}
		}

		return newCT;
	}

	/**
	 * This method calculates for two code tables the intersection of all entries in both tables. These entries are
	 * order by usage in the new code table; all singletons and all sets whose usage did not decrease are removed.
	 * 
	 * @param newCT
	 * @param oldCT
	 * @return A {@link SortedSet} with the {@link FrequentItemSet}s which are part of both tables
	 */
	private SortedSet<FrequentItemSet> getPruneSet(CodeTable newCT, CodeTable oldCT) {
		Set<FrequentItemSet> tempSet = new HashSet<FrequentItemSet>(newCT.getItemSets());
		// Only entries present in both tables can be compared by usage.
		tempSet.retainAll(oldCT.getItemSets());

		// copy the prune set for iteration an change
		for (FrequentItemSet itemSet : new HashSet<FrequentItemSet>(tempSet)) {
			// remove all singleton or unimproved item sets
			if (itemSet.getNumberOfItems() == 1) {
				// Singletons are never pruned, so every item keeps a code.
				tempSet.remove(itemSet);
			} else if (newCT.getUsage(itemSet) >= oldCT.getUsage(itemSet)) {
				tempSet.remove(itemSet);
			}
		}

		// apply comparator to the prune set -> order by usage of the itemsets in
		// the new code table

		SortedSet<FrequentItemSet> pruneSet = new TreeSet<FrequentItemSet>(new PruneSetComparator(newCT));
		pruneSet.addAll(tempSet);

		return pruneSet;
	}

	/**
	 * This method create a copy of the given example set and removes none nominal and binominal attributes. If non
	 * binominal or non nominal attributes are removed a warning is issued.
	 */
	private ExampleSet preprocessExampleSet(ExampleSet exampleSet) {
		// clone example set because we want to keep the original unchanged
		ExampleSet workingSet = (ExampleSet) exampleSet.clone();

		int oldAttributeCount = workingSet.getAttributes().size();

		removeNonBooleanAttributes(workingSet);

		int newAttributeCount = workingSet.getAttributes().size();
		// Warns only when attributes were dropped.
		if (oldAttributeCount != newAttributeCount) {
			int removeCount = oldAttributeCount - newAttributeCount;
			String message = null;
			if (removeCount == 1) {
				message = "Removed 1 non-binominal attribute, creation of a standard code table is only supported for the positive values of binominal attributes.";
			} else {
				message = "Removed " + removeCount
						+ " non-binominal attributes, creation of a standard code table is only supported for the positive values of binominal attributes.";
			}
			logWarning(message);
		}

		return workingSet;
	}

	/**
	 * Database only supports binominal attribute which that store binary data. This method removes all attributes from
	 * the given example set that do not store binary values. Here, binary means nominal attributes with only two
	 * values. Attributes with more values are also removed.
	 * 
	 * @param exampleSet
	 */
	private void removeNonBooleanAttributes(ExampleSet exampleSet) {
		Collection<Attribute> deleteAttributes = new ArrayList<Attribute>();
		for (Attribute attribute : exampleSet.getAttributes()) {
			// Keeps nominal attributes with exactly two mapped values, which the positive-index
			// test in Database relies on.
			if (!attribute.isNominal() || attribute.getMapping().size() != 2) {
				deleteAttributes.add(attribute);
			}
		}
		for (Attribute attribute : deleteAttributes) {
			exampleSet.getAttributes().remove(attribute);
		}
	}

	/**
	 * Returns the parameter types of this operator.
	 */
	@Override
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();
		// Pruning is on by default and shown outside expert mode.
		ParameterType type = new ParameterTypeBoolean(PARAMETER_PRUNE,
				"Indicates if post-acceptance pruning should be deployed. This improves the compression rate by removal of less used frequent patterns from the code table when a new candidate item set is accepted. However, the computation time might slightly increase.",
				true);
		type.setExpert(false);
		types.add(type);
		/*
		 * The minimal support is given relative to the length of the example set and converted to an absolute support
		 * level when filtering the frequent item sets output.
		 */
		types.add(new ParameterTypeDouble(PARAMETER_MIN_SUPPORT, "The minimal support necessary in order to be a frequent item (set). Affects only the frequent sets output.", 0, 1, 0.95));
		return types;
	}

	/**
	 * Private comparator for sorting the candidate sets in the prune set by their usage in the code table
	 * 
	 * 
	 */
	private class PruneSetComparator implements Comparator<FrequentItemSet> {
		// store code table to compare all prune candidates by use
		CodeTable candCT;

		/**
		 * Given a CodeTable the Comparator can compare FrequentItemSets belonging to this table by their usage in the
		 * table.
		 * 
		 * @param candCT
		 */
		public PruneSetComparator(CodeTable candCT) {
			this.candCT = candCT;
		}

		/**
		 * Order the FrequentItemSets by usage ascending
		 */
		@Override
		public int compare(FrequentItemSet o1, FrequentItemSet o2) {
			// Ascending usage; a set missing from the table gets -1 and sorts first. Sets with equal usage
			// keep the standard cover order, so the prune set keeps all of them.
			int usageDifference = candCT.getUsage(o1) - candCT.getUsage(o2);
			return usageDifference != 0 ? usageDifference : new StandardCoverComparator().compare(o1, o2);
		}
	}
}
