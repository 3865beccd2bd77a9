/*
 * Passes a finished heat's result to the game panel, the match result view and the legend, in that
 * order, each time it is run.
 */
package se.zenmedex.crazysnake.gui;

import se.zenmedex.crazysnake.HeatResult;

final class HeatEndRunnable implements Runnable {

    private HeatResult heat;
    private SwingSnakes snakes;

    HeatEndRunnable(SwingSnakes snakes, HeatResult heat) {
        this.snakes = snakes;
        this.heat = heat;
    }

    public final void run() {
        snakes.gamePanel.heatEnded(heat);
        snakes.matchResult.heatEnded(heat);
        snakes.legend.heatEnded(heat);
    }
}
