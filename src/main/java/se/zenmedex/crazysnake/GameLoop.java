package se.zenmedex.crazysnake;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import se.zenmedex.crazysnake.plugins.BrainLoader;
import se.zenmedex.crazysnake.plugins.JarUtils;
import se.zenmedex.crazysnake.plugins.PluginHolder;
import se.zenmedex.crazysnake.scheduling.WaitingQueue;

/**
 * Runs matches between the king and the next challenger, over and over, and stores the game after each match.
 */
public final class GameLoop {
    private final GameSettings settings;
    private Set handlers = new HashSet();
    private Set rules = new HashSet();
    private Set observers = new HashSet();
    private final boolean oneBrainPerJar;
    
    private boolean fastMode;
    private String lastName;
    private MatchRunner runner;

    public GameLoop(GameSettings settings, boolean oneBrainPerJar) {
        this.settings = settings;
        this.oneBrainPerJar = oneBrainPerJar;
    }

    public final void run() {
    	BrainLoader loader = new BrainLoader(new PluginHolder(), new JarUtils(), oneBrainPerJar);
        Map loadedBrains = loader.loadBrains(this.settings.getBrainDirectory(), new HashMap());

        WaitingQueue waitingQueue = GameStorage.loadGame(loadedBrains, this.settings.getStorageLocation());

        this.rules.add(waitingQueue);
        ExtendedBrain currBrain = (ExtendedBrain) waitingQueue.getKing().values().iterator().next();
        lastName = currBrain.getBrainName();

        while (true) {
            boolean allowOfficialRace = countShortSnakes(loadedBrains) > 5;
            waitingQueue.addParticipants(loadedBrains, allowOfficialRace);
            Map participants = new HashMap();
            participants.putAll(waitingQueue.getKing());
            participants.putAll(waitingQueue.nextChallenger());
            notifyQueueChanged(waitingQueue);

            this.runner = new MatchRunner(this.settings.getConfig());
            runner.setPaused(fastMode);
            runner.addMatchListeners(rules);
            runner.addBrains(handlers);
            Object winnerId = runner.runMatch(participants,
                    (BrainMeta) waitingQueue.getKing().keySet().iterator().next()).getWinner();

            ExtendedBrain winner = (ExtendedBrain) participants.get(winnerId);
            lastName = winner.getBrainName();

            loadedBrains = loader.loadBrains(this.settings.getBrainDirectory(), loadedBrains);
            GameStorage.saveGame((BrainMeta)waitingQueue.getKing().keySet().iterator().next(), waitingQueue.getWaiting(),
                    loadedBrains, this.settings.getStorageLocation());
            try {
                Thread.sleep(7000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private static int countShortSnakes(Map loadedBrains) {
        int shortSnakes = 0;
        for (Object loadedBrain : loadedBrains.values()) {
            ExtendedBrain b = (ExtendedBrain) loadedBrain;
            ExtendedBrain brain = b;
            if (brain.consecutiveLosses <= 3) {
                shortSnakes++;
            }
        }
        return shortSnakes;
    }

    public final void setFastMode(boolean fastMode) {
        this.fastMode = fastMode;
        if (this.runner != null)
            runner.setPaused(fastMode);
    }


    private void notifyQueueChanged(WaitingQueue waitingQueue) {
        for (Iterator iter = observers.iterator(); iter.hasNext();) {
            QueueChangeListener handler = (QueueChangeListener) iter.next();
            handler.queueChanged(waitingQueue.collectStates());
        }
    }

    public final void addObserver(QueueChangeListener e) {
        observers.add(e);
    }

    public final void addRule(MatchListener matchListener) {
        rules.add(matchListener);
    }

    public final void addHandler(GameListener gameListener) {
        handlers.add(gameListener);
    }

    public final String getLastName() {
        return lastName;
    }
}
