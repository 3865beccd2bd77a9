/*
 * On a SwingWorker background thread, runs a replay when the event came from the replay button and
 * a normal game for any other source.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.event.ActionEvent;

import javax.swing.SwingWorker;

final class GameActionWorker extends SwingWorker {

    private ActionEvent event;
    private SwingSnakes snakes;

    GameActionWorker(SwingSnakes snakes, ActionEvent event) {
        this.snakes = snakes;
        this.event = event;

    }

    private Void runAction() {
        // Exceptions stop here, so the worker always finishes normally with a null result.
        try {
            if (event.getSource().equals(snakes.replayButton)) {
                snakes.replayGame();
            } else {
                snakes.runGame();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failed run or replay never reached its own enableButtons.
            snakes.enableButtons();
        }
        return null;
    }

    protected final Object doInBackground() {
        return runAction();
    }
}
