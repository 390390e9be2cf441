// Stand-in for the SolreVex host: an operator with its ports and parameters.
package com.solrevex.operator;

import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.Ports;
import com.solrevex.operator.ports.metadata.MDTransformer;
import com.solrevex.parameter.ParameterType;
import com.solrevex.tools.LogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Operator {

	private final Ports<InputPort> inputPorts = new Ports<>(InputPort::new);

	private final Ports<OutputPort> outputPorts = new Ports<>(name -> new OutputPort());

	private final MDTransformer transformer = new MDTransformer();

	private final Map<String, String> parameters = new HashMap<>();

	public Operator(OperatorDescription description) {
	}

	public Ports<InputPort> getInputPorts() {
		return inputPorts;
	}

	public Ports<OutputPort> getOutputPorts() {
		return outputPorts;
	}

	public MDTransformer getTransformer() {
		return transformer;
	}

	public abstract void doWork() throws OperatorException;

	public List<ParameterType> getParameterTypes() {
		return new ArrayList<>();
	}

	public void setParameter(String key, String value) {
		parameters.put(key, value);
	}

	/**
	 * @return the value set for the key, else the default of the parameter type with that key
	 */
	private String getParameter(String key) {
		if (parameters.containsKey(key)) {
			return parameters.get(key);
		}
		for (ParameterType type : getParameterTypes()) {
			if (type.getKey().equals(key)) {
				return String.valueOf(type.getDefaultValue());
			}
		}
		return null;
	}

	public boolean getParameterAsBoolean(String key) {
		return Boolean.parseBoolean(getParameter(key));
	}

	public double getParameterAsDouble(String key) throws OperatorException {
		String value = getParameter(key);
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new OperatorException("Parameter '" + key + "' must be a number, not '" + value + "'.");
		}
	}

	public void logWarning(String message) {
		LogService.getRoot().warning(message);
	}
}
