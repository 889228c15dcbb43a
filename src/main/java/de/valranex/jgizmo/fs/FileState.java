package de.valranex.jgizmo.fs;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Maintains information about a file or a folder from the FS and can check if
 * it has changed. Intended to be used in conjunction with {@link FileMonitor}
 * 
 */
public class FileState implements Serializable {

	/** File size */
	private long size;

	/** Last modification */
	private long lastModified;

	/** Accessibilty */
	private boolean readable;

	/** Accessability */
	private boolean writeable;

	/** Existence */
	private boolean existing;

	/** List of names, if the file was a directory */
	private String[] list;

	/** The file or folder */
	private File file;

	/**
	 * Create a state descriptor. Note that it's a snapshot and will not reflect
	 * state changes on it's own.
	 * 
	 * @param file
	 *          the file to remember it's state
	 */
	public FileState(File file) {
		this.file = file;
		// length() and lastModified() return 0 for a missing file, so such a snapshot has size 0.
		size = file.length();
		lastModified = file.lastModified();
		readable = file.canRead();
		writeable = file.canWrite();
		existing = file.exists();
		// list() returns null when file is not a directory or cannot be read.
		list = file.list();

		// Sorted so that checkState() can compare the lists element by element
		if (list != null) {
			Arrays.sort(list);
		}
	}

	/**
	 * Checks if the file given at construction time has changed.
	 * 
	 * @return null if no change was detected or a new FileState skeleton.
	 */
	public FileState checkState() {
		// A fresh snapshot on every check. It becomes the caller's new baseline when returned.
		FileState newstate = new FileState(file);

		// The first differing field ends the check. The complete new state is returned anyway.
		if (newstate.size != size) {
			return newstate;
		}

		if (newstate.lastModified != lastModified) {
			return newstate;
		}

		if (newstate.readable != readable) {
			return newstate;
		}

		if (newstate.writeable != writeable) {
			return newstate;
		}

		if (newstate.existing != existing) {
			return newstate;
		}

		// Directory contents are compared only when the old snapshot had a listing.
		if (list != null) {
			if (newstate.list.length != list.length) {
				return newstate;
			}

			for (int i = 0; i < newstate.list.length; i++) {
				/*
				 * We can be this crude because the lists got sorted at construction
				 */
				if (!newstate.list[i].equals(list[i])) {
					return newstate;
				}
			}
		}
		// null means every checked field is unchanged.
		return null;
	}

	/**
	 * Get the File this object describes.
	 * 
	 * @return the file
	 */
	public File getFile() {
		return file;
	}

	/**
	 * @return Returns the size.
	 */
	public long getSize() {
		return size;
	}

	/**
	 * @return Returns the lastModified.
	 */
	public long getLastModified() {
		return lastModified;
	}

	/**
	 * @return Returns the list.
	 */
	public String[] getList() {
		// Returns the internal sorted array. Changing it alters what checkState compares against.
		return list;
	}

	/**
	 * @return readable
	 */
	public boolean isReadable() {
		return readable;
	}

	/**
	 * @return writeable
	 */
	public boolean isWriteable() {
		return writeable;
	}

	/**
	 * @return existing
	 */
	public boolean isExisting() {
		return existing;
	}

}
