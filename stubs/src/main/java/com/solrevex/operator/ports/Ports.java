// Stand-in for the SolreVex host: the input or output ports of an operator, by name.
package com.solrevex.operator.ports;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class Ports<T> {

	private final Map<String, T> ports = new HashMap<>();

	private final Function<String, T> portFactory;

	public Ports(Function<String, T> portFactory) {
		this.portFactory = portFactory;
	}

	public T createPort(String name) {
		T port = portFactory.apply(name);
		ports.put(name, port);
		return port;
	}

	/**
	 * The expected type is checked when the data is read ({@link InputPort#getData(Class)}).
	 */
	public T createPort(String name, Class<?> type) {
		return createPort(name);
	}

	public T getPortByName(String name) {
		return ports.get(name);
	}
}
