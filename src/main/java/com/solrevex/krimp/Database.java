package com.solrevex.krimp;

import com.solrevex.example.Attribute;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.learner.associations.BooleanAttributeItem;
import com.solrevex.operator.learner.associations.FrequentItemSet;
import com.solrevex.operator.learner.associations.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The {@link Database} class extends universe of {@link ExampleSet}s with new components. Therewith the transactions of a database are
 * represented not only by frequent item sets but by example sets.
 * 
 * 
 */
public class Database implements Iterable<Set<Item>> {

	/**
	 * Stores all items.
	 */
	private final Map<Attribute, Item> itemMap = new HashMap<>();

	/**
	 * Stores the transactions of the database and how often a transaction occurs.
	 */
	private final Map<Set<Item>, Integer> transactionFreqMap = new HashMap<>();

	/**
	 * Counts every positive cell, so it equals the sum of all item frequencies.
	 */
	private int numberOfStoredItems = 0;
	
	/**
	 * Number of transactions in the given {@link ExampleSet}.
	 */
	private final int numberOfTransactions;

	/**
	 * The constructor creates a representation of the given {@link ExampleSet} as a {@link Database}.
	 * 
	 * @param exampleSet
	 */
	public Database(ExampleSet exampleSet) {
		numberOfTransactions = exampleSet.size();

		// create an item for each attribute of the example set.
		for (Attribute attribute : exampleSet.getAttributes()) {
			itemMap.put(attribute, new BooleanAttributeItem(attribute));
		}
		// if an Examples contains item increase frequency of item
		for (Example example : exampleSet) {
			for (Attribute attribute : exampleSet.getAttributes()) {
				// An attribute counts as a present item only when its value is the mapping's
				// positive index.
				if (example.getValue(attribute) == attribute.getMapping().getPositiveIndex()) {
					itemMap.get(attribute).increaseFrequency();
					numberOfStoredItems++;
				}
			}
		}
		
		// Create transactions of example set.
		for (Example example : exampleSet) {
			Set<Item> transaction = new HashSet<Item>();
			for (Attribute attribute : exampleSet.getAttributes()) {
				if (example.getValue(attribute) == attribute.getMapping().getPositiveIndex()) {
					transaction.add(itemMap.get(attribute));
				}
			}
			// Examples with no positive value are not stored, so numberOfTransactions can exceed
			// the sum of stored counts.
			if (!transaction.isEmpty()) {
				// store the transaction and its frequency
				if (transactionFreqMap.get(transaction) == null) {
					transactionFreqMap.put(transaction, 1);
				} else {
					transactionFreqMap.put(transaction, transactionFreqMap.get(transaction) + 1);
				}
			}
		}
	}

	/**
	 * @return the number of all items in the database.
	 */
	public int getNumberOfStoredItems() {
		return numberOfStoredItems;
	}
	
	/**
	 * Gives all items of the database.
	 * @return {@link Set} of all items
	 */
	public Set<Item> getItems(){
		return new HashSet<Item>(itemMap.values());
	}
	

	/**
	 * @param freqItemSet
	 * @return all items that appear in the Example Set as a {@link FrequentItemSet}
	 */
	public FrequentItemSet getThisItems(FrequentItemSet freqItemSet){
		// Keeps only items known to this database and carries the given frequency over unchanged.
		ArrayList<Item> thisItemSet = new ArrayList<Item>();
		for(Item item:itemMap.values()){
			if(freqItemSet.getItems().contains(item)){
				thisItemSet.add(item);
			}
		}
		return new FrequentItemSet(thisItemSet, freqItemSet.getFrequency());
	}


	/**
	 * @return an {@link Iterator} over all transactions (known as {@link Set} of {@link Item}s)
	 */
	@Override
	public Iterator<Set<Item>> iterator() {
		// Each distinct transaction is returned once; weight it with getFrequency.
		return transactionFreqMap.keySet().iterator();
	}

	/**
	 * 
	 * @return the number of transactions.
	 */
	public int getNumberOfTransactions() {
		// Counts all examples, including those without any positive value.
		return numberOfTransactions;
	}

	/**
	 * 
	 * @param transaction
	 * @return the frequency of the given transaction in the database.
	 */
	public int getFrequency(Set<Item> transaction) {
		if (transactionFreqMap.get(transaction) != null) {
			return transactionFreqMap.get(transaction);
		} else {
			// -1 marks a transaction that is not stored, including the empty one.
			return -1;
		}
	}
	
	/**
	 * to test the database representation of the example set
	 */
	@Override
	public String toString() {
		String s = "";
		for (Set<Item> transaction : transactionFreqMap.keySet()) {
			s+=transaction.toString() + ": " + transactionFreqMap.get(transaction)+"\n";
		}
		return s;
	}
}
