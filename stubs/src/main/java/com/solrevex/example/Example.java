// Stand-in for the SolreVex host: one row of an example set.
package com.solrevex.example;

public class Example {

	private final double[] values;

	public Example(double[] values) {
		this.values = values;
	}

	/**
	 * @return the mapped index of a nominal value, or the number of a numerical one
	 */
	public double getValue(Attribute attribute) {
		return values[attribute.getTableIndex()];
	}
}
