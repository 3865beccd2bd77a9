package se.zenmedex.crazysnake.events;

import java.io.Serializable;

import se.zenmedex.crazysnake.GameEventListener;
import se.zenmedex.crazysnake.GameListener;
import se.zenmedex.crazysnake.Snake;

/**
 * GameEvent signaling that a snake has scored.
 */
public final class SnakeScoredEvent implements Serializable, GameEventListener {
	
	private final Snake snake;
	
	/**
	 * Creates a new SnakeScoredEvent.
	 * 
	 * @param snake
	 *            the snake that scored.
	 */
	public SnakeScoredEvent(final Snake snake) {
		this.snake = snake;
	}
	
	/**
	 * Each event type calls its matching GameListener method, so a listener needs no type checks
	 * on events.
	 */
	@Override
	public final void onEvent(final GameListener gameListener) {
		gameListener.snakeScored(snake);
	}
	
}
