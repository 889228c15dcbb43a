/*
 * Tests the filters of the filter package on real and made-up files. NullFilter gives a fixed
 * answer, so YES and NO serve as operands for CombiFilter's single-filter, AND and OR forms and an
 * unknown operator. SizeFilter and DateFilter are checked at their bounds, and DirectoryFilter and
 * RegexNameFilter on selecting directories or plain files and on matching by name or by path.
 */
package de.valranex.jgizmo.fs.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilterTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static final FileFilter YES = new NullFilter();

  private static final FileFilter NO = new NullFilter(false);

  @Test
  public void combiFilterOperators() {
    File f = new File("x");
    // A CombiFilter of one filter inverts it: YES gives false and NO gives true.
    assertEquals(false, new CombiFilter(YES).accept(f));
    assertEquals(true, new CombiFilter(NO).accept(f));
    assertEquals(true, new CombiFilter(new FileFilter[] { YES, YES }, CombiFilter.AND).accept(f));
    assertEquals(false, new CombiFilter(new FileFilter[] { YES, NO }, CombiFilter.AND).accept(f));
    assertEquals(true, new CombiFilter(new FileFilter[] { NO, YES }, CombiFilter.OR).accept(f));
    assertEquals(false, new CombiFilter(new FileFilter[] { NO, NO }, CombiFilter.OR).accept(f));
    // 7 is neither AND nor OR, and such a filter accepts nothing.
    assertEquals(false, new CombiFilter(new FileFilter[] { YES }, 7).accept(f));
  }

  @Test
  public void rangeBounds() throws Exception {
    File f = tmp.newFile();
    Files.writeString(f.toPath(), "12345");
    assertEquals(true, new SizeFilter(5, 5).accept(f));
    // The file is 5 bytes. With both flags false, a bound is exclusive, so 5 fails min 5 and max
    // 5.
    assertEquals(false, new SizeFilter(5, false, false, 10, false, true).accept(f));
    assertEquals(false, new SizeFilter(0, false, true, 5, false, false).accept(f));
    assertEquals(true, new SizeFilter(4, false, false, 6, false, false).accept(f));
    // With the first flag true, the bound's value plays no part: min 9 and max 0 do not reject
    // size 5.
    assertEquals(true, new SizeFilter(9, true, true, 5, false, true).accept(f));
    // With the second flag true, an equal bound passes, so min 5 accepts size 5.
    assertEquals(true, new SizeFilter(5, false, true, 0, true, true).accept(f));

    // A whole second, so file systems with coarse timestamps keep it exactly.
    f.setLastModified(1000000000000L);
    assertEquals(true, new DateFilter(1000000000000L, 1000000000000L).accept(f));
    // An inclusive minimum one second after the file's time rejects it.
    assertEquals(false, new DateFilter(1000000001000L, false, true, 0, true, true).accept(f));
  }

  @Test
  public void directoryAndNameFilters() throws Exception {
    File dir = tmp.newFolder("sub");
    File file = tmp.newFile("a.txt");
    // The default accepts only directories, and true selects only plain files.
    assertArrayEquals(new File[] { dir }, tmp.getRoot().listFiles(new DirectoryFilter()));
    assertArrayEquals(new File[] { file }, tmp.getRoot().listFiles(new DirectoryFilter(true)));

    assertEquals(true, new RegexNameFilter(Pattern.compile("a\\.txt"), false).accept(file));
    assertEquals(false, new RegexNameFilter(Pattern.compile("a\\.txt"), true).accept(file));
    assertEquals(true, new RegexNameFilter(Pattern.compile(".*/a\\.txt"), true).accept(file));
    assertEquals(false, new RegexNameFilter(Pattern.compile(".*/a\\.txt"), false).accept(file));
  }
}
