package de.valranex.jgizmo.fs;

import java.io.File;
import java.util.Vector;

/**
 * Monitors the filesystem for changes.
 * 
 * 
 */
public class FileMonitor implements Runnable {

	/** The files to monitor */
	private FileState[] states;

	/**
	 * States of files scheduled to be replace the current {@link #states}, once
	 * the monitor has finished checking the current files
	 */
	private FileState[] buffer;

	/** List of all associated {@link FileMonitorListener} */
	private Vector listeners = new Vector();

	/** Sleeptime over the iterations */
	private long sleeptime;

	/** If the last run produced an exception, it's reference in stored here. */
	private FileMonitorException abortReason;

	/**
	 * Create a new FileMonitor thread
	 * 
	 * @param watch
	 *          files to monitor
	 * @param sleeptime
	 *          the sleeptime over the iterations.
	 */
	public FileMonitor(File[] watch, long sleeptime) {
		// Used as the Thread.sleep argument after every round, so it must not be negative.
		this.sleeptime = sleeptime;
		// Each FileState takes its snapshot when constructed, so only later changes get reported.
		states = new FileState[watch.length];
		for (int i = 0; i < states.length; i++) {
			states[i] = new FileState(watch[i]);
		}
	}

	/**
	 * Add a new listener
	 * 
	 * @param fml
	 *          the listener to add.
	 */
	public synchronized void addFileMonitorListener(FileMonitorListener fml) {
		listeners.add(fml);
	}

	/**
	 * Remove a listener
	 * 
	 * @param fml
	 *          the listener to remove if it was registered previously.
	 */
	public synchronized void removeFileMonitorListener(FileMonitorListener fml) {
		listeners.remove(fml);
	}

	/**
	 * Get the list of currently monitored files. <br/>
	 * Note: This is not the list of files strictly speaking, but the list of file
	 * objects that were used to construct them. That is, this list may contain
	 * files that don't exist (anymore) and is potentially bigger than the actual
	 * list of files.
	 * 
	 * @return list of files.
	 */
	public synchronized File[] getFiles() {
		File[] result;
		// A pending buffer is reported because it becomes the working list at the start of the
		// next round.
		if (buffer == null) {
			result = new File[states.length];
			for (int i = 0; i < states.length; i++) {
				result[i] = states[i].getFile();
			}
		}
		else {
			result = new File[buffer.length];
			for (int i = 0; i < buffer.length; i++) {
				result[i] = buffer[i].getFile();
			}
		}
		return result;
	}

	/**
	 * Specify the files that are going to replace the current file list, once the
	 * current iteration has finished.
	 * 
	 * @param files
	 *          the files to monitor.
	 */
	public synchronized void setFiles(File[] files) {
		// Snapshots are taken now. Changes between this call and the swap are not reported.
		buffer = new FileState[files.length];
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = new FileState(files[i]);
		}
	}

	/**
	 * Add files to the list of monitored files.
	 * 
	 * @param add
	 *          the files to add
	 */
	public synchronized void addFiles(File[] add) {
		FileState[] target;

		// Builds on the pending list if there is one, so consecutive changes accumulate.
		if (buffer == null) {
			target = states;
		}
		else {
			target = buffer;
		}
		// Existing states keep their current snapshots, so their change tracking continues.
		buffer = new FileState[add.length + target.length];
		System.arraycopy(target, 0, buffer, 0, target.length);
		for (int i = 0; i < add.length; i++) {
			buffer[target.length + i] = new FileState(add[i]);
		}
	}

	/**
	 * Remove files from the list of monitored files
	 * 
	 * @param remove
	 *          the files to remove
	 */
	public synchronized void removeFiles(File[] remove) {
		Vector v = new Vector();

		FileState[] target;

		// Works on the pending list if there is one, so consecutive removals accumulate.
		if (buffer == null) {
			target = states;
		}
		else {
			target = buffer;
		}

		/*
		 * Loop and collect all kept files
		 */
		for (int i = 0; i < target.length; i++) {
			boolean keep = true;
			for (int j = 0; j < remove.length; j++) {
				// File.equals compares abstract pathnames, so two different paths to the same file
				// do not match.
				if (remove[j].equals(target[i].getFile())) {
					keep = false;
				}
			}
			if (keep) {
				v.add(target[i]);
			}
		}
		// buffer is always replaced, even when nothing was removed. The run loop swaps it in at
		// the next round.
		buffer = new FileState[v.size()];
		v.copyInto(buffer);
	}

	/**
	 * Finds out if a given file is being monitored
	 * 
	 * @param file
	 *          the file to check
	 * @return true if it is monitored, false otherwise.
	 */
	public synchronized boolean isMonitored(File file) {
		if (buffer == null) {
			for (int i = 0; i < states.length; i++) {
				if (file.equals(states[i].getFile())) {
					return true;
				}
			}
		}
		else {
			for (int i = 0; i < buffer.length; i++) {
				if (file.equals(buffer[i].getFile())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Get the reason why this FileMonitor's thread run method stopped.
	 * 
	 * @return the reason or null if there is none (thread hasn't started or
	 *         terminated normally)
	 */
	public FileMonitorException getAbortReason() {
		return abortReason;
	}

	/**
	 * The {@link FileMonitor} can be run as a thread or (somewhat inactive) as an
	 * object.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Cleared so a reason from an earlier run does not outlive a restart.
		abortReason = null;
		try {
			for (;;) {
				FileMonitorListener[] targetListeners;
				synchronized (this) {
					/*
					 * Create working copies (other threads may have messed with them in the
					 * meantime)
					 */
					targetListeners = new FileMonitorListener[listeners.size()];
					listeners.copyInto(targetListeners);
					if (buffer != null) {
						// The list is swapped only between rounds, so the loop below never sees it
						// change midway.
						states = buffer;
						buffer = null;
					}
				}
				FileState newstate;
				for (int i = 0; i < states.length; i++) {
					newstate = states[i].checkState();
					// Polls the interrupt at indexes 0, 20, 40 and so on. Thread.interrupted also
					// clears the flag.
					if (i % 20 == 0) {
						if (Thread.interrupted()) {
							return; // Shutdown request
						}
					}

					if (newstate != null) {
						// We have changes
						for (int j = 0; j < targetListeners.length; j++) {
							// A listener throwing FileMonitorException ends the whole monitor, and
							// later listeners miss this change.
							targetListeners[j].fileChanged(new FileMonitorEvent(this, states[i], newstate));
						}
						synchronized (this) {
							// A pending list copied from states still holds the old state, so it takes
							// the new one too and the change is not reported again after the swap.
							for (int j = 0; buffer != null && j < buffer.length; j++) {
								if (buffer[j] == states[i]) {
									buffer[j] = newstate;
								}
							}
							// Keep the current state for further changes
							states[i] = newstate;
						}
					}
				}

				// An interrupt during the sleep ends the loop through the InterruptedException
				// handler.
				Thread.sleep(sleeptime); // Be polite to other threads
			}
		}
		catch (InterruptedException e) {
			// That's OK, this is supposed to be interrupted.
		}
		catch (FileMonitorException e) {
			// Kept for getAbortReason, and no further rounds run.
			abortReason = e;
		}

	}

}
