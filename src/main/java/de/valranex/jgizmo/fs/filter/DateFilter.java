/*
 * Filters files by last-modification time: RangeFilter.accept compares the value from getValue
 * against the configured bounds.
 */
package de.valranex.jgizmo.fs.filter;

import java.io.File;

public class DateFilter extends RangeFilter {

  public DateFilter(long lower, long upper) {
    super(lower, upper);
  }

  public DateFilter(long lower, boolean ignorelower, boolean closedlower, long upper, boolean ignoreupper, boolean closedupper) {
    super(lower, ignorelower, closedlower, upper, ignoreupper, closedupper);
  }

  /**
   * A missing file yields 0 here.
   */
  @Override
  public long getValue(File file) {
    return file.lastModified();
  }

}
