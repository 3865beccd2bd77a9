/*
 * Hands the given queue list to the queue panel's queueChanged when run; the same list object
 * received here is what gets passed on.
 */
package se.zenmedex.crazysnake.gui;

import java.util.LinkedList;

final class QueueUpdateRunnable implements Runnable {

    private LinkedList queue;
    private SwingSnakes snakes;

    QueueUpdateRunnable(SwingSnakes snakes, LinkedList queue) {
        this.snakes = snakes;
        this.queue = queue;
    }

    public final void run() {
        snakes.queuePanel.queueChanged(queue);
    }
}
