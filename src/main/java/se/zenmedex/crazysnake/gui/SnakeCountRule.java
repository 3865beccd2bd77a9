package se.zenmedex.crazysnake.gui;

import se.zenmedex.crazysnake.HeatState;
import se.zenmedex.crazysnake.TurnLimitRule;

public final class SnakeCountRule extends TurnLimitRule {

    private int minSnakes = 2;

    public SnakeCountRule(int minTurns, int sizePolicy) {
        super(minTurns);
    }

    /**
     * Stops when the underlying rule says stop, or when fewer than
     * minSnakes snakes are left in the heat.
     */
    @Override
    public final boolean shouldStop(HeatState state) {
        if (!super.shouldStop(state) && state.getNoSnakes() >= minSnakes) {
            return false;
        }
        return true;
    }
}
