package de.valranex.jgizmo.fs.filter;

import java.io.File;

public class SizeFilter extends RangeFilter {

  /**
   * For filtering files with a size between <code>lower</code> and
   * <code>upper</code>, both inclusive.
   */
  public SizeFilter(long lower, long upper) {
    super(lower, upper);
  }

  public SizeFilter(long lower, boolean ignorelower, boolean closedlower, long upper, boolean ignoreupper, boolean closedupper) {
    super(lower, ignorelower, closedlower, upper, ignoreupper, closedupper);
  }

  @Override
  public long getValue(File file) {
    // File returns 0L for a missing file and an unspecified value for a directory, so a lower
    // bound of 1 excludes missing files.
    return file.length();
  }
}
