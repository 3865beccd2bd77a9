/*
 * Mutable snake used by the simulation. Its body is a list of positions with the head first. It
 * moves by prepending a new head and trimming the tail beyond maxLength, and grow raises maxLength
 * so the body lengthens over later moves. Identity is the BrainId built from the brain's class
 * name, so it equals any Snake with the same id, snapshots included.
 */
package se.zenmedex.crazysnake;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;

public final class LiveSnake implements Serializable, Snake {

    private final Brain brain;
    private final String name;
    private final BrainId id;
    /**
     * Starts as a single position, with the head first. HeatSimulation reads it directly.
     */
    protected LinkedList<Position> body;
    private Direction direction;
    private int maxLength;
    private boolean dead = false;
    private int score;

    public LiveSnake(Brain brain, Position startPosition, Direction startDirection, int startLength) {
        this.name = brain.getName();
        this.id = new BrainId(brain.getClass().getName());
        this.brain = brain;
        this.maxLength = startLength;
        this.body = new LinkedList<Position>(Collections.singletonList(startPosition));
        this.direction = startDirection;
        score = 0;
    }

    /**
     * Delegates entirely to the brain, passing the view built for this snake.
     */
    public final Movement nextMove(HeatState state) {
        return brain.getNextMove(state);
    }

    public final int getLength() {
        return body.size();
    }

    public final Position getHeadPosition() {
        return body.getFirst();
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

    /**
     * For example, with maxLength 5 and a body of 5, the new head makes 6 and the last position is
     * dropped back to 5. A body of 1 gains one square per move until it reaches 5.
     */
    public final void move(Movement movement) {
        direction = direction.turn(movement);
        Position newHead = getHeadPosition().offset(direction);
        body.addFirst(newHead);
        if (body.size() > maxLength) {
            body.removeLast();
        }
    }

    public final void kill() {
        dead = true;
    }

    public final boolean isDead() {
        return dead;
    }

    /**
     * Takes effect on the next move, which keeps the tail and leaves the body one square longer.
     */
    public final void grow() {
        maxLength++;
    }

    public final void addPoint() {
        score++;
    }

    public final int getScore() {
        return score;
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Snake)) return false;
        Snake that = (Snake) o;
        if (id != null ? !id.equals(that.getId()) : that.getId() != null) return false;
        return true;
    }

    public final int hashCode() {
        return (id != null ? id.hashCode() : 0);
    }

    public final String toString() {
        return name + "'s score is " + score;
    }
}
