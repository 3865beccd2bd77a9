/*
 * Holds the per-heat game configuration and the number of heats for a match. A heat count below 1
 * is rejected with IllegalArgumentException.
 */
package se.zenmedex.crazysnake;

import org.apache.commons.lang.Validate;

public final class MatchConfig {

    private final GameConfig heatConfig;
    private final int heats;

    public MatchConfig(GameConfig heatConfig, int heats) {
        Validate.isTrue(heats >= 1, "Number of heats must be at least 1");
        this.heatConfig = heatConfig;
        this.heats = heats;
    }

    public final int getHeats() {
        return heats;
    }

    public final GameConfig getHeatConfig() {
        return heatConfig;
    }
}
