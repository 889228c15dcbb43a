/*
 * Tests FileSearch on a fixed tree built before each test. Each search runs on the test thread,
 * and each event is recorded as its type, or as its type and the path relative to base. The tests
 * check which .txt files are found at different depths and with an exclude filter, the nesting
 * order of ENTERING and LEAVING, COMPLETED coming last, event masks, and that a pending interrupt
 * aborts the search.
 */
package de.valranex.jgizmo.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.valranex.jgizmo.fs.filter.RegexNameFilter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSearchTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File base;

	/**
	 * With false the pattern is matched against the file name alone, as FilterTest shows.
	 */
	private static final FileFilter TXT = new RegexNameFilter(Pattern.compile(".*\\.txt"), false);

	/**
	 * base/a.txt, base/b.log, base/sub/c.txt, base/sub/deeper/d.txt
	 */
	@Before
	public void tree() throws Exception {
		base = tmp.newFolder("base");
		new File(base, "sub/deeper").mkdirs();
		for (String name : new String[] { "a.txt", "b.log", "sub/c.txt", "sub/deeper/d.txt" }) {
			new File(base, name).createNewFile();
		}
	}

	/**
	 * Runs the search on this thread and gives each event as its type and the
	 * path below base.
	 */
	private List<String> run(FileSearch search) {
		List<String> events = new ArrayList<String>();
		// Events without a file, such as COMPLETED, are recorded as the bare type. base relative
		// to itself is empty, so its own events read as the type and a space.
		search.addFileSearchListener(e -> events.add(e.getType() + (e.getFile() == null ? "" : " " + base.toPath().relativize(e.getFile().toPath()))));
		search.run();
		return events;
	}

	/**
	 * The files of the FOUND events of a search.
	 */
	private Set<String> found(int depth, FileFilter exclude) {
		Set<String> found = new TreeSet<String>();
		for (String e : run(new FileSearch(base, depth, TXT, exclude))) {
			if (e.startsWith(FileSearchEvent.FOUND + " ")) {
				// Strips the type and its space, which assumes FOUND prints as a single character.
				found.add(e.substring(2));
			}
		}
		return found;
	}

	@Test
	public void searchReportsMatchesNestedInDirectories() {
		assertEquals(Set.of("a.txt", "sub/c.txt", "sub/deeper/d.txt"), found(FileSearch.UNLIMITED, null));

		List<String> events = run(new FileSearch(base, FileSearch.UNLIMITED, TXT, null));
		List<String> dirs = new ArrayList<String>();
		for (String e : events) {
			if (e.startsWith(FileSearchEvent.ENTERING + " ") || e.startsWith(FileSearchEvent.LEAVING + " ")) {
				dirs.add(e);
			}
		}
		int in = FileSearchEvent.ENTERING;
		int out = FileSearchEvent.LEAVING;
		// Directories are entered depth first and left in reverse order. The base appears as the
		// type followed by an empty path.
		assertEquals(List.of(in + " ", in + " sub", in + " sub/deeper", out + " sub/deeper", out + " sub", out + " "), dirs);
		assertEquals("" + FileSearchEvent.COMPLETED, events.get(events.size() - 1));
	}

	@Test
	public void depthAndExcludeLimitTheSearch() {
		// Depth 0 finds only base's own files, and depth 1 adds sub. Only UNLIMITED reaches
		// sub/deeper.
		assertEquals(Set.of("a.txt"), found(0, null));
		assertEquals(Set.of("a.txt", "sub/c.txt"), found(1, null));
		// Excluding the name sub keeps the search out of sub and everything below it.
		assertEquals(Set.of("a.txt"), found(FileSearch.UNLIMITED, new RegexNameFilter(Pattern.compile("sub"), false)));
	}

	@Test
	public void maskSelectsEvents() {
		FileSearch search = new FileSearch(base, FileSearch.UNLIMITED, TXT, null);
		search.setEventMask(FileSearchEvent.ABORTED);
		// An uninterrupted search emits no ABORTED, so a mask of only ABORTED yields nothing.
		assertEquals(List.of(), run(search));

		// A base that cannot be listed fails, but FAILED is not in the mask.
		search = new FileSearch(base, FileSearch.UNLIMITED, TXT, null);
		search.setEventMask(FileSearchEvent.COMPLETED);
		tmp.delete();
		// The search still ends with COMPLETED after the listing fails.
		assertEquals(List.of("" + FileSearchEvent.COMPLETED), run(search));
	}

	@Test
	public void interruptAborts() {
		FileSearch search = new FileSearch(base, FileSearch.UNLIMITED, TXT, null);
		// The search runs on this thread, so it sees the interrupt flag set here and ends with
		// ABORTED.
		Thread.currentThread().interrupt();
		List<String> events = run(search);
		assertEquals("" + FileSearchEvent.ABORTED, events.get(events.size() - 1));

		// The mask now leaves out both end events, so neither may appear.
		search.setEventMask(FileSearchEvent.FOUND);
		Thread.currentThread().interrupt();
		events = run(search);
		assertFalse(events.contains("" + FileSearchEvent.ABORTED) || events.contains("" + FileSearchEvent.COMPLETED));
	}
}
