// Stand-in for the SolreVex host: the values of a nominal attribute, each mapped to its index.
package com.solrevex.example;

import java.util.List;

public class NominalMapping {

	private final List<String> values;

	public NominalMapping(List<String> values) {
		this.values = values;
	}

	public int size() {
		return values.size();
	}

	/**
	 * @return the index of the second mapped value, the positive one of a binominal attribute
	 */
	public int getPositiveIndex() {
		return 1;
	}
}
