// Stand-in for the SolreVex host: text helpers.
package com.solrevex.tools;

import java.text.DecimalFormat;

public class Tools {

	public static String getLineSeparator() {
		return System.lineSeparator();
	}

	public static String formatNumber(double number) {
		return new DecimalFormat("0.###").format(number);
	}
}
