// Stand-in for the SolreVex host: a parameter of an operator, with its key and default value.
package com.solrevex.parameter;

public abstract class ParameterType {

	private final String key;

	private final Object defaultValue;

	protected ParameterType(String key, Object defaultValue) {
		this.key = key;
		this.defaultValue = defaultValue;
	}

	public String getKey() {
		return key;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * The stand-in has no expert mode: every parameter is shown.
	 */
	public void setExpert(boolean expert) {
	}
}
