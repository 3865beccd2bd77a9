package se.zenmedex.crazysnake;

/**
 * A recorded game event that can be passed on to a {@link GameListener}.
 */
public interface GameEventListener {

	void onEvent(GameListener listener);

}
