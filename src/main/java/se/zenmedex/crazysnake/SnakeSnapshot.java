/*
 * Copies the length, head position, direction, name, id and score of any Snake at one moment.
 * Later changes to a LiveSnake do not alter it, though the head Position object is stored as
 * returned, not copied. Equality uses only the id, so a snapshot equals the live snake and other
 * snapshots of it. HeatSimulation hands these out to brains and listeners.
 */
package se.zenmedex.crazysnake;

import java.io.Serializable;

/**
 * Simple immutable snapshot of a Snake.
 */
public final class SnakeSnapshot implements Serializable, Snake {

    private final int length;
    private final Position headPosition;
    private final Direction direction;
    private final String name;
    private final int score;
    private final BrainId id;

    /**
     * Reachable only through snapshotOf.
     */
    private SnakeSnapshot(int length, Position headPosition, Direction direction, String name, BrainId id, int score) {
        this.length = length;
        this.headPosition = headPosition;
        this.direction = direction;
        this.name = name;
        this.id = id;
        this.score = score;
    }

    public final int getLength() {
        return length;
    }

    public final Position getHeadPosition() {
        return headPosition;
    }

    public final Direction getDirection() {
        return direction;
    }

    public final String getName() {
        return name;
    }

    public final BrainId getId() {
        return id;
    }

    public final int getScore() {
        return score;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Snake)) {
            return false;
        }
        Snake that = (Snake) o;
        // Matches the id equality in LiveSnake, so either kind of Snake can be compared with the
        // other.
        return id != null ? id.equals(that.getId()) : that.getId() == null;
    }

    public final int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Taking a snapshot of a snapshot gives an equal copy.
     */
    public static SnakeSnapshot snapshotOf(Snake snake) {
        return new SnakeSnapshot(snake.getLength(), snake.getHeadPosition(), snake.getDirection(), snake.getName(), snake.getId(), snake.getScore());
    }

    /**
     * Shows only the name, unlike LiveSnake, which also shows the score.
     */
    public final String toString() {
        return name;
    }
}
