/*
 * Carries a match start, meaning the match configuration, the set of brains and the
 * king-of-the-hill meta, to the match result view and then to the legend when run.
 */
package se.zenmedex.crazysnake.gui;

import java.util.Set;

import se.zenmedex.crazysnake.BrainMeta;
import se.zenmedex.crazysnake.MatchConfig;

final class MatchStartRunnable implements Runnable {

    private MatchConfig match;
    private Set brains;
    private BrainMeta koth;
    private SwingSnakes snakes;

    MatchStartRunnable(SwingSnakes snakes, MatchConfig match, Set brains, BrainMeta koth) {
        this.snakes = snakes;
        this.match = match;
        this.brains = brains;
        this.koth = koth;
    }

    public final void run() {
        snakes.matchResult.matchStarted(match, brains, koth);
        snakes.legend.matchStarted(match, brains, koth);
    }
}
