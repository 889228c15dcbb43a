package de.valranex.jbrownie.gui;

import de.valranex.jbrownie.Core;

import javax.swing.JPanel;

/**
 * Special panel type to be displayed in a settings window.
 * 
 */
abstract class SettingsPanel extends JPanel {
	
	/** Configuration this panel reflects */
	protected Core core;

	/**
	 * Create new panel
	 */
	public SettingsPanel() {
		
	}
	
	/**
	 * Give the exchange object to this panel
	 */
	public void init(Core core) {
		// apply() in subclasses reads core, so overriding init must still set it.
		this.core = core;
	}

	/**
	 * To be called to save the settings.
	 */
	public abstract void apply();

	
	
}
