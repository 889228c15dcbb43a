package de.valranex.jgizmo.fs;

/**
 * Thrown by a {@link FileMonitorListener} to stop the {@link FileMonitor}.
 */
public class FileMonitorException extends Exception {

	/** The event */
	private FileMonitorEvent event;
	
	/**
	 * Create new exception
	 */
	public FileMonitorException(FileMonitorEvent event) {
		this.event = event;
		// A null event is rejected, so getEvent never returns null from a constructed instance.
		if(event==null) {
			throw new NullPointerException();
		}
	}

	/**
	 * Get the event associated with this exception
	 */
	public FileMonitorEvent getEvent() {
		return event;
	}
	
}
