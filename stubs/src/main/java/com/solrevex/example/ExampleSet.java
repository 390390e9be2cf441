// Stand-in for the SolreVex host: examples over a list of attributes.
package com.solrevex.example;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExampleSet implements Iterable<Example> {

	private final List<Attribute> attributes;

	private final List<Example> examples;

	public ExampleSet(List<Attribute> attributes, List<Example> examples) {
		this.attributes = attributes;
		this.examples = examples;
	}

	public int size() {
		return examples.size();
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	@Override
	public Iterator<Example> iterator() {
		return examples.iterator();
	}

	/**
	 * The clone has its own attribute list, so removing attributes from it leaves this set whole.
	 */
	@Override
	public ExampleSet clone() {
		return new ExampleSet(new ArrayList<>(attributes), examples);
	}
}
