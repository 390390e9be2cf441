// Stand-in for the SolreVex host: the base of every result an operator delivers.
package com.solrevex.operator;

import java.io.Serializable;

public abstract class ResultObjectAdapter implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract String toResultString();
}
