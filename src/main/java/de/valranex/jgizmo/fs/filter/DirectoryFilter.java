/*
 * Accepts directories, or, with invert set, everything that is not a directory.
 */
package de.valranex.jgizmo.fs.filter;

import java.io.File;
import java.io.FileFilter;

public class DirectoryFilter implements FileFilter {

  private boolean invert = false;

  public DirectoryFilter() {
    this(false);
  }

  public DirectoryFilter(boolean invert) {
    this.invert = invert;
  }

  public boolean accept(File pathname) {
    // Inverted, nonexistent paths pass too, as isDirectory is false for them.
    if (invert) {
      return !pathname.isDirectory();
    } else {
      return pathname.isDirectory();
    }
  }
}
