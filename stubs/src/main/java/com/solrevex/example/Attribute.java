// Stand-in for the SolreVex host: a column of an example set, nominal (with its mapping) or numerical.
package com.solrevex.example;

public class Attribute {

	private final String name;

	private final int tableIndex;

	private final NominalMapping mapping;

	/**
	 * @param mapping
	 *            the nominal values, or null for a numerical attribute
	 */
	public Attribute(String name, int tableIndex, NominalMapping mapping) {
		this.name = name;
		this.tableIndex = tableIndex;
		this.mapping = mapping;
	}

	public String getName() {
		return name;
	}

	public int getTableIndex() {
		return tableIndex;
	}

	public boolean isNominal() {
		return mapping != null;
	}

	public NominalMapping getMapping() {
		return mapping;
	}
}
