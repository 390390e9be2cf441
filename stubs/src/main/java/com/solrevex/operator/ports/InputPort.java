// Stand-in for the SolreVex host: a port through which an operator receives data.
package com.solrevex.operator.ports;

import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ports.metadata.ExampleSetPrecondition;

public class InputPort {

	private final String name;

	private Object data;

	public InputPort(String name) {
		this.name = name;
	}

	/**
	 * Design-time checks are the studio's; the stand-in keeps none.
	 */
	public void addPrecondition(ExampleSetPrecondition precondition) {
	}

	public void receive(Object data) {
		this.data = data;
	}

	public <T> T getData(Class<T> type) throws OperatorException {
		if (data == null) {
			throw new OperatorException("No data at input port '" + name + "'.");
		}
		return type.cast(data);
	}
}
