// Stand-in for the SolreVex host: the container of a process's results, handed to renderers.
package com.solrevex.operator;

public class IOContainer {
}
