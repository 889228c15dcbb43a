/*
 * Settings panel for the compiler command, kept in the compile.cmd preference: init loads the
 * stored value into one text field, and apply writes the field back through the Core that init
 * stored.
 */
package de.valranex.jbrownie.gui;

import de.valranex.jbrownie.Core;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JTextField;

/**
 * Settings for the compiler command.
 * 
 */
class CompilerSettings extends SettingsPanel {

	private JTextField cmdline;

	/**
	 * Create a new panel
	 */
	public CompilerSettings() {
		cmdline = new JTextField(30);
		setBorder(BorderFactory.createTitledBorder("Compiler command"));
		add(cmdline);
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
	}

	public void init(Core core) {
		this.core = core;
		// A missing key shows as an empty field, and MainWindow.run skips a blank compiler
		// command.
		cmdline.setText(core.cfg.get("compile.cmd", ""));
	}

	public void apply() {
		core.cfg.put("compile.cmd", cmdline.getText());
	}
}
