// Stand-in for the SolreVex host: the value types of attributes.
package com.solrevex.tools;

public class Ontology {

	public static final int BINOMINAL = 6;
}
