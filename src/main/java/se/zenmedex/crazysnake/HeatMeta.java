package se.zenmedex.crazysnake;

import java.awt.Dimension;
import java.io.Serializable;

/**
 * The facts of a heat given to each brain's init: the time a move may take, how many turns
 * pass between growths, and the board's size.
 */
public final class HeatMeta implements Serializable {

    private final long moveMillis;
    private final int growthFrequency;
    private final Dimension boardSize;

    public HeatMeta(long moveMillis, int growthFrequency, Dimension boardSize) {
        this.moveMillis = moveMillis;
        this.growthFrequency = growthFrequency;
        this.boardSize = boardSize;
    }
}
