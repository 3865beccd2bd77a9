/*
 * Tells the legend and then the match result view that a new heat has started.
 */
package se.zenmedex.crazysnake.gui;

final class HeatStartRunnable implements Runnable {

    private SwingSnakes snakes;

    HeatStartRunnable(SwingSnakes snakes) {
        this.snakes = snakes;
    }

    public final void run() {
        snakes.legend.heatStarted();
        snakes.matchResult.heatStarted();
    }
}
