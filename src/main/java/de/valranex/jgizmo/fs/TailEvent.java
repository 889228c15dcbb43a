package de.valranex.jgizmo.fs;

import java.util.EventObject;

/**
 * This event is passed around in the TailSystem whenever new content has been
 * made available. In order to detect newlines and buffer the necessary content,
 * the {@link Tail} will hold back <b>all</b> content from the file, until
 * there is a newline.
 * 
 * 
 */
public class TailEvent extends EventObject {

	/** New line available */
	public static final int NEWLINE = 1;

	/** Content of file orginially watched has been truncated during the tail */
	public static final int TRUNCATED = 2;

	/** Watched file is unavailable for reading (deleted or rights changed) */
	public static final int UNAVAILABLE = 3;

	/**
	 * Unflushed bytes in backbuffer(or to be added) exceeded the configured
	 * backbuffersize limit.
	 */
	public static final int SIZELIMIT = 4;

	/** The line of netto content encountered */
	private String line;

	/** Descriptor of the event type */
	private int type;

	/**
	 * Create new Event.
	 * 
	 * @param source
	 *          the source that fired this input.
	 * @param type
	 *          One of the provided type constants to describe the event. If it is
	 *          not {@link #NEWLINE}, then line won't hold valid content.
	 * @param line
	 *          the content when receiving a {@link #NEWLINE} event.
	 */
	public TailEvent(Object source, int type, String line) {
		super(source);
		// The line holds content only for NEWLINE. Tail passes null for the other types.
		this.line = line;
		// The types are plain values 1 to 4, not bit flags, so compare them with ==.
		this.type = type;
	}

	/**
	 * Get the netto content.
	 * 
	 * @return the line received in a {@link #NEWLINE} event.
	 */
	public String getLine() {
		return line;
	}

	/**
	 * Get the type of event. Filter on that type to match possible events.
	 * 
	 * @return on of the static event types.
	 */
	public int getType() {
		return type;
	}
}
