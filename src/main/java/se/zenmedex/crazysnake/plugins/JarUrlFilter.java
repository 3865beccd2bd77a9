package se.zenmedex.crazysnake.plugins;

import com.google.common.base.Predicate;

import java.net.URL;

final class JarUrlFilter implements Predicate {
	
	private BrainLoader owner;
	
	JarUrlFilter(final BrainLoader owner) {
		this.owner = owner;
	}
	
	/**
	 * Checks if a specified url pointing to a Jar File has already been loaded.
	 * 
	 * @param object
	 *            an url pointing to a Jar File.
	 * @return true if the specified url has not been loaded before, otherwise false.
	 */
	public final boolean apply(final Object object) {
		final URL url = (URL)object;
		// Reads the owner's live set, so the check happens each time the filtered view is
		// iterated, not once.
		return !owner.loadedJars.contains(url);
	}
	
}
