package de.valranex.jgizmo.fs;

import de.valranex.jgizmo.fs.filter.NullFilter;

import java.io.File;
import java.io.FileFilter;
import java.util.Vector;

/**
 * This search agent will filter a directory using the given filter.
 * 
 */
public class FileSearch implements Runnable {

	/** No depth limit */
	public static final int UNLIMITED = -1;

	/** Exclude filter */
	private FileFilter exclude;

	/** Match filter */
	private FileFilter match;

	/** List of listeners */
	private Vector listeners;

	/** Maximum depth */
	private int depth;

	/** Starting dir */
	private File base;

	/** Accepted events */
	private int eventmask;

	/**
	 * Create new search agent
	 * 
	 * @param base
	 *          the directory to start in
	 * @param depth
	 *          recursion levels.
	 * @param match
	 *          object that tests files. objects returing accept()==true will be
	 *          forwarded to the listeners.
	 * @param exclude
	 *          filter for directories that shouldn't be searched.
	 */
	public FileSearch(File base, int depth, FileFilter match, FileFilter exclude) {
		// Each subdirectory level decrements depth and stops at 0. With 0, only base's direct
		// entries are checked. UNLIMITED (-1) goes -2, -3 and so on, never reaching 0.
		this.depth = depth;
		this.base = base;
		this.match = match;
		listeners = new Vector();
		eventmask = FileSearchEvent.MASK_ALL;
		// base must be an existing directory.
		if (!base.isDirectory()) {
			throw new IllegalArgumentException(base.getAbsolutePath());
		}
		if (match == null) {
			throw new NullPointerException();
		}
		if (exclude == null) {
			// After this, exclude is never null in enter().
			this.exclude = new NullFilter(false);
		}
		else {
			this.exclude = exclude;
		}
	}

	/**
	 * Set the event mask.
	 * 
	 * @param e
	 *          the mask, one or multiple OR-ed {@link FileSearchEvent}
	 *          constants.
	 */
	public void setEventMask(int e) {
		// Read by run without synchronization, so it should be set before the search starts.
		eventmask = e;
	}

	/**
	 * Get the event mask
	 * 
	 * @return the mask
	 */
	public int getEventMask() {
		return eventmask;
	}

	/**
	 * Adds a new listener to this search
	 * 
	 * @param listener
	 *          the listener to add.
	 */
	public synchronized void addFileSearchListener(FileSearchListener listener) {
		listeners.add(listener);
	}

	/**
	 * Removes a listener from this search.
	 * 
	 * @param listener
	 *          the listener to remove.
	 */
	public synchronized void removeFileSearchListener(FileSearchListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Notify all registered listeners that the search state changed
	 * 
	 * @param event
	 *          the event descriptor
	 */
	protected void fireFileSearchEvent(FileSearchEvent event) {
		FileSearchListener[] target;

		// Listeners are copied first, so callbacks run on a snapshot.
		synchronized (listeners) {
			target = new FileSearchListener[listeners.size()];
			listeners.toArray(target);
		}

		for (int i = 0; i < target.length; i++) {
			target[i].searchUpdated(event);
		}
	}

	/**
	 * Execute this {@link FileSearch}. This method will never throw a
	 * {@link InterruptedException}. To prematurely terminate a search using
	 * another thread, interrupt the thread running it.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		/*
		 * First check the base of the search
		 */
		try {
			// base itself is tested against match before any of its contents.
			if (match.accept(base) && (eventmask & FileSearchEvent.FOUND) != 0) {
				fireFileSearchEvent(new FileSearchEvent(this, base, FileSearchEvent.FOUND));
			}
		}
		catch (Exception e) {
			// An exception from match on base is reported as FAILED and the search still
			// continues.
			if ((eventmask & FileSearchEvent.FAILED) != 0) {
				fireFileSearchEvent(new FileSearchEvent(this, base, FileSearchEvent.FAILED));
			}
		}

		/*
		 * Now dig deeper for matching files
		 */
		try {
			// COMPLETED is fired only when enter returns normally. An interrupt leads to ABORTED
			// instead.
			enter(base, depth);
			if ((eventmask & FileSearchEvent.COMPLETED) != 0) {
				fireFileSearchEvent(new FileSearchEvent(this, null, FileSearchEvent.COMPLETED));
			}
		}
		catch (InterruptedException e) {
			if ((eventmask & FileSearchEvent.ABORTED) != 0) {
				fireFileSearchEvent(new FileSearchEvent(this, null, FileSearchEvent.ABORTED));
			}
		}

	}

	/**
	 * Enters a directory and recursively scans for files (more directly, this is
	 * called for each sub directory encountered)
	 * 
	 * @param dir
	 *          the directory to search.
	 * @param levels
	 *          decrements the previous levels for each new subdir.
	 */
	private void enter(File dir, int levels) throws InterruptedException {
		if ((eventmask & FileSearchEvent.ENTERING) != 0) {
			fireFileSearchEvent(new FileSearchEvent(this, dir, FileSearchEvent.ENTERING));
		}
		// listFiles returns null if the directory cannot be listed.
		File[] content = dir.listFiles();
		if (content == null) {
			// Returning here means no LEAVING event is fired for dir.
			if ((eventmask & FileSearchEvent.FAILED) != 0) {
				fireFileSearchEvent(new FileSearchEvent(this, dir, FileSearchEvent.FAILED));
			}
			return;
		}
		for (int i = 0; i < content.length; i++) {
			try {
				// Check for match
				if (match.accept(content[i]) && (eventmask & FileSearchEvent.FOUND) != 0) {
					fireFileSearchEvent(new FileSearchEvent(this, content[i], FileSearchEvent.FOUND));
				}
			}
			catch (Exception e) {
				if ((eventmask & FileSearchEvent.FAILED) != 0) {
					fireFileSearchEvent(new FileSearchEvent(this, content[i], FileSearchEvent.FAILED));
				}
			}

			// Checks at entries 0, 100, 200 and so on. Thread.interrupted clears the flag.
			if (i % 100 == 0) { // Poll for client cancelations
				if (Thread.interrupted()) {
					throw new InterruptedException(); // Client cancelation, we are done
				}
			}

			// Directories are tested against match above before any decision to enter them.
			if (content[i].isDirectory() && levels != 0) {
				// Depending on excludes and accessability, dive in. This is done using
				// recursion.
				if (exclude.accept(content[i])) {
					continue;
				}

				// Unreadable directories are not entered, only reported as SEALED.
				if (!content[i].canRead()) {
					if ((eventmask & FileSearchEvent.SEALED) != 0) {
						fireFileSearchEvent(new FileSearchEvent(this, content[i], FileSearchEvent.SEALED));
					}
					continue;
				}

				// We found an accessible sub directory. Dive in!
				enter(content[i], levels - 1);
			}
		}
		// Fired after all children, so ENTERING and LEAVING events nest like the directory tree.
		if ((eventmask & FileSearchEvent.LEAVING) != 0) {
			fireFileSearchEvent(new FileSearchEvent(this, dir, FileSearchEvent.LEAVING));
		}
	}
}
