package se.zenmedex.crazysnake.plugins;

import com.google.common.collect.Iterables;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import se.zenmedex.crazysnake.Brain;
import se.zenmedex.crazysnake.BrainMeta;
import se.zenmedex.crazysnake.ExtendedBrain;

public class BrainLoader {
	
	private static final Log log = LogFactory.getLog(BrainLoader.class);
	private final PluginHolder registry;
	private final JarUtils jarUtils;
	/**
	 * Package-private so JarUrlFilter can read it. URLs are added before loading, so a jar whose
	 * services fail to load is not retried by this loader.
	 */
	Set loadedJars = new HashSet();
	private final boolean oneBrainPerJar;
	
	/**
	 * Create a new BrainLoader.
	 * 
	 * @param registry
	 *            the holder for loaded brains/mine layers
	 * @param jarUtils
	 *            helper for finding jar files.
	 * @param oneBrainPerJar
	 *            flag to controll if only one brain per jar should be loaded.
	 */
	public BrainLoader(final PluginHolder registry, final JarUtils jarUtils, final boolean oneBrainPerJar) {
		this.registry = registry;
		this.jarUtils = jarUtils;
		this.oneBrainPerJar = oneBrainPerJar;
	}
	
	/**
	 * Loads brains in a given path.
	 * 
	 * @param searchPath
	 *            the path containing brain jars.
	 * @param loadedBrains
	 *            the Map of previously loaded brains, mappings of brainID to ExtendedBrain. Modified
	 *            with newly loaded brains.
	 * @return the Map of loaded brains.
	 */
	public final Map loadBrains(final String searchPath, final Map loadedBrains) {
		final List jarUrls = jarUtils.findJarUrls(searchPath);
		// A lazy view. The filter runs against loadedJars each time it is iterated, including the
		// toArray call below.
		final Iterable newJarUrls = Iterables.filter(jarUrls, new JarUrlFilter(this));
		log.info("JAR URLs: " + Arrays.asList(Iterables.toArray(newJarUrls, URL.class)));
		// Saved so the thread's context loader can be put back after the loop.
		final ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
		// This bootstraps plugin with the game classloader
		final ClassLoader gameLoader = Brain.class.getClassLoader();
		final Iterator urlIterator = newJarUrls.iterator();
		while (urlIterator.hasNext()) {
			final URL url = (URL)urlIterator.next();
			loadedJars.add(url);
			// Modification time, used to decide whether an existing brain is updated
			final long modified = jarUtils.getLastModified(url);
			// One loader per jar, parented to the game's loader so brains share the game's Brain
			// type.
			final URLClassLoader urlCl = new URLClassLoader(new URL[] { url }, gameLoader);
			// Brains are created while the context loader points at their own jar.
			Thread.currentThread().setContextClassLoader(urlCl);
			final Iterable brains = ServiceLoader.load(Brain.class, urlCl);
			int size = -1;
			try {
				// Counting instantiates every provider, so configuration errors surface before any
				// brain is registered. ServiceLoader caches them, so the loop below gets the same
				// instances.
				size = Iterables.size(brains);
			} catch (final ServiceConfigurationError e) {
				log.error("error loading brain from " + url + ": " + e.getMessage());
				// A broken jar is skipped but stays in loadedJars.
				continue;
			}
			if (size > 1) {
				log.warn("More than one brain in " + url + ". Set option one-brain-per-jar to prevent more than one brain to be loaded per jar-file");
			}
			final Iterator brainIterator = brains.iterator();
			while (brainIterator.hasNext()) {
				final Brain brain = (Brain)brainIterator.next();
				final ExtendedBrain newBrain = new ExtendedBrain(brain, url, modified);
				final BrainMeta id = newBrain.getBrainId();
				final ExtendedBrain old = (ExtendedBrain)loadedBrains.get(id);
				if (old != null) {
					// Replace when the new jar is newer, or when its time is 0, as getLastModified
					// returns for a missing file.
					if (newBrain.getUploadTime() > old.getUploadTime() || newBrain.getUploadTime() == 0L) {
						log.info("Uppdating brain: " + id + ". Had old URL " + old.getJarFile() + " new will be " + url);
						// Updated in place, so anyone holding the old ExtendedBrain sees the new
						// brain.
						old.updateBrain(newBrain.getBrain(), url, modified);
					} else {
						log.info("old brain time = " + old.getUploadTime() + ", newBrain time = " + newBrain.getUploadTime());
						log.info("Not updateing brain, but other jar exist");
					}
				} else {
					log.info("Loading brain: " + id + ".");
					loadedBrains.put(id, newBrain);
				}
				// Checked after registering, so exactly the first brain of a multi-brain jar is
				// kept.
				if (oneBrainPerJar && size > 1) {
					log.warn("one-brain-per-jar option set, only first brain in jar will be used.");
					break;
				}
			}
		}
		Thread.currentThread().setContextClassLoader(contextLoader);
		return loadedBrains;
	}
}
