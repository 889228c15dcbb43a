/*
 * Accepts files whose name, or absolute path when path is true, fully matches the pattern.
 */
package de.valranex.jgizmo.fs.filter;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class RegexNameFilter implements FileFilter {

  private Pattern pattern;
  private boolean path;

  public RegexNameFilter(Pattern pattern, boolean path) {
    this.pattern = pattern;
    this.path = path;
  }

  @Override
  public boolean accept(File pathname) {
    // matches() needs the whole string to match, so "a.*" accepts "abc" but not "xabc".
    if (path) {
      return pattern.matcher(pathname.getAbsolutePath()).matches();
    } else {
      return pattern.matcher(pathname.getName()).matches();
    }

  }
}
