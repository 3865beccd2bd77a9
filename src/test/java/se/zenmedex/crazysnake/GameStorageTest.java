/*
 * Saves a king, a waiting order and brain stats to a restore file, then loads them against a
 * changed set of brains. A second test checks that a missing file still yields a usable queue.
 */
package se.zenmedex.crazysnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import se.zenmedex.crazysnake.TestBrains.Circler;
import se.zenmedex.crazysnake.TestBrains.Circler2;
import se.zenmedex.crazysnake.TestBrains.Crasher;
import se.zenmedex.crazysnake.TestBrains.Seeker;
import se.zenmedex.crazysnake.TestBrains.Spinner;
import se.zenmedex.crazysnake.scheduling.WaitingQueue;

public class GameStorageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static BrainMeta id(Class brain) {
        return new BrainMeta(brain.getName());
    }

    @Test
    public void theKingAndTheQueueComeBackFromTheRestoreFile() {
        String file = new File(folder.getRoot(), "restore").getPath();
        Map before = TestBrains.brains(new Spinner(), new Crasher(), new Circler(), new Circler2());
        ((ExtendedBrain) before.get(id(Circler2.class))).recordGame(false);
        GameStorage.saveGame(id(Spinner.class), new ArrayDeque(Arrays.asList(id(Circler2.class), id(Crasher.class), id(Circler.class))),
                before, file);

        // Crasher is no longer loaded, Seeker is new
        Map after = TestBrains.brains(new Seeker(), new Circler(), new Circler2(), new Spinner());
        Brain circler2 = ((ExtendedBrain) after.get(id(Circler2.class))).getBrain();
        WaitingQueue queue = GameStorage.loadGame(after, file);

        assertEquals(id(Spinner.class), queue.getKing().keySet().iterator().next());
        // Crasher, no longer loaded, drops out of the saved order, and Seeker, which is new, is
        // appended after the saved brains.
        assertEquals(Arrays.asList(id(Circler2.class), id(Circler.class), id(Seeker.class)), new ArrayList(queue.getWaiting()));
        ExtendedBrain restored = (ExtendedBrain) after.get(id(Circler2.class));
        assertEquals(1, restored.getConsecutiveLosses());
        // The restored entry still wraps the Brain instance loaded now, not one read from the
        // file.
        assertSame(circler2, restored.getBrain());
    }

    @Test
    public void aMissingRestoreFileStartsAFreshQueue() {
        Map brains = TestBrains.brains(new Circler(), new Circler2(), new Spinner());
        WaitingQueue queue = GameStorage.loadGame(brains, new File(folder.getRoot(), "missing").getPath());

        // With no file, one of the three brains becomes king and the other two wait.
        assertEquals(1, queue.getKing().size());
        assertEquals(2, queue.getWaiting().size());
    }
}
