package se.zenmedex.crazysnake;

/**
 * A snake on the board.
 */
public interface Snake {

    int getLength();

    Position getHeadPosition();

    Direction getDirection();

    String getName();

    BrainId getId();

    int getScore();
}
