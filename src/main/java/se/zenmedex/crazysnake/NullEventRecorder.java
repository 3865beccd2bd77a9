/*
 * EventRecorder that discards everything: every callback and clear do nothing, and iteration is
 * always empty. It satisfies the interface without keeping any events.
 */
package se.zenmedex.crazysnake;

import java.util.Collections;
import java.util.Iterator;

public final class NullEventRecorder implements EventRecorder {

    /**
     * Collections.EMPTY_SET yields an iterator with no elements.
     */
    public final Iterator iterator() {
        return Collections.EMPTY_SET.iterator();
    }

    public final void endOfTurn(HeatState state) {
        // Do nothing
    }

    public final void snakeDied(Snake snake) {
        // Do nothing
    }

    public final void snakeScored(Snake snake) {
        // Do nothing
    }

    public final void snakeJoinedGame(Snake snake) {
        // Do nothing
    }

    public final void heatStarted() {
        // Do nothing
    }

    public final void heatEnded(HeatResult result) {
        // Do nothing
    }

    public final void clear() {
        // Do nothing
    }
}
