package se.zenmedex.crazysnake;

/**
 * What a GameLoop runs with: the match settings, the brain folders and the restore file.
 */
public final class GameSettings {

    private final MatchConfig config;
    private final String brainDirectory;
    private final String storageLocation;

    public GameSettings(MatchConfig config, String brainDirectory, String storageLocation) {
        this.config = config;
        this.brainDirectory = brainDirectory;
        this.storageLocation = storageLocation;
    }

    public final MatchConfig getConfig() {
        return config;
    }

    public final String getBrainDirectory() {
        return brainDirectory;
    }

    public final String getStorageLocation() {
        return storageLocation;
    }
}
