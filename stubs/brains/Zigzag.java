/*
 * Stand-in for a contestant's brain: turns left and right by turns, every fifth turn.
 */
package stubs.brains;

import java.util.HashSet;

import se.zenmedex.crazysnake.Brain;
import se.zenmedex.crazysnake.HeatMeta;
import se.zenmedex.crazysnake.HeatState;
import se.zenmedex.crazysnake.Movement;

public final class Zigzag implements Brain {

    public final String getName() {
        return "Zigzag";
    }

    public final void init(HashSet brainIds, HeatMeta meta) {
    }

    public final Movement getNextMove(HeatState state) {
        if (state.getTurn() % 5 != 0) {
            return Movement.FORWARD;
        }
        return state.getTurn() % 10 == 0 ? Movement.LEFT : Movement.RIGHT;
    }
}
