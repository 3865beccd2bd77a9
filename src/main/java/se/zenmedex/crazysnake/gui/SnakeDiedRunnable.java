/*
 * Reports a snake's death to the legend and then to the game panel when run.
 */
package se.zenmedex.crazysnake.gui;

import se.zenmedex.crazysnake.Snake;

final class SnakeDiedRunnable implements Runnable {

    private Snake snake;
    private SwingSnakes snakes;

    SnakeDiedRunnable(SwingSnakes snakes, Snake snake) {
        this.snakes = snakes;
        this.snake = snake;
    }

    public final void run() {
        snakes.legend.snakeDied(snake);
        snakes.gamePanel.snakeDied(snake);
    }
}
