// Stand-in for the SolreVex host: the item of a binominal attribute's positive value.
package com.solrevex.operator.learner.associations;

import com.solrevex.example.Attribute;

public class BooleanAttributeItem extends Item {

	private final String name;

	public BooleanAttributeItem(Attribute attribute) {
		this.name = attribute.getName();
	}

	/**
	 * Items of the same attribute are equal, whoever created them.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof BooleanAttributeItem && name.equals(((BooleanAttributeItem) other).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
