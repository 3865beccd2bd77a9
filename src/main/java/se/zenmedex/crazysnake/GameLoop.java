/*
 * Runs an endless series of king-versus-challenger matches. run loads the brains and restores the
 * queue from storage. Each round then adds participants, puts the king and the next challenger
 * into one map, and runs a fresh MatchRunner with the collected listeners. After the match it
 * reloads the brains, saves the queue and sleeps. The pause flag and the listener sets are shared
 * with setPaused and the add methods, and each new runner is handed the current pause flag and
 * listener sets.
 */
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
    private Set gameListeners = new HashSet();
    private Set matchListeners = new HashSet();
    private Set queueListeners = new HashSet();
    private final boolean oneBrainPerJar;
    
    private boolean paused;
    private String lastName;
    private MatchRunner runner;

    public GameLoop(GameSettings settings, boolean oneBrainPerJar) {
        this.settings = settings;
        this.oneBrainPerJar = oneBrainPerJar;
    }

    public final void run() {
    	BrainLoader loader = new BrainLoader(new PluginHolder(), new JarUtils(), oneBrainPerJar);
        Map loadedBrains = loader.loadBrains(this.settings.getBrainDirectory(), new HashMap());

        // The queue holds the brains of the stored game first, followed by every other loaded
        // brain.
        WaitingQueue waitingQueue = GameStorage.loadGame(loadedBrains, this.settings.getStorageLocation());

        // The queue is added to the match listeners, so each runner reports to it as well.
        this.matchListeners.add(waitingQueue);
        // Takes the first king entry; an empty king map would make next() throw
        // NoSuchElementException.
        ExtendedBrain currBrain = (ExtendedBrain) waitingQueue.getKing().values().iterator().next();
        lastName = currBrain.getBrainName();

        while (true) {
            // An official race is allowed only with more than five brains that have at most three
            // consecutive losses; six such brains give true, five give false.
            boolean allowOfficialRace = countContenders(loadedBrains) > 5;
            waitingQueue.addParticipants(loadedBrains, allowOfficialRace);
            Map participants = new HashMap();
            participants.putAll(waitingQueue.getKing());
            participants.putAll(waitingQueue.nextChallenger());
            notifyQueueChanged(waitingQueue);

            // A new runner is built for each match and given the current pause flag, because
            // setPaused only reaches the runner that exists when it is called.
            this.runner = new MatchRunner(this.settings.getConfig());
            runner.setPaused(paused);
            runner.addMatchListeners(matchListeners);
            runner.addGameListeners(gameListeners);
            Object winnerId = runner.runMatch(participants,
                    (BrainMeta) waitingQueue.getKing().keySet().iterator().next()).getWinner();

            ExtendedBrain winner = (ExtendedBrain) participants.get(winnerId);
            lastName = winner.getBrainName();

            // The current map is passed back in when reloading, and saving happens after this, so
            // the stored file reflects the latest set of brains.
            loadedBrains = loader.loadBrains(this.settings.getBrainDirectory(), loadedBrains);
            GameStorage.saveGame((BrainMeta)waitingQueue.getKing().keySet().iterator().next(), waitingQueue.getWaiting(),
                    loadedBrains, this.settings.getStorageLocation());
            try {
                // Waits seven seconds between matches; an interrupt is only printed and the loop
                // goes on.
                Thread.sleep(7000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private static int countContenders(Map loadedBrains) {
        int contenders = 0;
        for (Object loadedBrain : loadedBrains.values()) {
            ExtendedBrain brain = (ExtendedBrain) loadedBrain;
            // A brain counts as a contender up to three consecutive losses; four or more exclude
            // it.
            if (brain.consecutiveLosses <= 3) {
                contenders++;
            }
        }
        return contenders;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
        // Forwards to the runner of the current match; before the first match only the flag is
        // kept.
        if (this.runner != null)
            runner.setPaused(paused);
    }


    private void notifyQueueChanged(WaitingQueue waitingQueue) {
        for (Iterator iter = queueListeners.iterator(); iter.hasNext();) {
            QueueChangeListener listener = (QueueChangeListener) iter.next();
            listener.queueChanged(waitingQueue.collectStates());
        }
    }

    public final void addQueueChangeListener(QueueChangeListener queueListener) {
        queueListeners.add(queueListener);
    }

    public final void addMatchListener(MatchListener matchListener) {
        matchListeners.add(matchListener);
    }

    public final void addGameListener(GameListener gameListener) {
        gameListeners.add(gameListener);
    }

    /**
     * Name of the winner of the latest match, or of the initial king before any match has
     * finished.
     */
    public final String getLastName() {
        return lastName;
    }
}
