package se.zenmedex.crazysnake.scheduling;

import com.google.common.collect.Iterables;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import se.zenmedex.crazysnake.BrainMeta;

/**
 * Represents a ranking, with 1st, 2nd, 3rd places etc.
 */
public final class Ranking {
	
	private final SortedSet entries;
	
	/**
	 * Creates a new Ranking.
	 * 
	 * @param entries
	 *            the set of entries. This set is expected to be sorted.
	 */
	public Ranking(final SortedSet entries) {
		this.entries = entries;
	}
	
	/**
	 * Gets the BrainMeta of the snake that came 1st - the winner.
	 * 
	 * @return the winner.
	 */
	public final BrainMeta getWinner() {
		// Entry keys are BrainMeta. On an empty ranking getFirst returns null, so the cast entry
		// throws NullPointerException.
		return (BrainMeta)((Map.Entry)Iterables.getFirst(entries, null)).getKey();
	}
	
	/**
	 * Gets all the losers.
	 * 
	 * @return the set of losers.
	 */
	public final Set<BrainMeta> getLosers() {
		final Set losers = new LinkedHashSet();
		// Everything after first place. LinkedHashSet keeps ranking order. With a single entry the
		// result is empty.
		final Iterator iterator = Iterables.skip(entries, 1).iterator();
		while (iterator.hasNext()) {
			losers.add((BrainMeta)((Map.Entry)iterator.next()).getKey());
		}
		return losers;
	}
	
	/**
	 * Gets the entries of this Ranking - containing scores etc. The Set is sorted according to snake
	 * position, i.e. 1st, 2nd, 3rd place etc.
	 * 
	 * @return the entries, sorted.
	 */
	public final SortedSet getEntries() {
		// The field itself is returned, not a copy.
		return entries;
	}
	
}
