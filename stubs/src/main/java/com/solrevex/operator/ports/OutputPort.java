// Stand-in for the SolreVex host: a port through which an operator delivers data.
package com.solrevex.operator.ports;

public class OutputPort {

	private Object data;

	public void deliver(Object data) {
		this.data = data;
	}

	public <T> T getData(Class<T> type) {
		return type.cast(data);
	}
}
