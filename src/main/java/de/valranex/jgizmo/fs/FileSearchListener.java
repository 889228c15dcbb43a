package de.valranex.jgizmo.fs;

import java.util.EventListener;

/**
 * Listens for changes in the search process
 *
 */
public interface FileSearchListener extends EventListener {

	/**
	 * Report a notable search event
	 * 
	 * @param event the event descriptor
	 */
	public void searchUpdated (FileSearchEvent event);
	
}
