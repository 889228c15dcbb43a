package de.valranex.jgizmo.fs;

import java.util.EventObject;

/**
 * Describes a change of a file watched by a {@link FileMonitor}.
 */
public class FileMonitorEvent extends EventObject {

	/** File state before the event became effective */
	private FileState previous;

	/** File status after the event went effective */
	private FileState current;

	/**
	 * Create new Event object.
	 * 
	 * @param source
	 *          the source that fired this input.
	 * @param previous
	 *          state before the event
	 * @param current
	 *          state after the event
	 */
	public FileMonitorEvent(Object source, FileState previous, FileState current) {
		// FileMonitor passes itself as the source.
		super(source);
		// Comparing the getters of both snapshots shows what changed, e.g. a size of 100 before
		// and 0 after.
		this.previous = previous;
		this.current = current;
	}

	/**
	 * Get the state of the file before it was declared to get changed. <br/>
	 * This method is used to compare the previous state to that afterwards to
	 * figure out what changed exactly.
	 * 
	 * @return the previous file state.
	 */
	public FileState getPrevious() {
		return previous;
	}

	/**
	 * Get the state of the file after changes were detected.
	 * 
	 * @return the files current state.
	 */
	public FileState getCurrent() {
		return current;
	}

}
