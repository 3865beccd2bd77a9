package se.zenmedex.crazysnake;

import java.util.Map;
import java.util.Set;

import se.zenmedex.crazysnake.scheduling.Ranking;

/**
 * Interface for classes wanting notification of events during a match.
 */
public interface MatchListener {

    void matchStarted(MatchConfig matchConfig, Set brains, BrainMeta koth);

    /**
     * Receives the final ranking and the map of competing brains once the match is over.
     */
    void matchEnded(Ranking ranking, Map brains);
}
