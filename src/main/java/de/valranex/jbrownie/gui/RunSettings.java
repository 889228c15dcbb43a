/*
 * Panel that edits the configuration value "execute.cmds" in a text area: init loads it from
 * core.cfg, defaulting to empty, and apply writes the whole text back; init must run before apply,
 * since apply reads core.
 */
package de.valranex.jbrownie.gui;

import de.valranex.jbrownie.Core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Settings for the commands that get executed.
 * 
 */
class RunSettings extends SettingsPanel implements ActionListener {

	private JTextArea cmdline;

	/**
	 * Create a new panel
	 */
	public RunSettings() {
		cmdline = new JTextArea(4, 30);
		setBorder(BorderFactory.createTitledBorder("Commands (one per line)"));
		add(new JScrollPane(cmdline));
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
	}

	/**
	 * Called by Swing, do not call this method directly.
	 */
	public void actionPerformed(ActionEvent a) {
		apply();
	}
	
	public void init(Core core) {
		this.core=core;
		try {
			String cmds = core.cfg.get("execute.cmds", "");
			cmdline.setText(cmds);
			// Puts the caret after the last loaded character.
			cmdline.setCaretPosition(cmds.length());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}	

	public void apply() {
		try {
			// Stores the text exactly as typed, line breaks included.
			core.cfg.put("execute.cmds", cmdline.getText());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
