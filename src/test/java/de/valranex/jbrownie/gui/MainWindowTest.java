/*
 * Tests MainWindow's run: each configured command's output reaches the text area and the StdOut
 * and StdErr copy files, and a failing compiler command ends the run before the other commands.
 * The window connects StdOut and StdErr to itself, so the streams seen when the test object is
 * made are put back after each test.
 */
package de.valranex.jbrownie.gui;

import static org.junit.Assert.assertFalse;
import static de.valranex.jgizmo.fs.Poll.await;
import static org.junit.Assert.assertTrue;

import de.valranex.jbrownie.Core;

import java.awt.Component;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainWindowTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit makes a new test object for each test, so this is taken before that test's window
	 * reconnects the stream.
	 */
	private PrintStream out = System.out;

	private PrintStream err = System.err;

	@After
	public void restore() {
		System.setOut(out);
		System.setErr(err);
	}

	/**
	 * Presses Run in a new main window and returns its text area.
	 */
	private static JTextComponent run(Core core) {
		MainWindow w = new MainWindow(core);
		// The test relies on the text area being the first part collected, because its scroll pane
		// is added to the content pane before the button panel.
		List<Component> parts = SettingsWindowTest.parts(w.getContentPane(), new ArrayList<Component>());
		for (Component c : parts) {
			// Clicking Run starts a new thread, so this returns before the commands end, and
			// callers must poll.
			if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals("Run")) {
				((AbstractButton) c).doClick();
			}
		}
		return (JTextComponent) parts.get(0);
	}

	@Test
	public void runShowsOutputOfEachCommand() throws Exception {
		File outCopy = tmp.newFile();
		File errCopy = tmp.newFile();
		Core core = new Core();
		// A blank compiler command is skipped, so the run goes straight to the commands.
		core.cfg.put("compile.cmd", "");
		// The empty middle line is skipped by the run loop. The second command fails and writes to
		// StdErr, which names the missing path.
		core.cfg.put("execute.cmds", "echo to-stdout\n\nls /nonexistent-jbrownie");
		core.cfg.put("general.stdout", outCopy.getPath());
		core.cfg.put("general.stderr", errCopy.getPath());
		JTextComponent area = run(core);

		// The commands run on another thread, so the test polls until both outputs appear.
		await(() -> area.getText().contains("to-stdout") && area.getText().contains("nonexistent-jbrownie"));
		await(() -> Files.readString(outCopy.toPath()).contains("to-stdout"));
		await(() -> Files.readString(errCopy.toPath()).contains("nonexistent-jbrownie"));
		// Each copy file must get only its own stream.
		assertFalse(Files.readString(outCopy.toPath()).contains("nonexistent-jbrownie"));
		assertFalse(Files.readString(errCopy.toPath()).contains("to-stdout"));
	}

	@Test
	public void failingCompilerStopsTheRun() throws Exception {
		File marker = new File(tmp.getRoot(), "marker");
		Core core = new Core();
		// false exits with a nonzero status, so run prints its message to StdErr and returns
		// before the touch command.
		core.cfg.put("compile.cmd", "false");
		core.cfg.put("execute.cmds", "touch " + marker.getPath());
		// Empty names mean no copy files, as in the general settings.
		core.cfg.put("general.stdout", "");
		core.cfg.put("general.stderr", "");
		MainWindow w = new MainWindow(core);
		// Run on this thread, so the run has ended when it returns.
		w.run();

		JTextComponent area = (JTextComponent) SettingsWindowTest.parts(w.getContentPane(), new ArrayList<Component>()).get(0);
		assertTrue(area.getText().contains("run stopped"));
		// No marker means the touch command never ran.
		assertFalse(marker.exists());
	}
}
