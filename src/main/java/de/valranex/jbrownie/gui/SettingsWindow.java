package de.valranex.jbrownie.gui;

import de.valranex.jbrownie.Core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Shows CompilerSettings, RunSettings and GeneralSettings.
 * 
 */
public class SettingsWindow extends JFrame implements ActionListener {

	/** List of panels getting displayed (in that order) */
	private SettingsPanel[] panels;
	
	private JButton apply;

	private JButton cancel;

	private Core core;

	/**
	 * Create new settings window.
	 * 
	 * @param title to use when displaying the window
	 * @param core configuration instance
	 */
	public SettingsWindow(String title, Core core) {
		super(title);
		// This order is both the display order and the order in which apply() is called.
		panels = new SettingsPanel[] { new CompilerSettings(), new RunSettings(), new GeneralSettings() };
		apply = new JButton("Apply");
		cancel = new JButton("Cancel");		
		this.core=core;
		// core must be assigned before this line, because buildContent hands it to every panel's
		// init.
		setContentPane(buildContent());
		apply.addActionListener(this);
		cancel.addActionListener(this);		
		pack();
	}

	/**
	 * Builds the window content
	 */
	private JPanel buildContent() {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		for (SettingsPanel s : panels) {
			// init fills the panel with stored values before it is shown.
			s.init(core);
			mainPanel.add(s);
		}
		JPanel buttons = new JPanel();
		buttons.add(apply);
		buttons.add(cancel);
		mainPanel.add(buttons);
		return mainPanel;
	}

	/**
	 * Called by Swing, do not call directly.
	 */
	public void actionPerformed(ActionEvent a) {
		Object source = a.getSource();
		if (source == cancel) {
			handleCancel();
		}

		if (source == apply) {
			handleApply();
		}
	}

	/**
	 * Cancel button got pressed
	 */
	private void handleCancel() {
		// Only hides the window. Edited values stay in the panels and are not reloaded from core.
		setVisible(false);
	}

	/**
	 * Apply button got pressed
	 */
	private void handleApply() {
		for (SettingsPanel s : panels) {
			s.apply();
		}
		// Hides the window only after every panel has stored its values.
		setVisible(false);
	}
	
}
