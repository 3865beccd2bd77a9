package se.zenmedex.crazysnake;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public final class HeatStateFactory {
    public final HeatState createHeatState(SquareImpl[][] s, Map m, long turn, long noSnakes) {
        return new HeatState(copySquares(s), Collections.unmodifiableMap(m), turn, noSnakes);
    }

    private static Square[][] copySquares(Square[][] source) {
        int maxX = source.length;
        Square[][] copy = new Square[maxX][maxX];
        for (int i = 0; i < maxX; i++) {
            Square[] sourceRow = source[i];
            copy[i] = Arrays.copyOf(sourceRow, maxX);
        }
        return copy;
    }
}
