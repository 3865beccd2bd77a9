/*
 * Collects brain names into a shared StringBuilder: each execute call casts its argument to Brain
 * and appends that brain's name followed by one space.
 */
package se.zenmedex.crazysnake.gui;

import org.apache.commons.collections15.Closure;

import se.zenmedex.crazysnake.Brain;

final class BrainNameCollector implements Closure {

    private StringBuilder names;

    BrainNameCollector(SwingSnakes snakes, StringBuilder names) {
        this.names = names;
    }

    public final void execute(Object object) {
        final Brain brain = (Brain) object;
        this.names.append(brain.getName()).append(" ");
    }
}
