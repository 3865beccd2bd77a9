/*
 * Identifies a brain by its id string; equality and hash code both use only that id, so it can
 * serve as a map key for brains.
 */
package se.zenmedex.crazysnake;

import com.google.common.base.Objects;

public final class BrainMeta {
    private String brainId;

    public BrainMeta(String brainId) {
        this.brainId = brainId;
    }

    public final String getBrainId() {
        return brainId;
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof BrainMeta) {
        	BrainMeta other = (BrainMeta) o;
            // Objects.equal treats two null ids as equal, so two metas without an id are equal
            // too.
            return Objects.equal(brainId, other.brainId);
        }
        return false;
    }

    public final int hashCode() {
        return Objects.hashCode(brainId);
    }

    public final String toString() {
        return "BrainMeta{" +
                "brainId='" + brainId + '\'' +
                '}';
    }
}
