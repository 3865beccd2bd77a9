package se.zenmedex.crazysnake;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import se.zenmedex.crazysnake.scheduling.Ranking;

/**
 * A <tt>MatchRunner</tt> controls the business logic of a Match - running a series of <tt>HeatSimulation</tt>s until one
 * Brain has won.
 */
public class MatchRunner {

    private Log log = LogFactory.getLog(MatchRunner.class);

    private final MatchConfig config;
    private Set gameListeners = new HashSet();
    private Set<MatchListener> matchListeners = new HashSet<MatchListener>();
    private HeatSimulation heat;
    private boolean paused;

    public MatchRunner(MatchConfig config) {
        this.config = config;
    }

    /**
     * Runs a match.
     *
     * @param brains the brains that should compete in the match
     * @param koth the king of the hill, named in the match log
     * @return the result of this match
     */
    public final Ranking runMatch(Map<BrainMeta, ExtendedBrain> brains, BrainMeta koth) {
        // The collector is given the configured heat count so it can judge when the match is
        // decided.
        final HeatResultCollector results = new HeatResultCollector(config.getHeats());
        String list = "\nNew Match with " + koth.getBrainId() + " as koth:\n";
        for (ExtendedBrain brain : brains.values()) {
            list = list + brain.getBrainId().getBrainId() + "" + ", updates = " + brain.updates + "" + ", games = " +
                    brain.games + "" + ", consecutive losts = " + brain.consecutiveLosses + "" + ", jarfile = " +
                    brain.jarFile + "\n";

        }
        log.info(list);

        for (final MatchListener matchListener : matchListeners) {
            matchListener.matchStarted(config, brains.keySet(), koth);
        }

        // Plays fresh heats until the collector reports a decided result; the loop has no fixed
        // upper bound on heats.
        while (true) {
            heat = new HeatSimulation(config.getHeatConfig());
            // A new heat starts with the current pause state, so a pause set between heats still
            // holds.
            heat.setPaused(paused);

            // The game listeners are attached to every heat.
            heat.addListeners(this.gameListeners);

            results.results.add(heat.runHeat(brains));
            if (results.isDecided()) break;
            try {
                Thread.sleep(3500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Ranking result = results.computeResult();
        for (final MatchListener matchListener : matchListeners) {
            matchListener.matchEnded(result, brains);
        }
        // Winner and losers must be keys of brains, or get returns null and recordGame throws.
        ExtendedBrain winner = brains.get(result.getWinner());
        winner.recordGame(true);
        for (BrainMeta loserId : result.getLosers()) {
            ExtendedBrain loser = brains.get(loserId);
            loser.recordGame(false);
        }
        return result;
    }

    /**
     * Also reaches the heat in progress, which blocks at the start of its next turn while paused.
     */
    public final void setPaused(boolean paused) {
        this.paused = paused;
        if (heat != null) {
            heat.setPaused(paused);
        }
    }

    public final void addMatchListeners(Set<MatchListener> matchListeners) {
        this.matchListeners.addAll(matchListeners);
    }

    public final void addGameListeners(Set gameListeners) {
        this.gameListeners.addAll(gameListeners);
    }
}
