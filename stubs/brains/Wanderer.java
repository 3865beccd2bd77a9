/*
 * Stand-in for a contestant's brain: finds its own head on the board and steers towards the
 * nearest fruit, never into an occupied square when a free one is at hand.
 */
package stubs.brains;

import java.util.HashSet;

import se.zenmedex.crazysnake.Brain;
import se.zenmedex.crazysnake.BrainId;
import se.zenmedex.crazysnake.Direction;
import se.zenmedex.crazysnake.HeatMeta;
import se.zenmedex.crazysnake.HeatState;
import se.zenmedex.crazysnake.Movement;
import se.zenmedex.crazysnake.Position;
import se.zenmedex.crazysnake.Snake;
import se.zenmedex.crazysnake.SquareContent;
import se.zenmedex.crazysnake.SquareContentType;
import se.zenmedex.crazysnake.SquareImpl;

public final class Wanderer implements Brain {

    private final BrainId id = new BrainId(this);

    public final String getName() {
        return "Wanderer";
    }

    public final void init(HashSet brainIds, HeatMeta meta) {
    }

    public final Movement getNextMove(HeatState state) {
        Snake me = null;
        Position fruit = null;
        for (int x = 0; x < state.getNoColumns(); x++) {
            for (int y = 0; y < state.getNoRows(); y++) {
                SquareImpl square = (SquareImpl) state.getSquare(x, y);
                if (square.containsFruit()) {
                    fruit = new Position(x, y);
                }
                for (SquareContent content : square.getContents()) {
                    if (content.getContentType() == SquareContentType.SNAKE_HEAD && id.equals(content.getSnake().getId())) {
                        me = content.getSnake();
                    }
                }
            }
        }
        if (me == null) {
            return Movement.FORWARD;
        }
        Movement best = Movement.FORWARD;
        int bestDistance = Integer.MAX_VALUE;
        for (Movement movement : Movement.values()) {
            Direction direction = me.getDirection().turn(movement);
            Position next = me.getHeadPosition().offset(direction);
            if (!state.getSquare(next.getX(), next.getY()).isUnoccupied()) {
                continue;
            }
            int distance = fruit == null ? 0 : Math.abs(fruit.getX() - next.getX()) + Math.abs(fruit.getY() - next.getY());
            if (distance < bestDistance) {
                best = movement;
                bestDistance = distance;
            }
        }
        return best;
    }
}
