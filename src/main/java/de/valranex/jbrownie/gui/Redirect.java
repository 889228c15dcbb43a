package de.valranex.jbrownie.gui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.io.Reader;

import javax.swing.JTextArea;

/**
 * PrintStream that mirrors all output to a given JTextArea.
 * 
 */
class Redirect extends PrintStream implements Runnable {

	/** The component getting the data */
	private JTextArea target;

	/** If true, output is only diverted to the JTextArea */
	private boolean dummy;

	/** Stream to watch */
	private InputStream ins;

	/** If true, then monitor StdOut otherwise StdErr of the external process */
	private boolean stdout;

	/**
	 * Create new redirect
	 * 
	 * @param target
	 *          the component getting the data
	 * @param out
	 *          the output stream
	 * @param dummy
	 *          true to ignore the output stream
	 */
	private Redirect(JTextArea target, OutputStream out, boolean dummy) {
		// out receives a copy of every write unless dummy is set.
		super(out);
		this.dummy = dummy;
		this.target = target;
	}

	/**
	 * Create a new redirect
	 * 
	 * @param ins
	 *          the stream to pipe into StdErr/out.
	 * @param stdout
	 *          true to pipe ins into stdout, false to pipe it into stderr.
	 */
	private Redirect(InputStream ins, boolean stdout) {
		// Instances built here only pump a process stream through run(). Their target stays null,
		// so nothing may be printed to them directly.
		super(new PipedOutputStream());
		this.ins = ins;
		this.stdout = stdout;
	}

	/**
	 * Connect StdOut and StdErr to the given JTextArea. Note that any previously
	 * set streams belong to a different (or no) JTextArea will be lost in this
	 * process, unless they were redirected to a file.
	 * 
	 * @param dest
	 *          text area getting the text
	 * @param stdout
	 *          a file getting a copy of StdOut
	 * @param stderr
	 *          a file getting a copy of StdErr
	 */
	protected static void connect(JTextArea dest, File stdout, File stderr) {
		OutputStream outCopy;
		boolean outDummy = false;
		OutputStream errCopy;
		boolean errDummy = false;
		try {
			// FileOutputStream creates the file, or truncates an existing one, so each connect
			// starts the copy afresh.
			outCopy = new FileOutputStream(stdout);
		}
		catch (Exception e) { // If no file can be created, only write to the text area
			// The unconnected pipe only satisfies the PrintStream constructor. dummy makes sure
			// super.write is never called on it.
			outCopy = new PipedOutputStream();
			outDummy = true;
		}
		try {
			errCopy = new FileOutputStream(stderr);
		}
		catch (Exception e) { // If no file can be created, only write to the text area
			errCopy = new PipedOutputStream();
			errDummy = true;
		}

		Redirect out = new Redirect(dest, outCopy, outDummy);
		Redirect err = new Redirect(dest, errCopy, errDummy);
		// Replaces the global streams. Whatever was installed before is dropped and no longer
		// receives output.
		System.setOut(out);
		System.setErr(err);
	}

	/**
	 * Connect InputStreams of a process to StdOut and StdErr of the Java process.
	 * Returns once both streams have ended, so the output of one process is not
	 * mixed into that of the next.
	 * 
	 * @param proc
	 *          a process to monitor.
	 */
	public static void connect(Process proc) throws InterruptedException {
		Redirect out = new Redirect(proc.getInputStream(), true);
		Redirect err = new Redirect(proc.getErrorStream(), false);
		// Each stream gets its own thread, so a process filling one pipe cannot stall reading of
		// the other.
		Thread t1 = new Thread(out);
		Thread t2 = new Thread(err);
		t1.start();
		t2.start();
		t1.join();
		t2.join();
	}

	/**
	 * @see Runnable#run()
	 */
	public void run() {
		try {
			// System.out/err is read when run starts, so output lands in whatever stream is
			// installed then, such as a Redirect from the other connect.
			PrintStream dest;
			if (stdout) {
				dest = System.out;
			}
			else {
				dest = System.err;
			}
			int c;
			// Reads char by char until end of stream. The bytes are decoded with the default
			// charset, so a multi-byte character arrives whole.
			Reader in = new InputStreamReader(ins);
			while ((c = in.read()) != -1) {
				dest.print((char) c);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @see PrintStream#write(int)
	 */
	public void write(int i) {
		// The single byte is decoded alone with the default charset.
		byte[] b = new byte[1];
		b[0] = (byte) i;
		target.append(new String(b));
		// Moves the caret to the end so the area scrolls to the newest text.
		target.setCaretPosition(target.getText().length());
		// With dummy set, text goes only to the text area.
		if (!dummy) {
			super.write(i);
		}
	}

	/**
	 * @see PrintStream#write(byte[])
	 */
	public void write(byte[] b) {
		target.append(new String(b, 0, b.length));
		target.setCaretPosition(target.getText().length());
		if (!dummy) {
			super.write(b, 0, b.length);
		}
	}

	/**
	 * @see PrintStream#write(byte[],int,int)
	 */
	public void write(byte[] b, int pos, int len) {
		target.append(new String(b, pos, len));
		target.setCaretPosition(target.getText().length());
		if (!dummy) {
			super.write(b, pos, len);
		}
	}
}
