package se.zenmedex.crazysnake;

/**
 * The four directions in clockwise order, with x to the right and y downwards.
 */
public enum Direction {
    NORTH(0, -1), EAST(1, 0), SOUTH(0, 1), WEST(-1, 0);

    final int dx;
    final int dy;

    Direction(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    /**
     * RIGHT turns clockwise, LEFT counter-clockwise, FORWARD keeps the direction.
     */
    public final Direction turn(Movement movement) {
        switch (movement) {
            case RIGHT:
                return values()[(ordinal() + 1) % 4];
            case LEFT:
                return values()[(ordinal() + 3) % 4];
            default:
                return this;
        }
    }
}
