package de.valranex.jgizmo.fs;

import java.util.EventListener;

/**
 * Listens for Tail events
 * 
 * 
 */
public interface TailListener extends EventListener {

	/**
	 * Something happened with the tail'ed file.
	 * 
	 * @param event
	 *          the event describing what happened. Always make sure its type is
	 *          {@link TailEvent#NEWLINE} before using its line.
	 */
	public void fileChanged(TailEvent event);

}
