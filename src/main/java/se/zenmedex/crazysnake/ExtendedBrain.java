/*
 * Wraps a Brain with its identity and win/loss bookkeeping across uploads. Identity (equals,
 * hashCode, toString) rests only on the BrainMeta built from the brain's class name at
 * construction, so a later brain of the same class stays the same entry. updateBrain swaps in a
 * new version and resets the per-version counters, while games and totalWins keep accumulating.
 * recordGame adds one finished game to the counters.
 */
package se.zenmedex.crazysnake;

import java.net.URL;

public class ExtendedBrain {
    /**
     * Marked transient, so serialization leaves it out. setBrain can supply it again.
     */
    transient Brain brain;

    private BrainMeta brainId;

    private int wins = 0;
    private int gamesInCurrentVersion = 0;
    int games = 0;
    private int totalWins = 0;
    int updates = 0;
    int consecutiveLosses = 0;
    private long uploadTime = 0;
    URL jarFile = null;

    /**
     * Leaves brain and brainId null. equals, hashCode and toString all dereference brainId, and
     * getBrainName dereferences brain.
     */
    public ExtendedBrain() {
    }


    public ExtendedBrain(Brain brain, URL jarFile, long uploadMillis) {
        if (brain == null) throw new NullPointerException("ExtendedBrain cannot extend a null Brain.");
        this.brainId = new BrainMeta(brain.getClass().getName());
        this.uploadTime = uploadMillis;
        this.brain = brain;
        this.jarFile = jarFile;
        // A freshly constructed wrapper therefore starts with updates at 1.
        updates++;
        // The returned name is discarded; only the brain.getName() call itself runs.
        getBrainName();
    }

    public final Brain getBrain() {
        return brain;
    }

    public final void setBrain(Brain brain) {
        this.brain = brain;
    }

    public final BrainMeta getBrainId() {
        return brainId;
    }

    public final void updateBrain(Brain brain, URL jarFile, long uploadMillis) {
        if (brain == null) throw new NullPointerException("ExtendedBrain cannot extend a null Brain.");

        // Only a brain of the same class may replace the current one, which keeps brainId valid.
        // The check is skipped when no brain is held, for example after setBrain(null).
        if (this.brain != null && !this.brain.getClass().getName().equals(brain.getClass().getName())) {
            throw new IllegalArgumentException("new Brain must be of same class as privious");
        }

        updates++;
        this.uploadTime = uploadMillis;
        this.brain = brain;
        this.jarFile = jarFile;
        // Per-version counters restart here; games, totalWins and updates carry over.
        gamesInCurrentVersion = 0;
        wins = 0;
        consecutiveLosses = 0;
        getBrainName();
    }

    public final String getBrainName() {

        return brain.getName();
    }

    /**
     * A win resets the losing streak. For example, loss, loss, win moves consecutiveLosses through
     * 1, 2 and 0, and leaves games and gamesInCurrentVersion both at 3.
     */
    public final void recordGame(boolean won) {
        if (won) {
            wins++;
            consecutiveLosses = 0;
            totalWins++;
        } else {
            consecutiveLosses++;
        }
        gamesInCurrentVersion++;
        games++;
    }

    public final long getUploadTime() {
        return uploadTime;
    }


    public final URL getJarFile() {
        return jarFile;
    }

    public final int getConsecutiveLosses() {
        return consecutiveLosses;
    }

    /**
     * Two wrappers are equal exactly when their brainIds are equal; brain, stats and jar file are
     * ignored.
     */
    public boolean equals(Object obj) {
        if (obj instanceof ExtendedBrain) {
            ExtendedBrain other = (ExtendedBrain) obj;
            return brainId.equals(other.brainId);
        }
        return false;
    }

    public int hashCode() {
        return brainId.hashCode();
    }

    public String toString() {
        return brainId.toString();
    }
}
