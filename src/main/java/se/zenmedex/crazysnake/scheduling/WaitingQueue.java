package se.zenmedex.crazysnake.scheduling;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import se.zenmedex.crazysnake.BrainMeta;
import se.zenmedex.crazysnake.ExtendedBrain;
import se.zenmedex.crazysnake.MatchConfig;
import se.zenmedex.crazysnake.MatchListener;

/**
 * A queue for all brains that are waiting to duel.
 */
public class WaitingQueue implements MatchListener {
	private static final Log log = LogFactory.getLog(WaitingQueue.class);

	/**
	 * The queue itself.
	 */
	private final Deque waiting = new LinkedBlockingDeque();

	/**
	 * Mapping of brainId to brain's state. This is used to look up brains.
	 */
	private final Map participants = new HashMap();

	/**
	 * The current king of the hill.
	 */
	private BrainMeta king;

	/**
	 * A brain is dropped only when its losses exceed this. With 3, four straight losses remove it
	 * and three do not.
	 */
	private int maxLosses = 3;
	
	
	public WaitingQueue() {
		this(3);
	}
	
	private WaitingQueue(final int maxLosses) {
		this.maxLosses = maxLosses;
	}

	/**
	 * Add a new participant.
	 *
	 * @param brainMeta
	 *            the brain id.
	 * @param extendedBrain
	 *            the brain's state, with info about e.g. consecutive losses
	 * @param dropLosers
	 *            if true, a participant with too many consecutive losses is removed from the queue
	 */
	public final void addParticipant(final BrainMeta brainMeta, final ExtendedBrain extendedBrain, final boolean dropLosers) {
		if (participants.containsKey(brainMeta)) {
			log.debug("Participant " + brainMeta + " is already added to the queue and will be replaced.");
		}
		participants.put(brainMeta, extendedBrain);
		// The first participant, or the king being re-added, becomes king and is not queued here.
		if (king == null || king.equals(brainMeta)) {
			log.debug(brainMeta + " will be king of the hill");
			king = brainMeta;
		} else if (dropLosers && extendedBrain.getConsecutiveLosses() > this.maxLosses) {
			// Only removes. A brain over the limit that is not already waiting is simply not
			// queued.
			if (waiting.contains(brainMeta)) {
				log.info("Brain " + brainMeta.getBrainId() + " will be removed after loosing " + extendedBrain.getConsecutiveLosses() + " times in a row.");
				waiting.remove(brainMeta);
			}
		} else if (!waiting.contains(brainMeta)) {
			// Appended only if absent, so re-adding a brain keeps its place in line.
			waiting.addLast(brainMeta);
		}
	}
	
	/**
	 * Get next challenger.
	 *
	 * @return the brain of the next challenger, if any. Empty map if no challenger.
	 */
	public final Map nextChallenger() {
		BrainMeta brainMeta;
		// peek, not poll: the challenger stays queued until matchStarted removes it.
		if ((brainMeta = (BrainMeta)waiting.peekFirst()) == null) {
			log.warn("No snake in the waiting list, cannot start game");
			return Collections.emptyMap();
		}
		return Collections.singletonMap(brainMeta, participants.get(brainMeta));
	}

	/**
	 * Get the current king.
	 *
	 * @return a map with the current king.
	 */
	public final Map getKing() {
		// Before any participant is added, king is null and this maps a null key to null.
		return Collections.singletonMap(king, participants.get(king));
	}
	
	/**
	 * Add multiple participants at once.
	 *
	 * @param brains
	 *            a map of brains' id and their state.
	 * @param dropLosers
	 *            see javadoc for #addParticipant
	 */
	public final void addParticipants(final Map brains, final boolean dropLosers) {
		final Iterator iterator = brains.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry e = (Map.Entry)iterator.next();
			addParticipant((BrainMeta)e.getKey(), (ExtendedBrain)e.getValue(), dropLosers);
		}
	}

	/**
	 * Collect the names of all the brains - their state - currently in the set of waiting brains.
	 *
	 * @return a List of brain names.
	 */
	public final LinkedList collectStates() {
		final LinkedList states = new LinkedList();
		// Names follow queue order, front first.
		for (final Iterator i = waiting.iterator(); i.hasNext();) {
			final ExtendedBrain extendedBrain = (ExtendedBrain)participants.get(i.next());
			states.add(extendedBrain.getBrainName());
		}
		return states;
	}

	@Override
	public void matchStarted(final MatchConfig matchConfig, final Set contestants, final BrainMeta koth) {
		// Everyone in the starting match leaves the queue.
		waiting.removeAll(contestants);
	}

	@Override
	public void matchEnded(final Ranking ranking, final Map brains) {
		// The winner becomes king without being queued. Losers, including a dethroned king, go to
		// the back in ranking order.
		king = ranking.getWinner();
		final Iterator iterator = ranking.getLosers().iterator();
		while (iterator.hasNext()) {
			waiting.offerLast((BrainMeta)iterator.next());
		}
	}

	/**
	 * Get the internal waiting queue.
	 * 
	 * @return the internal waiting queue.
	 */
	public final Deque getWaiting() {
		// A snapshot. Changes to it do not affect the queue.
		return new ArrayDeque(waiting);
	}
	
}
