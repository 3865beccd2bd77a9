/*
 * Exercises the game loop and the brain loader against real jar files built in a temporary folder.
 * startLoop runs a loop on a daemon thread and funnels its queue snapshots and match events into
 * two blocking queues, which the tests poll with timeouts. The loader tests call BrainLoader
 * directly with a path string and inspect the map it returns.
 */
package se.zenmedex.crazysnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import se.zenmedex.crazysnake.TestBrains.Circler;
import se.zenmedex.crazysnake.TestBrains.Circler2;
import se.zenmedex.crazysnake.TestBrains.Spinner;
import se.zenmedex.crazysnake.gui.SnakeCountRule;
import se.zenmedex.crazysnake.plugins.BrainLoader;
import se.zenmedex.crazysnake.plugins.JarUtils;
import se.zenmedex.crazysnake.plugins.PluginHolder;
import se.zenmedex.crazysnake.scheduling.Ranking;

public class GameLoopTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * These queues are filled from the loop's thread and drained by the test thread, so blocking
     * queues hand the events across and poll timeouts bound each wait.
     */
    private final BlockingQueue queues = new LinkedBlockingQueue();
    private final BlockingQueue matches = new LinkedBlockingQueue();

    /**
     * Starts a loop as SwingSnakes does, with the queue and match events going to the queues.
     */
    private void startLoop(File home, File restore) {
        // The brain home and the restore path both lie in the temporary folder, so each test
        // starts with only its own jars and no earlier restore file.
        GameLoop loop = new GameLoop(new GameSettings(new MatchConfig(new GameConfig(50, new SnakeCountRule(100, 2), 0), 3),
                home.getPath(), restore.getPath()), false);
        loop.addQueueChangeListener(new QueueChangeListener() {
            public void queueChanged(LinkedList queue) {
                queues.add(queue);
            }
        });
        loop.addMatchListener(new MatchListener() {
            public void matchStarted(MatchConfig config, Set brains, BrainMeta koth) {
                matches.add(koth);
            }

            public void matchEnded(Ranking ranking, Map brains) {
                matches.add(ranking);
            }
        });
        // A daemon thread lets the JVM exit after the test even if the loop never returns.
        Thread thread = new Thread(loop::run);
        thread.setDaemon(true);
        thread.start();
    }

    @Test
    public void aLoopOverABrainFolderPlaysAMatchAndWritesTheRestoreFile() throws Exception {
        File home = folder.newFolder();
        TestBrains.jar(home, "brains.jar", Spinner.class, Circler.class);
        File restore = new File(folder.getRoot(), "restore");
        startLoop(home, restore);

        // Waits up to 30 seconds for the first match to start, whose event carries the king.
        BrainMeta koth = (BrainMeta) matches.poll(30, TimeUnit.SECONDS);
        List queue = (List) queues.poll(1, TimeUnit.SECONDS);
        // Whichever of the two brains became king, the other must be the only one waiting, named
        // by its simple name.
        String challenger = koth.getBrainId().equals(Spinner.class.getName()) ? "Circler" : "Spinner";
        assertEquals(Collections.singletonList(challenger), queue);
        // Circler must win the match whichever brain started as king.
        Ranking ranking = (Ranking) matches.poll(30, TimeUnit.SECONDS);
        assertEquals(Circler.class.getName(), ranking.getWinner().getBrainId());

        // The restore file may appear after the ranking event, so this waits up to 50 × 100 ms = 5
        // s for it.
        for (int i = 0; i < 50 && !restore.exists(); i++) Thread.sleep(100);
        List lines = Files.readAllLines(restore.toPath(), StandardCharsets.UTF_8);
        // The file must hold two lines, the first naming Circler, which just won.
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).toString().contains(Circler.class.getName()));
    }

    @Test
    public void aJarDroppedInWhileTheLoopRunsJoinsTheQueue() throws Exception {
        File home = folder.newFolder();
        TestBrains.jar(home, "brains.jar", Spinner.class, Circler.class);
        startLoop(home, new File(folder.getRoot(), "restore"));
        // Waiting for a match start shows the loop is running before the late jar is added to its
        // folder.
        assertNotNull(matches.poll(30, TimeUnit.SECONDS));

        TestBrains.jar(home, "late.jar", Circler2.class);

        List queue = null;
        // Queue snapshots can arrive before the new jar is picked up, so up to three are checked
        // with a 30 s wait each, and the last queue becomes the failure message.
        for (int i = 0; i < 3 && (queue == null || !queue.contains("Circler2")); i++) {
            queue = (List) queues.poll(30, TimeUnit.SECONDS);
        }
        assertTrue(String.valueOf(queue), queue.contains("Circler2"));
    }

    @Test
    public void oneBrainPerJarLoadsOnlyTheJarsFirstBrain() throws Exception {
        File home = folder.newFolder();
        TestBrains.jar(home, "brains.jar", Spinner.class, Circler.class);
        // A folder that does not exist is joined with ':' ahead of home, so loading must get past
        // a missing entry and still find both brains.
        String path = new File(folder.getRoot(), "missing") + ":" + home;

        Map all = new BrainLoader(new PluginHolder(), new JarUtils(), false).loadBrains(path, new HashMap());
        // With true only the first brain of the jar is loaded, which here is Spinner, listed first
        // when the jar was built.
        Map first = new BrainLoader(new PluginHolder(), new JarUtils(), true).loadBrains(path, new HashMap());

        assertEquals(2, all.size());
        assertEquals(Collections.singleton(new BrainMeta(Spinner.class.getName())), first.keySet());
    }

    @Test
    public void ofTwoJarsWithTheSameBrainTheNewerIsKeptAlsoInAFolderWithASpace() throws Exception {
        File home = folder.newFolder("brain home");
        File older = TestBrains.jar(home, "a.jar", Circler.class);
        File newer = TestBrains.jar(home, "b.jar", Circler.class);
        // Backdating the older jar by 60 s makes the two modification times differ even when both
        // were written within one clock tick.
        older.setLastModified(newer.lastModified() - 60000);

        Map brains = new BrainLoader(new PluginHolder(), new JarUtils(), false).loadBrains(home.getPath(), new HashMap());

        // The folder name holds a space, and toURI encodes it, so the kept jar's URL must match
        // that encoded form of the newer file.
        ExtendedBrain brain = (ExtendedBrain) brains.get(new BrainMeta(Circler.class.getName()));
        assertEquals(newer.toURI().toURL(), brain.getJarFile());
        assertEquals(newer.lastModified(), brain.getUploadTime());
    }
}
