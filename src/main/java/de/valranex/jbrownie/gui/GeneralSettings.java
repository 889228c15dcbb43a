package de.valranex.jbrownie.gui;

import de.valranex.jbrownie.Core;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Settings for the files getting a copy of StdOut and StdErr. An empty name
 * means no copy.
 * 
 */
class GeneralSettings extends SettingsPanel {

	private JTextField stdout;

	private JTextField stderr;

	/**
	 * Create a new panel
	 */
	public GeneralSettings() {
		stdout = new JTextField(30);
		stderr = new JTextField(30);
		setBorder(BorderFactory.createTitledBorder("General"));
		setLayout(new GridLayout(2, 2));
		add(new JLabel("Copy of StdOut to file"));
		add(stdout);
		add(new JLabel("Copy of StdErr to file"));
		add(stderr);
	}

	public void init(Core core) {
		this.core = core;
		stdout.setText(core.cfg.get("general.stdout", ""));
		stderr.setText(core.cfg.get("general.stderr", ""));
	}

	public void apply() {
		core.cfg.put("general.stdout", stdout.getText());
		core.cfg.put("general.stderr", stderr.getText());
	}
}
