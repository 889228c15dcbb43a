package de.valranex.jgizmo.fs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Collection of useful file utilities
 */
public class FileUtil {

	/**
	 * Copy a file using native code. This is thought to be efficient with big
	 * files.
	 * 
	 * @param source
	 *          source file to read
	 * @param dest
	 *          destination file the content is being written to
	 */
	public static void copy(File source, File dest) throws IOException, FileNotFoundException {
		// dest is created, or truncated if it exists.
		FileInputStream fis = new FileInputStream(source);
		FileChannel fci = fis.getChannel();
		FileChannel fco = null;
		try {
			FileOutputStream fos = new FileOutputStream(dest);
			fco = fos.getChannel();

			// Transfers from position 0 up to the source size as measured at this moment. One call
			// may move fewer bytes than asked (at most 2 GB on Linux), so it goes on from where the
			// last one stopped.
			long size = fci.size();
			long pos = 0;
			long n;
			while ((n = fci.transferTo(pos, size - pos, fco)) > 0) {
				pos += n;
			}
		}
		finally {
			// Also closed when opening dest or the transfer fails.
			if (fci != null) {
				// Closing a channel also closes the stream it came from.
				fci.close();
			}
			if (fco != null) {
				fco.close();
			}
		}
	}

	/**
	 * Unpacks a single entry from a zip file, recreating its directory
	 * structure.
	 * 
	 * @param base
	 *          directory to unzip to
	 * @param zip
	 *          the zip file
	 * @param entry
	 *          the zip entry to unzip
	 */
	public static void unzip(File base, ZipFile zip, ZipEntry entry) throws IOException, FileNotFoundException {
		// Rejects entries resolving outside base, e.g. "../x" unpacked into /out would resolve to
		// /x.
		if (!isInside(base, new File(base, entry.getName()))) {
			throw new IOException("Entry is outside of the target directory: " + entry.getName());
		}

		// Zip entry names use '/' as separator on every platform.
		String[] dirs = entry.getName().split("/");

		// getTime returns -1 when the entry holds no time, and then no time is set.
		long tm = entry.getTime();

		File current = base;

		if (entry.isDirectory()) // Make all directories on the path
		{
			for (int i = 0; i < dirs.length; i++) {
				current = new File(current, dirs[i]);
				// mkdir results are ignored, so directories that already exist are fine.
				current.mkdir();
			}
			// Set the last modified
			if (tm != -1)
				current.setLastModified(tm); // Apply the entry's lastModified
		}
		else { // Make only the parent directories
			// Every component except the last is a directory.
			for (int i = 0; i < dirs.length - 1; i++) {
				current = new File(current, dirs[i]);
				current.mkdir();
			}
			current = new File(current, dirs[dirs.length - 1]);
			// Uncompress the file to the new location
			BufferedInputStream bis = new BufferedInputStream(zip.getInputStream(entry));

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(current);
				int size;
				byte[] buf = new byte[16 * 1024];
				// read returns -1 only at end of stream. A zero-length read writes nothing.
				while ((size = bis.read(buf, 0, buf.length)) > -1) {
					fos.write(buf, 0, size);
				}
			}
			finally {
				// Also closed when a read or write fails.
				bis.close();
				if (fos != null) {
					fos.close();
				}
			}

			if (tm != -1)
				current.setLastModified(tm); // Apply the entry's lastModified
		}
	}

	/**
	 * Check whether a file resolves to a location within a base directory.
	 * 
	 * @param base
	 *          the base directory
	 * @param file
	 *          the file to check
	 * @return true if file is base or lies beneath it.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String path = file.getCanonicalPath();
		// The separator is appended so /out2 does not count as inside /out. Canonical paths
		// already resolve ".." and links.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return path.equals(basePath) || path.startsWith(prefix);
	}

	/**
	 * Unpacks files matching a pattern
	 * 
	 * @param target
	 *          directory to unzip to
	 * @param zip
	 *          the zip file
	 * @param regex
	 *          a nice, pretty regular expression.
	 * @return how many files were extracted (0 if nothing matched) or -1 if
	 *         regex wasn't valid.
	 */
	public static int unzip(File target, ZipFile zip, String regex) throws IOException, FileNotFoundException {
		Enumeration zipFileEntries = zip.entries();

		Pattern pat;
		try {
			pat = Pattern.compile(regex);
		}
		catch (Exception e) {
			// An invalid regex yields -1 instead of an exception.
			return -1;
		}

		int n = 0;

		while (zipFileEntries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) zipFileEntries.nextElement();
			// matches() needs the whole name, e.g. ".*\.class" matches "a/B.class", but "B" does
			// not.
			if (pat.matcher(entry.getName()).matches()) {
				// Directory entries count toward n too. If an IOException is thrown midway, files
				// already written stay.
				unzip(target, zip, entry);
				n++;
			}
		}
		return n;
	}
}
