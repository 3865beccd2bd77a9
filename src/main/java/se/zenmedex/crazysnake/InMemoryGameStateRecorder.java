/*
 * Records join, turn-end, death and score callbacks as event objects in a queue, in arrival order;
 * heat start and end are not recorded. The LinkedBlockingQueue iterator is weakly consistent, so a
 * reader may iterate while the heat thread keeps adding. clear empties the queue between uses.
 */
package se.zenmedex.crazysnake;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import se.zenmedex.crazysnake.events.SnakeDiedEvent;
import se.zenmedex.crazysnake.events.SnakeJoinedEvent;
import se.zenmedex.crazysnake.events.SnakeScoredEvent;
import se.zenmedex.crazysnake.events.TurnEndedEvent;

/**
 * Records all relevant events during a game to memory.
 */
public final class InMemoryGameStateRecorder implements Iterable, EventRecorder {
    /**
     * Created with the default capacity, so add does not block.
     */
    private final Queue events = new LinkedBlockingQueue();

    public final void endOfTurn(HeatState state) {
        final TurnEndedEvent event = new TurnEndedEvent(state);
        events.add(event);
    }

    public final void snakeDied(Snake snake) {
        final SnakeDiedEvent event = new SnakeDiedEvent(snake);
        events.add(event);
    }

    public final void snakeScored(Snake snake) {
        final SnakeScoredEvent event = new SnakeScoredEvent(snake);
        events.add(event);
    }

    public final void snakeJoinedGame(Snake snake) {
        final SnakeJoinedEvent event = new SnakeJoinedEvent(snake);
        events.add(event);
    }

    /**
     * Heat start and end are accepted but leave no event.
     */
    public final void heatStarted() {/* Do nothing */}
    public final void heatEnded(HeatResult result) {/* Do nothing */}

    public final Iterator iterator() {
        return events.iterator();
    }

    /**
     * Prints every queued event through its own toString.
     */
    public final String toString() {
        return "InMemoryGameStateRecorder{" +
                "events=" + events +
                '}';
    }

    public final void clear() {
        events.clear();
    }
}
