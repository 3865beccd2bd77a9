package se.zenmedex.crazysnake;

/**
 * A square of the board.
 */
public interface Square {

    /**
     * True when the square is empty or holds only fruit.
     */
    boolean isUnoccupied();
}
