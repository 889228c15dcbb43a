package de.valranex.jbrownie;

import de.valranex.jbrownie.gui.MainWindow;

import java.util.prefs.Preferences;

/**
 * Core of the program, holding its configuration.
 * 
 */
public class Core {

	/** Stored configuration, read and written by the settings panels */
	public final Preferences cfg = Preferences.userNodeForPackage(Core.class);

	/**
	 * Start the program and show its main window.
	 */
	public static void main(String[] args) {
		new MainWindow(new Core()).setVisible(true);
	}
}
