/*
 * Callback interface with one method, queueChanged, which receives a LinkedList.
 */
package se.zenmedex.crazysnake;

import java.util.LinkedList;

public interface QueueChangeListener {

    void queueChanged(LinkedList currentGameQueue);
}
