// Stand-in for the SolreVex host: the design-time rules of an operator's meta data; it lets the operator be created.
package com.solrevex.operator.ports.metadata;

import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;

public class MDTransformer {

	public void addGenerationRule(OutputPort outputPort, Class<?> type) {
	}

	public void addPassThroughRule(InputPort inputPort, OutputPort outputPort) {
	}
}
