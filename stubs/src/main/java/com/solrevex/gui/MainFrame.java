// Stand-in for the SolreVex host: the studio's main window.
package com.solrevex.gui;

import javax.swing.JFrame;

public class MainFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	public MainFrame() {
		super("SolreVex");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}
}
