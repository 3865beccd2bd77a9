package se.zenmedex.crazysnake.events;

import java.io.Serializable;

import se.zenmedex.crazysnake.GameEventListener;
import se.zenmedex.crazysnake.GameListener;
import se.zenmedex.crazysnake.HeatState;

/**
 * GameEvent that signals all turn actions have been made.
 */
public final class TurnEndedEvent implements Serializable, GameEventListener {
	
	private final HeatState heatState;
	
	/**
	 * Creates a new TurnEndedEvent.
	 * 
	 * @param heatState
	 *            the HeatState.
	 */
	public TurnEndedEvent(final HeatState heatState) {
		this.heatState = heatState;
	}
	
	/**
	 * Passes the end-of-turn state to endOfTurn; the event carries nothing beyond the HeatState.
	 */
	@Override
	public final void onEvent(final GameListener gameListener) {
		gameListener.endOfTurn(heatState);
	}
	
}
