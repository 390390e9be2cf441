// Stand-in for the SolreVex host: the error that stops an operator's run.
package com.solrevex.operator;

public class OperatorException extends Exception {

	private static final long serialVersionUID = 1L;

	public OperatorException(String message) {
		super(message);
	}
}
