package se.zenmedex.crazysnake;

/**
 * Rule that checks a heat against a minimum number of turns.
 */
public class TurnLimitRule {

	/**
	 * The minimum number of turns in this match.
	 */
	private final int minTurns;
	
	/**
	 * Returns true once no snakes are left or the minimum number of turns has been reached.
	 */
	public boolean shouldStop(HeatState heatState) {
		return !(heatState.getNoSnakes() != 0 && heatState.getTurn() < minTurns);
	}

	public TurnLimitRule(int minTurns) {
		this.minTurns = minTurns;
	}
}
