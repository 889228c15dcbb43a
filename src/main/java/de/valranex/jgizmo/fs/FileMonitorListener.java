package de.valranex.jgizmo.fs;

import java.util.EventListener;

/**
 * Listener for FileMonitor events
 * 
 */
public interface FileMonitorListener extends EventListener {

	/**
	 * A file was changed
	 * 
	 * @param event the event
	 */
	public void fileChanged(FileMonitorEvent event) throws FileMonitorException;

}
