/*
 * Holds the settings for a heat that cannot change after construction: the board side length, the
 * turn rule and the delay between turns; the size and the delay are checked when the object is
 * built.
 */
package se.zenmedex.crazysnake;

import org.apache.commons.lang.Validate;

/**
 * Holds configuration data for a heat
 */
public final class GameConfig {
    private final int boardSize;

    private final TurnLimitRule rules;
    private final int delay;

    public GameConfig(int boardSize, TurnLimitRule rules, int delayBetweenTurns) {
        // Sizes of 8 or less are rejected with an IllegalArgumentException, so 9 is the smallest
        // accepted size.
        Validate.isTrue(boardSize > 8, "Board size need be greater than 8 (= 8x8)");
        Validate.isTrue(delayBetweenTurns >= 0, "Delay (between turns) must not be negative");

        this.boardSize = boardSize;

        // The rule is not checked and may be null.
        this.rules = rules;
        delay = delayBetweenTurns;
    }

    public final int getBoardSize() {
        return boardSize;
    }

    public final TurnLimitRule getRules() {
        return rules;
    }

    public final int getDelay() {
        return delay;
    }
}
