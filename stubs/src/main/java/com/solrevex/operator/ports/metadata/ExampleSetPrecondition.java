// Stand-in for the SolreVex host: a design-time check of an input port; it lets the operator be created.
package com.solrevex.operator.ports.metadata;

import com.solrevex.operator.ports.InputPort;

public class ExampleSetPrecondition {

	public ExampleSetPrecondition(InputPort inputPort, int valueType) {
	}
}
