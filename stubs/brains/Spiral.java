/*
 * Stand-in for a contestant's brain: turns right every few turns, more seldom as the heat goes on.
 */
package stubs.brains;

import java.util.HashSet;

import se.zenmedex.crazysnake.Brain;
import se.zenmedex.crazysnake.HeatMeta;
import se.zenmedex.crazysnake.HeatState;
import se.zenmedex.crazysnake.Movement;

public final class Spiral implements Brain {

    public final String getName() {
        return "Spiral";
    }

    public final void init(HashSet brainIds, HeatMeta meta) {
    }

    public final Movement getNextMove(HeatState state) {
        long side = 3 + state.getTurn() / 20;
        return state.getTurn() % side == 0 ? Movement.RIGHT : Movement.FORWARD;
    }
}
