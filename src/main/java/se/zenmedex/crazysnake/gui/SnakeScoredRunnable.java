/*
 * Reports a snake's score to the legend and then to the game panel when run.
 */
package se.zenmedex.crazysnake.gui;

import se.zenmedex.crazysnake.Snake;

final class SnakeScoredRunnable implements Runnable {

    private Snake snake;
    private SwingSnakes snakes;

    SnakeScoredRunnable(SwingSnakes snakes, Snake snake) {
        this.snakes = snakes;
        this.snake = snake;
    }

    public final void run() {
        snakes.legend.snakeScored(snake);
        snakes.gamePanel.snakeScored(snake);
    }
}
