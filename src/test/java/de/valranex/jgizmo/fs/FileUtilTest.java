/*
 * Tests FileUtil.copy and FileUtil.unzip in a temporary folder. zip builds archives whose entries
 * all carry TIME and hold their own names, so extracted contents and timestamps can be checked.
 * unzip is expected to return the number of entries extracted, or -1 for an invalid pattern, and
 * to throw IOException without writing when an entry leads outside the target.
 */
package de.valranex.jgizmo.fs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A multiple of two seconds, so it survives the two-second resolution of zip entry times
	 * unchanged.
	 */
	private static final long TIME = 1000000000000L;

	@Test
	public void copyGivesAnIdenticalFile() throws Exception {
		File source = tmp.newFile();
		byte[] data = new byte[100000];
		for (int i = 0; i < data.length; i++) {
			// Bytes vary over the whole range, so a copy that drops or reorders any of them fails
			// the comparison.
			data[i] = (byte) (i * 31);
		}
		Files.write(source.toPath(), data);
		File dest = new File(tmp.getRoot(), "copy");
		FileUtil.copy(source, dest);
		assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
	}

	/**
	 * Makes a zip of the given entries, each with TIME; a name ending in / is a
	 * folder, any other holds its own name.
	 */
	private ZipFile zip(String... names) throws Exception {
		File file = tmp.newFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (String name : names) {
				ZipEntry entry = new ZipEntry(name);
				entry.setTime(TIME);
				out.putNextEntry(entry);
				if (!name.endsWith("/")) {
					out.write(name.getBytes("UTF-8"));
				}
			}
		}
		return new ZipFile(file);
	}

	@Test
	public void unzipExtractsMatchingEntries() throws Exception {
		File target = tmp.newFolder();
		try (ZipFile zip = zip("dir/", "dir/a.txt", "dir/b.log", "top.txt")) {
			// Matches dir/a.txt and top.txt, so the count is 2.
			assertEquals(2, FileUtil.unzip(target, zip, ".*\\.txt"));
			// ( is not a valid regular expression, which unzip reports as -1.
			assertEquals(-1, FileUtil.unzip(target, zip, "("));
			// The pattern must match the whole entry name: dir/ counts only the folder entry, not
			// dir/a.txt.
			assertEquals(1, FileUtil.unzip(target, zip, "dir/"));
		}
		assertEquals("dir/a.txt", Files.readString(new File(target, "dir/a.txt").toPath()));
		assertEquals("top.txt", Files.readString(new File(target, "top.txt").toPath()));
		assertFalse(new File(target, "dir/b.log").exists());
		assertEquals(TIME, new File(target, "dir/a.txt").lastModified());
		assertEquals(TIME, new File(target, "dir").lastModified());
	}

	@Test
	public void unzipRefusesEntriesOutsideTheTarget() throws Exception {
		File target = tmp.newFolder("target");
		// ../x resolves to the parent of target, which is the temporary root checked below.
		try (ZipFile zip = zip("../x")) {
			FileUtil.unzip(target, zip, ".*");
			fail();
		}
		catch (IOException e) {
			assertFalse(new File(tmp.getRoot(), "x").exists());
		}
	}
}
