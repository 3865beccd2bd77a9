/*
 * Timer task that calls showCurrentKingModal directly on the java.util.Timer thread, not on the
 * Swing event thread.
 */
package se.zenmedex.crazysnake.gui;

import java.util.TimerTask;

final class KingModalTask extends TimerTask {

    private SwingSnakes snakes;

    KingModalTask(SwingSnakes snakes) {
        this.snakes = snakes;
    }

    public final void run() {
        snakes.showCurrentKingModal();
    }
}
