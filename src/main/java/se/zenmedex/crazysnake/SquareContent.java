package se.zenmedex.crazysnake;

/**
 * One thing on a square.
 */
public interface SquareContent {

    SquareContentType getContentType();

    /**
     * The snake this content belongs to, or null.
     */
    Snake getSnake();
}
