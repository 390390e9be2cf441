// Stand-in for the SolreVex host: checks on example sets.
package com.solrevex.example;

import com.solrevex.operator.OperatorException;

public class Tools {

	public static void onlyNominalAttributes(ExampleSet exampleSet, String task) throws OperatorException {
		for (Attribute attribute : exampleSet.getAttributes()) {
			if (!attribute.isNominal()) {
				throw new OperatorException(task + " handles nominal attributes only, but attribute '" + attribute.getName()
						+ "' is numerical.");
			}
		}
	}
}
