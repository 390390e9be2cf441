// Stand-in for the SolreVex host: a parameter that is true or false.
package com.solrevex.parameter;

public class ParameterTypeBoolean extends ParameterType {

	public ParameterTypeBoolean(String key, String description, boolean defaultValue) {
		super(key, defaultValue);
	}
}
