package se.zenmedex.crazysnake;

import java.io.Serializable;

/**
 * A square's column x and row y.
 */
public final class Position implements Serializable {

    private final int x;
    private final int y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    /**
     * The neighbouring position one step in the given direction.
     */
    public final Position offset(Direction direction) {
        return new Position(x + direction.dx, y + direction.dy);
    }
}
