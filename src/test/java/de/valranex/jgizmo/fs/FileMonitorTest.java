/*
 * Tests FileMonitor running on its own thread. A listener collects events into a synchronized
 * list, and eventFor polls that list for the first event about a given file. The tests cover the
 * previous and current state carried by events (size, directory listing, existence), changing the
 * watched files while the monitor runs, and how the monitor ends. It ends either when a listener
 * throws FileMonitorException, which becomes the abort reason, or on interrupt with no reason. The
 * last started thread is interrupted after each test.
 */
package de.valranex.jgizmo.fs;

import static de.valranex.jgizmo.fs.Poll.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileMonitorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The monitor thread adds events while the test thread reads them.
	 */
	private List<FileMonitorEvent> events = Collections.synchronizedList(new ArrayList<FileMonitorEvent>());

	private Thread thread;

	private FileMonitor start(FileMonitor monitor) {
		monitor.addFileMonitorListener(e -> events.add(e));
		thread = new Thread(monitor);
		thread.start();
		return monitor;
	}

	/**
	 * Waits for the first event about the file.
	 */
	private FileMonitorEvent eventFor(File file) throws Exception {
		// Carries the found event out of the lambda, which can only use effectively final locals.
		List<FileMonitorEvent> match = new ArrayList<FileMonitorEvent>();
		await(() -> {
			// Iterating a synchronized list still needs its lock, or a concurrent add can break
			// the loop.
			synchronized (events) {
				for (FileMonitorEvent e : events) {
					if (e.getCurrent().getFile().equals(file)) {
						match.add(e);
						return true;
					}
				}
			}
			return false;
		});
		// await may evaluate the condition again after it holds, so match can hold repeats. The
		// first one is taken.
		return match.get(0);
	}

	@After
	public void stop() {
		thread.interrupt();
	}

	@Test
	public void reportsChangesWithPreviousAndCurrentState() throws Exception {
		File file = tmp.newFile("file");
		File folder = tmp.newFolder("folder");
		File gone = tmp.newFile("gone");
		start(new FileMonitor(new File[] { file, folder, gone }, 10));

		// Appending five bytes to the empty file gives a previous size of 0 and a current size of
		// 5.
		Files.writeString(file.toPath(), "12345", StandardOpenOption.APPEND);
		new File(folder, "entry").createNewFile();
		gone.delete();

		FileMonitorEvent e = eventFor(file);
		assertEquals(0, e.getPrevious().getSize());
		assertEquals(5, e.getCurrent().getSize());
		e = eventFor(folder);
		assertEquals(0, e.getPrevious().getList().length);
		assertArrayEquals(new String[] { "entry" }, e.getCurrent().getList());
		e = eventFor(gone);
		assertEquals(true, e.getPrevious().isExisting());
		assertEquals(false, e.getCurrent().isExisting());
	}

	@Test
	public void filesChangeWhileRunning() throws Exception {
		File x = tmp.newFile("x");
		File y = new File(tmp.getRoot(), "y");
		File z = new File(tmp.getRoot(), "z");
		FileMonitor monitor = new FileMonitor(new File[] { x }, 10);
		// Added files keep their order, so getFiles gives x, y, z.
		monitor.addFiles(new File[] { y });
		monitor.addFiles(new File[] { z });
		assertEquals(List.of(x, y, z), List.of(monitor.getFiles()));
		start(monitor);
		// Files are removed while the monitor thread runs.
		monitor.removeFiles(new File[] { x });
		assertEquals(List.of(y, z), List.of(monitor.getFiles()));
		assertFalse(monitor.isMonitored(x));

		// y did not exist when it was added, so its first event has a non-existing previous state.
		y.createNewFile();
		assertEquals(false, eventFor(y).getPrevious().isExisting());

		// Replaces the whole watched set, so x is watched again. The one byte it gets makes its
		// current size 1.
		monitor.setFiles(new File[] { x });
		Files.writeString(x.toPath(), "1", StandardOpenOption.APPEND);
		assertEquals(1, eventFor(x).getCurrent().getSize());
	}

	@Test
	public void listenerExceptionStopsTheMonitor() throws Exception {
		File file = tmp.newFile();
		FileMonitor monitor = start(new FileMonitor(new File[] { file }, 10));
		List<FileMonitorException> thrown = new ArrayList<FileMonitorException>();
		// Added after the thread started. It keeps the exception it throws, so the abort reason
		// can be checked by identity.
		monitor.addFileMonitorListener(e -> {
			thrown.add(new FileMonitorException(e));
			throw thrown.get(0);
		});
		Files.writeString(file.toPath(), "1");
		await(() -> !thread.isAlive());
		assertSame(thrown.get(0), monitor.getAbortReason());

		// A fresh monitor that is only interrupted must end with no abort reason.
		monitor = start(new FileMonitor(new File[] { file }, 10));
		thread.interrupt();
		await(() -> !thread.isAlive());
		assertNull(monitor.getAbortReason());
	}
}
