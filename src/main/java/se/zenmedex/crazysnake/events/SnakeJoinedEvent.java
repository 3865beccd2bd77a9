package se.zenmedex.crazysnake.events;

import java.io.Serializable;

import se.zenmedex.crazysnake.GameEventListener;
import se.zenmedex.crazysnake.GameListener;
import se.zenmedex.crazysnake.Snake;

/**
 * GameEvent signaling that a snake has joined a heat.
 */
public final class SnakeJoinedEvent implements Serializable, GameEventListener {
	
	private final Snake snake;
	
	/**
	 * Creates a new SnakeJoinedEvent
	 * 
	 * @param snake
	 *            the snake that joined.
	 */
	public SnakeJoinedEvent(final Snake snake) {
		this.snake = snake;
	}
	
	/**
	 * Forwards to snakeJoinedGame, so listeners react to joins without inspecting the event type.
	 */
	@Override
	public final void onEvent(final GameListener gameListener) {
		gameListener.snakeJoinedGame(snake);
	}
	
}
