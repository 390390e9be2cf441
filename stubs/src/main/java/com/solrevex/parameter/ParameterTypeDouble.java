// Stand-in for the SolreVex host: a parameter that is a number; the studio's dialogs keep it in its range.
package com.solrevex.parameter;

public class ParameterTypeDouble extends ParameterType {

	public ParameterTypeDouble(String key, String description, double min, double max, double defaultValue) {
		super(key, defaultValue);
	}
}
