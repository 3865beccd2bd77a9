package se.zenmedex.crazysnake.plugins;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class JarUtils {
	private static final Log log = LogFactory.getLog(BrainLoader.class);

	/**
	 * Search the given path (split by : and ;) for .jar files.
	 *
	 * @param path
	 *            path to search.
	 * @return a List with the url of all jar files in the path.
	 */
	public static List findJarUrls(final String path) {
		// Both ; and : separate entries. For example "a:b;c" yields three directories: a, b and c.
		final String[] dirs = path.split("[;:]");
		final ArrayList list = new ArrayList();
		for (final String dir : dirs) {
			final File dirFile = new File(dir);
			// listFiles returns null for a missing path or a non-directory, which is skipped.
			// Subdirectories are not searched.
			final File[] files = dirFile.listFiles();
			if (files != null) {
				for (final File f : files) {
					// The suffix check is case-sensitive, so a name ending in ".JAR" is not picked
					// up.
					if (f.getName().endsWith(".jar")) {
						try {
							list.add(f.toURI().toURL());
						} catch (final MalformedURLException e) {
							log.warn("Could not parse url for file " + f);
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Extracts date of last modification of the file pointed to by @param url
	 *
	 * @param url
	 *            The url for which to check last modification date.
	 * @return milliseconds since 1970.
	 */
	public static long getLastModified(final URL url) {
		// File.lastModified returns 0 when the file does not exist or cannot be read. toFile
		// decodes the URL's escapes, such as %20 for a space.
		final File file = FileUtils.toFile(url);
		return file.lastModified();
	}
}
