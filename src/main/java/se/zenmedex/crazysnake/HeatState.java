package se.zenmedex.crazysnake;

import java.io.Serializable;
import java.util.Map;

/**
 * The board and the snakes as a brain sees them in one turn. The squares are indexed [x][y].
 */
public final class HeatState implements Serializable {

    private final Square[][] squares;
    /**
     * BrainId to Snake snapshot.
     */
    private final Map snakes;
    private final long turn;
    private final long turnsUntilGrowth;

    public HeatState(Square[][] squares, Map snakes, long turn, long turnsUntilGrowth) {
        this.squares = squares;
        this.snakes = snakes;
        this.turn = turn;
        this.turnsUntilGrowth = turnsUntilGrowth;
    }

    public final long getTurn() {
        return turn;
    }

    public final int getNoSnakes() {
        return snakes.size();
    }

    public final int getNoColumns() {
        return squares.length;
    }

    public final int getNoRows() {
        return squares[0].length;
    }

    public final Square getSquare(int x, int y) {
        return squares[x][y];
    }
}
