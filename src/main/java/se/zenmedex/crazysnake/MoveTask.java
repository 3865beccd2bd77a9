package se.zenmedex.crazysnake;

import java.util.concurrent.Callable;

/**
 * Used by the executor service to compute a snake's next move.
 */
final class MoveTask implements Callable {
	private final HeatState heatState;
	private final LiveSnake snake;

	MoveTask(HeatState heatState, LiveSnake snake) {
		this.heatState = heatState;
		this.snake = snake;
	}

	public final Object call() {
		return snake.nextMove(heatState);
	}

}
