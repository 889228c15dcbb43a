package de.valranex.jgizmo.fs.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * Do not really filter anything: Accept or deny everything, depending on the
 * state of the internal flag.
 * 
 * 
 */
public class NullFilter implements FileFilter {

  private boolean pass;

  /**
   * Create a filter that accepts everything
   */
  public NullFilter() {
    this(true);
  }

  /**
   * Create a filter
   * 
   * @param pass
   *          the result of the {@link #accept(File)} method.
   */
  public NullFilter(boolean pass) {
    this.pass = pass;
  }

  @Override
  public boolean accept(File pathname) {
    // The pathname is never examined, so the result depends only on the flag fixed at
    // construction.
    return pass;
  }
}
