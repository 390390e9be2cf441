package com.solrevex;

import com.solrevex.gui.MainFrame;

/**
 *
 * Initialization of plugin technology. Its only purpose is to let SolreVex know that this jar is a plugin.
 *
 */


public class PluginInitMDL {

	/**
	 * All four hooks do nothing; the plugin has no setup of its own.
	 */
	public static void initPlugin() {

	}
	
	public static void initGui(MainFrame mainFrame)  {

	}
	
	public static void initFinalChecks() {
		
	}
	
	public static void initPluginManager() {
		
	}
}
