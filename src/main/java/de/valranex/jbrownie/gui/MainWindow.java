package de.valranex.jbrownie.gui;

import de.valranex.jbrownie.Core;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows all output of the program and of the commands it runs.
 * 
 */
public class MainWindow extends JFrame implements ActionListener, Runnable {

	/** Text area getting StdOut and StdErr */
	private JTextArea area;

	private JButton run;

	private JButton settings;

	private Core core;

	/**
	 * Create the main window and connect StdOut and StdErr to it.
	 * 
	 * @param core configuration instance
	 */
	public MainWindow(Core core) {
		super("jbrownie");
		this.core = core;
		area = new JTextArea(25, 80);
		area.setEditable(false);
		run = new JButton("Run");
		settings = new JButton("Settings");
		JPanel buttons = new JPanel();
		buttons.add(run);
		buttons.add(settings);
		add(new JScrollPane(area), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		run.addActionListener(this);
		settings.addActionListener(this);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		connect();
		pack();
	}

	/**
	 * Connects StdOut and StdErr to the text area and to the files the general
	 * settings name.
	 */
	private void connect() {
		Redirect.connect(area, new File(core.cfg.get("general.stdout", "")), new File(core.cfg.get("general.stderr", "")));
	}

	/**
	 * Called by Swing, do not call directly.
	 */
	public void actionPerformed(ActionEvent a) {
		if (a.getSource() == settings) {
			// A new window each time, so edits dropped by Cancel are not shown again.
			new SettingsWindow("Settings", core).setVisible(true);
		}
		if (a.getSource() == run) {
			new Thread(this).start();
		}
	}

	/**
	 * Runs the compiler command, then each command, off the Swing thread.
	 * 
	 * @see Runnable#run()
	 */
	public void run() {
		// Connected again, so changed settings take effect and each copy starts afresh.
		connect();
		String compile = core.cfg.get("compile.cmd", "");
		if (!compile.isBlank() && exec(compile) != 0) {
			System.err.println("Compiler command failed, run stopped: " + compile);
			return;
		}
		for (String cmd : core.cfg.get("execute.cmds", "").split("\n")) {
			if (!cmd.isBlank()) {
				exec(cmd);
			}
		}
	}

	/**
	 * Executes a command, shows its output and waits for its end.
	 * 
	 * @return its exit value, or -1 if it could not be run.
	 */
	private int exec(String cmd) {
		try {
			Process proc = Runtime.getRuntime().exec(cmd);
			Redirect.connect(proc);
			return proc.waitFor();
		}
		catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
