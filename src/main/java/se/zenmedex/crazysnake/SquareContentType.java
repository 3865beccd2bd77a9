package se.zenmedex.crazysnake;

/**
 * What a square can hold. Two solid contents on one square kill the snake whose head is there.
 */
public enum SquareContentType {
    EMPTY(false), SNAKE_HEAD(true), SNAKE_TAIL(true), WALL(true), CHERRY(false), APPLE(false), STRAWBERRY(false);

    private final boolean solid;

    SquareContentType(boolean solid) {
        this.solid = solid;
    }

    public final boolean isSolid() {
        return solid;
    }
}
