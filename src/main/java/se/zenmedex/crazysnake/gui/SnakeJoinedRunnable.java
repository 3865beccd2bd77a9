/*
 * Reports a snake joining the game to the legend alone when run; the game panel is not notified.
 */
package se.zenmedex.crazysnake.gui;

import se.zenmedex.crazysnake.Snake;

final class SnakeJoinedRunnable implements Runnable {

    private Snake snake;
    private SwingSnakes snakes;

    SnakeJoinedRunnable(SwingSnakes snakes, Snake snake) {
        this.snakes = snakes;
        this.snake = snake;
    }

    public final void run() {
        snakes.legend.snakeJoinedGame(snake);
    }
}
