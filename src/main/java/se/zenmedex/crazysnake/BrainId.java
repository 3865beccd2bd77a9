/*
 * Wraps a class name as a serializable key, and equality, hash and text all come from that one
 * string.
 */
package se.zenmedex.crazysnake;

import java.io.Serializable;

/**
 * Identifies a brain by its class name.
 */
public final class BrainId implements Serializable {

    private final String name;

    public BrainId(String className) {
        this.name = className;
    }

    /**
     * Takes the runtime class, so any two instances of one brain class give equal ids.
     */
    public BrainId(Brain brain) {
        this(brain.getClass().getName());
    }

    public final boolean equals(Object o) {
        return o instanceof BrainId && name.equals(((BrainId) o).name);
    }

    public final int hashCode() {
        return name.hashCode();
    }

    public final String toString() {
        return name;
    }
}
