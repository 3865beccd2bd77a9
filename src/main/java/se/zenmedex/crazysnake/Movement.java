package se.zenmedex.crazysnake;

/**
 * A brain's answer for one turn.
 */
public enum Movement {
    FORWARD, LEFT, RIGHT
}
