/*
 * Tests SettingsWindow by driving its Swing components directly. parts walks the component tree
 * and is also used by MainWindowTest. edit fills the text fields in order and clicks a button.
 * shown reads the fields of a fresh window. The test checks that Apply stores all four preferences
 * and that Cancel leaves them unchanged.
 */
package de.valranex.jbrownie.gui;

import static org.junit.Assert.assertEquals;

import de.valranex.jbrownie.Core;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class SettingsWindowTest {

	/**
	 * Collects the text components and buttons of a window, in display order.
	 */
	static List<Component> parts(Container c, List<Component> found) {
		// The walk is depth first in getComponents order, which is the order the parts were added.
		for (Component child : c.getComponents()) {
			// A collected component's own children are not searched.
			if (child instanceof JTextComponent || child instanceof AbstractButton) {
				found.add(child);
			}
			else if (child instanceof Container) {
				parts((Container) child, found);
			}
		}
		return found;
	}

	/**
	 * Types the values into the compiler, run-commands, StdOut and StdErr fields
	 * and presses the button with the given label.
	 */
	private static void edit(Core core, String button, String... values) {
		SettingsWindow w = new SettingsWindow("Settings", core);
		// Counts text fields, so the window must have them in compiler, run-commands, StdOut,
		// StdErr order and no more than values holds.
		int field = 0;
		// The buttons must come after the four fields, or the click happens before every value is
		// typed.
		for (Component c : parts(w.getContentPane(), new ArrayList<Component>())) {
			if (c instanceof JTextComponent) {
				((JTextComponent) c).setText(values[field++]);
			}
			else if (((AbstractButton) c).getText().equals(button)) {
				((AbstractButton) c).doClick();
			}
		}
		w.dispose();
	}

	private static List<String> shown(Core core) {
		SettingsWindow w = new SettingsWindow("Settings", core);
		List<String> texts = new ArrayList<String>();
		for (Component c : parts(w.getContentPane(), new ArrayList<Component>())) {
			if (c instanceof JTextComponent) {
				texts.add(((JTextComponent) c).getText());
			}
		}
		w.dispose();
		return texts;
	}

	@Test
	public void applyStoresAndCancelDrops() throws Exception {
		Core core = new Core();
		// The run commands hold two lines, which MainWindow.run splits on the newline.
		edit(core, "Apply", "javac A.java", "java A\necho done", "out.log", "err.log");
		assertEquals("javac A.java", core.cfg.get("compile.cmd", null));
		assertEquals("java A\necho done", core.cfg.get("execute.cmds", null));
		assertEquals("out.log", core.cfg.get("general.stdout", null));
		assertEquals("err.log", core.cfg.get("general.stderr", null));

		edit(core, "Cancel", "x", "y", "z", "w");
		// A new Core reads the same user preference node, so a fresh window shows the values Apply
		// stored and none typed before Cancel.
		assertEquals(List.of("javac A.java", "java A\necho done", "out.log", "err.log"), shown(new Core()));
	}
}
