package de.valranex.jgizmo.fs;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

/**
 * Waits for what a thread under test brings about.
 */
public class Poll {

	/**
	 * Polls the condition for up to 30 seconds and fails if it never holds.
	 */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1500 && !condition.call(); i++) {
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}
}
