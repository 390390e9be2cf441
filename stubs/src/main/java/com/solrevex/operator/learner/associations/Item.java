// Stand-in for the SolreVex host: an item of frequent item sets, counting how often it occurs.
package com.solrevex.operator.learner.associations;

public abstract class Item {

	private int frequency = 0;

	public int getFrequency() {
		return frequency;
	}

	public void increaseFrequency() {
		frequency++;
	}
}
