package se.zenmedex.crazysnake.events;

import java.io.Serializable;

import se.zenmedex.crazysnake.GameEventListener;
import se.zenmedex.crazysnake.GameListener;
import se.zenmedex.crazysnake.Snake;

/**
 * GameEvent signaling that a snake has died.
 */
public final class SnakeDiedEvent implements Serializable, GameEventListener {
	
	private final Snake snake;
	
	/**
	 * Creates a new SnakeDiedEvent
	 * 
	 * @param snake
	 *            the snake that died.
	 */
	public SnakeDiedEvent(final Snake snake) {
		this.snake = snake;
	}
	
	/**
	 * Dispatches to snakeDied; each event class maps to exactly one GameListener method.
	 */
	@Override
	public final void onEvent(final GameListener gameListener) {
		gameListener.snakeDied(snake);
	}
	
}
