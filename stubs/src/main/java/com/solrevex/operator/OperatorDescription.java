// Stand-in for the SolreVex host: the description an operator is created with.
package com.solrevex.operator;

public class OperatorDescription {
}
