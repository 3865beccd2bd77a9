package se.zenmedex.crazysnake.gui;

import se.zenmedex.crazysnake.HeatState;
import se.zenmedex.crazysnake.TurnLimitRule;

public final class SnakeCountRule extends TurnLimitRule {

    private int minSnakes = 2;

    public SnakeCountRule(int minTurns, int sizePolicy) {
        super(minTurns);
    }

    /**
     * Stops only when the underlying rule says stop while at least
     * minSnakes snakes are still in the heat.
     */
    @Override
    public final boolean shouldContinue(HeatState state) {
        // With fewer than minSnakes snakes left, the heat keeps going even after the turn limit
        // says stop.
        if (!super.shouldContinue(state) && state.getNoSnakes() >= minSnakes) {
            return false;
        }
        return true;
    }
}
