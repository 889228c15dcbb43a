package de.valranex.jgizmo.fs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Replacement for the real <i>tail</i> tool. Monitors a file and notifies
 * registered {@link TailListener} objects of changes.
 * 
 */
public class Tail implements Runnable {

	/** File to watch */
	private File watch;

	/** Characters considered to denote a newline */
	private byte[] eol;

	/** Time between two polls */
	private long sleeptime = 50;

	/** Registered listeners */
	private Vector listeners;

	/** Input stream to read from */
	private FileInputStream input;

	/** Text conversion */
	private String conv;

	/**
	 * The tail will store all incoming data not passed to the
	 * {@link TailListener} objects in here for the case that a line is split over
	 * multiple reads.
	 */
	private StringBuffer backbuffer;

	/** Maximum amount of data allowed to be collected before notifying listeners */
	private int maxlen;

	/**
	 * Create a new Tail object.
	 * 
	 * @param watch
	 *          file to watch.
	 * @param maxlen
	 *          maximum number of bytes to cache in the backbuffer
	 * @param sleeptime
	 *          time to wait before checking for new data.
	 * @param eol
	 *          byte sequence to treat as newline (e.g. <i>\n</i> or
	 *          <i>\n\r</i>). Use the one used in the target file if not sure.
	 * @param conv
	 *          character set encoding used in the file (used to convert the bytes
	 *          into Strings).
	 */
	public Tail(File watch, int maxlen, long sleeptime, byte[] eol, String conv) throws IOException {
		this.watch = watch;
		this.maxlen = maxlen;
		this.sleeptime = sleeptime;
		this.conv = conv;
		if (eol == null) { // Fall back to default
			// With no eol given, the platform line separator is used, encoded with the default
			// charset.
			this.eol = System.getProperty("line.separator").getBytes();
		}
		else {
			// Copied so later changes to the caller's array do not affect matching.
			this.eol = new byte[eol.length];
			System.arraycopy(eol, 0, this.eol, 0, eol.length);
		}
		listeners = new Vector();
		backbuffer = new StringBuffer();
		input = new FileInputStream(watch);
		// Skips to the current end so only data appended after construction is considered.
		input.skip(watch.length()); // Do not consider former data

	}

	/**
	 * Register a new listener. Duplicate listeners are allowed.
	 * 
	 * @param l
	 *          the listener to notify of new lines.
	 */
	public void addTailListener(TailListener l) {
		// add, remove and fire all lock listeners, so the list cannot change during notification.
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	/**
	 * Removes a listener from the list of registered listeners. If the listener
	 * wasn't registered, nothing happens.
	 * 
	 * @param l
	 *          the listener to remove.
	 */
	public void removeTailListener(TailListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	/**
	 * Notifies all listeners of an event.
	 * 
	 * @param event
	 *          the event to notify of.
	 */
	protected void fireTailEvent(TailEvent event) {
		// Make sure the listener-Vector is not modified while
		// we're notifying it's members.
		synchronized (listeners) {
			// Listeners run while the lock is held, so a slow listener also delays add and remove.
			Enumeration e = listeners.elements();
			while (e.hasMoreElements()) {
				((TailListener) e.nextElement()).fileChanged(event);
			}
		}
	}

	/**
	 * Checks the state of the file given at construction time.
	 * 
	 * @return true if reading may go on, false otherwise (This is the case
	 *         if the file was truncated, deleted, access rights changed).
	 */
	private boolean readFile() {
		try {

			/* Test 1 : Is there too much in the backbuffer? */
			int avail = input.available();
			// E.g. maxlen 1000 with 600 available and 500 buffered: 1100 >= 1000 fires SIZELIMIT.
			// The size test runs before the others.
			if (avail >= maxlen || avail + backbuffer.length() >= maxlen) {
				fireTailEvent(new TailEvent(this, TailEvent.SIZELIMIT, null));
				input.close();
				return false;
			}

			/* Test 2 : Was the file truncated? */
			// available() gives 0, not a negative number, once the file is shorter than the
			// read position, so the length is compared with the position instead.
			if (input.getChannel().size() < input.getChannel().position()) {
				fireTailEvent(new TailEvent(this, TailEvent.TRUNCATED, null));
				input.close();
				return false;
			}

			/* Test 3 : Can we still read from watched file? */
			if (!watch.exists() || !watch.canRead()) {
				// Once a condition has fired its event, the stream is closed and polling stops.
				fireTailEvent(new TailEvent(this, TailEvent.UNAVAILABLE, null));
				input.close();
				return false;
			}

			/* Test 4 : Intermediate step : new data to read? */
			if (avail != 0) {
				byte[] data = new byte[avail];
				int len = input.read(data);
				int start = 0;
				// Each index is the last byte of an eol: the line ends before the eol starts.
				for (int end : getNewline(data)) {
					backbuffer.append(new String(data, start, end + 1 - eol.length - start, conv));
					fireTailEvent(new TailEvent(this, TailEvent.NEWLINE, backbuffer.toString()));
					backbuffer.setLength(0);
					start = end + 1;
				}
				// A partial line waits in the backbuffer for its end.
				backbuffer.append(new String(data, start, len - start, conv));
			}

			return true;
		}
		catch (IOException e) {
			// Like the other end events, UNAVAILABLE closes the stream and ends polling.
			fireTailEvent(new TailEvent(this, TailEvent.UNAVAILABLE, null));
			try {
				input.close();
			}
			catch (IOException x) {
				// The stream is given up either way.
			}
			return false;
		}

	}

	/**
	 * Searches the needle defined in the eol field in byte[].
	 */
	private int[] getNewline(byte[] haystack) {
		// Current implementation is the naive approach.
		int[] result = new int[0];
		// Counts how many eol bytes have matched in a row so far.
		int matchat = 0;
		for (int i = 0; i < haystack.length; i++) {
			if (haystack[i] == eol[matchat]) {
				matchat++;
			}
			else {
				// The byte may begin the eol anew, e.g. the second \r of "a\r\r\n".
				matchat = haystack[i] == eol[0] ? 1 : 0;
			}

			if (matchat == eol.length) {
				int[] tmp = new int[result.length + 1];
				System.arraycopy(result, 0, tmp, 0, result.length);
				// Stores the index of the last eol byte, e.g. eol "\r\n" in "ab\r\ncd" gives 3.
				tmp[tmp.length - 1] = i;
				result = tmp;
				matchat = 0;
			}
		}
		return result;
	}

	/**
	 * Loop checking for new input.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		for (;;) {
			try {
				// Sleeps before every check, so the first check comes one sleeptime after start.
				Thread.sleep(sleeptime);
				if (!readFile()) {
					// End of story : readFile notified listeners already
					break;
				}
			}
			catch (InterruptedException e) {
				// An interrupt ends the loop without firing any event.
				break;
			}
		}
	}
}
