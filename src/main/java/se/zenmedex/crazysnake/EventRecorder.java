package se.zenmedex.crazysnake;

/**
 * An <code>EventRecorder</code> is a <code>GameListener</code> that records the events it has been
 * notified of and lets them be iterated.
 */
public interface EventRecorder extends Iterable, GameListener {

    /**
     * Clears all recorded events.
     */
    void clear();
}
