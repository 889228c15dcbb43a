package de.valranex.jgizmo.fs.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * Abstract superclass for range filters.
 * <p>
 * To filter for a range, you can specify the lower or/and upper bounds of the
 * range, whether the filter works <code>open</code> or <code>closed</code> on
 * the boundaries and if a boundary should be ignored. Using a subclass such as
 * {@link SizeFilter}, filtering for a range can be constructed in the
 * following ways:
 * <ol>
 * <li><code><em>lower</em> &le; X &le; <em>upper</em></code>:
 * <ul>
 * <li>new SizeFilter(<em>lower</em>, <em>upper</em>);</li>
 * <li>new SizeFilter(<em>lower</em>, false, true, <em>upper</em>, false,
 * true);</li>
 * </ul>
 * <li><code><em>lower</em> &lt; X &lt; <em>upper</em></code>:
 * <ul>
 * <li>new SizeFilter(<em>lower</em>, false, false, <em>upper</em>, false,
 * false);</li>
 * </ul>
 * <li><code>X &le; <em>upper</em></code>
 * <ul>
 * <li>new SizeFilter(0L, true, true, <em>upper</em>, false, true);</li>
 * </ul>
 * <li><code>X = <em>upper</em></code>
 * <ul>
 * <li>new SizeFilter(<em>upper</em>, <em>upper</em>);</li>
 * </ul>
 * <li><code>X = <em>lower</em></code>: see above
 * </ol>
 * 
 * <p>
 * Example usage:
 * <ul>
 * <li>get all files that are at least 5 Bytes large:
 * <code>new SizeFilter(5L, false, true, 0L, true, true)</code></li>
 * </ul>
 * 
 * 
 */
public abstract class RangeFilter implements FileFilter {
  /**
   * Specify the boundary of the filter. If you want only a lower boundary, use
   * {@link #ignoreupper} = <code>true</code>.
   */
  protected long upper;
  /**
   * Bounds are not checked against each other; with lower greater than upper and both active,
   * nothing is accepted.
   */
  protected long lower;
  protected boolean ignoreupper;
  protected boolean ignorelower;
  protected boolean closedlower;
  protected boolean closedupper;

  /**
   * Both bounds active and inclusive, so lower 5 and upper 5 accept only the value 5.
   */
  public RangeFilter(long lower, long upper) {
    this(lower, false, true, upper, false, true);
  }

  public RangeFilter(long lower, boolean ignorelower, boolean closedlower, long upper, boolean ignoreupper, boolean closedupper) {
    this.lower = lower;
    this.ignorelower = ignorelower;
    this.closedlower = closedlower;
    this.upper = upper;
    this.ignoreupper = ignoreupper;
    this.closedupper = closedupper;
  }

  public abstract long getValue(File file);

  @Override
  public boolean accept(File pathname) {
    // getValue() runs once per pathname, even when both bounds are ignored.
    long value = getValue(pathname);
    if (!ignorelower) {
      // A closed bound keeps the boundary value and an open one rejects it: with lower 5, value 5
      // passes closed, fails open.
      if (closedlower) {
        if (value < lower) {
          return false;
        }
      } else {
        if (value <= lower) {
          return false;
        }
      }
    }
    if (!ignoreupper) {
      if (closedupper) {
        if (value > upper) {
          return false;
        }
      } else {
        if (value >= upper) {
          return false;
        }
      }
    }
    // Reached when no active bound rejected the value; with both bounds ignored every pathname
    // passes.
    return true;
  }

}
