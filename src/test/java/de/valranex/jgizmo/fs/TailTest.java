/*
 * Tests Tail running on its own thread. Events go into a synchronized list, each as its line for
 * NEWLINE or as its type otherwise. The tests check that only lines appended after start are
 * reported, that a partial line is held until its end-of-line arrives, that a two-byte end-of-line
 * is recognised, and which events end the thread: size limit, truncation and deletion.
 */
package de.valranex.jgizmo.fs;

import static de.valranex.jgizmo.fs.Poll.await;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TailTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Events received, a NEWLINE as its line, any other as its type */
	private List<Object> events = Collections.synchronizedList(new ArrayList<Object>());

	private Thread thread;

	/**
	 * Starts a tail on the file as a thread.
	 */
	private void tail(File file, int maxlen, String eol, String conv) throws Exception {
		// The end-of-line marker is passed as bytes, and conv names the charset used to decode
		// lines.
		Tail tail = new Tail(file, maxlen, 10, eol.getBytes("US-ASCII"), conv);
		tail.addTailListener(e -> events.add(e.getType() == TailEvent.NEWLINE ? e.getLine() : (Object) e.getType()));
		thread = new Thread(tail);
		thread.start();
	}

	private static void write(File file, boolean append, byte[] data) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file, append)) {
			out.write(data);
		}
	}

	@After
	public void stop() {
		thread.interrupt();
	}

	@Test
	public void reportsAppendedLines() throws Exception {
		File file = tmp.newFile();
		write(file, false, "old\n".getBytes("ISO-8859-1"));
		tail(file, 1000, "\n", "ISO-8859-1");
		// old was written before the start and is not reported. thr has no end-of-line yet, so
		// only two lines arrive.
		write(file, true, "one\nzw\u00f6\nthr".getBytes("ISO-8859-1"));
		await(() -> events.size() == 2);
		// Completes thr into three, the third line.
		write(file, true, "ee\n".getBytes("ISO-8859-1"));
		await(() -> events.size() == 3);
		assertEquals(List.of("one", "zw\u00f6", "three"), events);
	}

	@Test
	public void multiByteEol() throws Exception {
		File file = tmp.newFile();
		tail(file, 1000, "\r\n", "UTF-8");
		// A lone \r does not end a line, so the first line is a\rb\r, ending just before the final
		// \r\n pair.
		write(file, true, "a\rb\r\r\nc\r\n".getBytes("UTF-8"));
		await(() -> events.size() == 2);
		assertEquals(List.of("a\rb\r", "c"), events);
	}

	@Test
	public void endEvents() throws Exception {
		File file = tmp.newFile();
		tail(file, 10, "\n", "UTF-8");
		// Twelve bytes exceed maxlen 10, so the tail reports SIZELIMIT and its thread ends without
		// any line.
		write(file, true, "0123456789ab".getBytes("UTF-8"));
		await(() -> !thread.isAlive());
		assertEquals(List.of(TailEvent.SIZELIMIT), events);

		events.clear();
		tail(file, 1000, "\n", "UTF-8");
		// The file still holds twelve bytes, and overwriting it with two shrinks it, which is
		// reported as TRUNCATED.
		write(file, false, "xy".getBytes("UTF-8"));
		await(() -> !thread.isAlive());
		assertEquals(List.of(TailEvent.TRUNCATED), events);

		events.clear();
		tail(file, 1000, "\n", "UTF-8");
		// Deleting the watched file ends the tail with UNAVAILABLE.
		file.delete();
		await(() -> !thread.isAlive());
		assertEquals(List.of(TailEvent.UNAVAILABLE), events);
	}
}
