package de.valranex.jgizmo.fs;

import java.io.File;
import java.util.EventObject;

/**
 * Contains a status update for {@link FileSearch}.
 * 
 */
public class FileSearchEvent extends EventObject {

	/** The event is associated with a new file/direcory */
	public static final int FOUND = 0x01;

	/**
	 * The event is associated with a directory that could not be read due to it's
	 * permissions.
	 */
	public static final int SEALED = 0x02;

	/**
	 * The event is associated with a directory that had some other failure
	 * occuring
	 */
	public static final int FAILED = 0x04;

	/** The {@link FileSearch} process is entering the associated folder. */
	public static final int ENTERING = 0x08;

	/** The {@link FileSearch} process is leaving the associated folder. */
	public static final int LEAVING = 0x10;

	/**
	 * The {@link FileSearch} process completed (not happening if it was aborted).
	 */
	public static final int COMPLETED = 0x20;

	/**
	 * The {@link FileSearch} process was aborted, thus not completed normally.
	 */
	public static final int ABORTED = 0x40;

	/** All events */
	public static final int MASK_ALL = 0x7f;

	/** The file or directory that was matched */
	private File match;

	/** Type flag */
	private int type;

	/**
	 * 
	 * @param source
	 *          the object causing the event (usually the fist parameter passed to
	 *          the super constructor)
	 * @param match
	 *          the file or directory the event is associated with (or null if
	 *          there is none)
	 * @param type
	 *          one of {@link #FOUND}, {@link #FAILED}, {@link #SEALED},
	 *          {@link #ABORTED}, {@link #LEAVING}, {@link #ENTERING},
	 *          {@link #COMPLETED}
	 * 
	 */
	public FileSearchEvent(FileSearch source, File match, int type) {
		// FileSearch always passes itself as the source.
		super(source);
		// FileSearch passes null here for COMPLETED and ABORTED.
		this.match = match;
		// A single type value. FileSearch tests it against its mask with &. MASK_ALL 0x7f is the
		// OR of 0x01 through 0x40.
		this.type = type;
	}

	/**
	 * Returns the file or directory object associated with this event (if any).
	 * Note that you likely want to ensure {@link File#canRead()} returns true
	 * first.
	 * 
	 * @return the file or directory, or null if there is none
	 */
	public File getFile() {
		return match;
	}

	/**
	 * Get the event type flag
	 * 
	 * @return the type.
	 */
	public int getType() {
		return type;
	}
}
