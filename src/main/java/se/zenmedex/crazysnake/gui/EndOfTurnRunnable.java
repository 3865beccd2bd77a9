/*
 * Forwards one end-of-turn HeatState to the game panel and then the legend, and finally updates
 * the clock with that state's turn number.
 */
package se.zenmedex.crazysnake.gui;

import se.zenmedex.crazysnake.HeatState;

final class EndOfTurnRunnable implements Runnable {

    private HeatState state;
    private SwingSnakes snakes;

    EndOfTurnRunnable(SwingSnakes snakes, HeatState state) {
        this.snakes = snakes;
        this.state = state;
    }

    public final void run() {
        snakes.gamePanel.endOfTurn(state);
        snakes.legend.endOfTurn(state);
        snakes.updateClock(state.getTurn());
    }
}
