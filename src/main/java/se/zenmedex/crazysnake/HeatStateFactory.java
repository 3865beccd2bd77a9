/*
 * Builds a HeatState snapshot from a copy of the board grid and a read-only view of the snake map.
 */
package se.zenmedex.crazysnake;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public final class HeatStateFactory {
    public final HeatState createHeatState(SquareImpl[][] squares, Map snakes, long turn, long turnsUntilGrowth) {
        return new HeatState(copySquares(squares), Collections.unmodifiableMap(snakes), turn, turnsUntilGrowth);
    }

    private static Square[][] copySquares(Square[][] source) {
        int maxX = source.length;
        // The copy assumes a square board: each row is copied to length maxX, so a longer row is
        // cut short and a shorter one is padded with nulls; the Square objects themselves are
        // shared.
        Square[][] copy = new Square[maxX][maxX];
        for (int i = 0; i < maxX; i++) {
            Square[] sourceRow = source[i];
            copy[i] = Arrays.copyOf(sourceRow, maxX);
        }
        return copy;
    }
}
