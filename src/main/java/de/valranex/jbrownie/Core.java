package de.valranex.jbrownie;

import java.util.prefs.Preferences;

/**
 * Core of the program, holding its configuration.
 * 
 */
public class Core {

	/** Stored configuration, read and written by the settings panels */
	public final Preferences cfg = Preferences.userNodeForPackage(Core.class);

}
