import de.valranex.jgizmo.fs.FileSearch;
import de.valranex.jgizmo.fs.FileSearchEvent;
import de.valranex.jgizmo.fs.filter.RegexNameFilter;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Prints the files under a directory whose names match a regular expression.
 * Run it as: java -cp target/classes examples/FindFiles.java DIR REGEX
 * 
 */
public class FindFiles {

	public static void main(String[] args) {
		FileSearch search = new FileSearch(new File(args[0]), FileSearch.UNLIMITED, new RegexNameFilter(Pattern.compile(args[1]), false), null);
		search.setEventMask(FileSearchEvent.FOUND);
		search.addFileSearchListener(event -> System.out.println(event.getFile().getPath()));
		search.run();
	}
}
