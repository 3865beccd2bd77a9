/*
 * Checks that a recorded heat replays as the same events a live listener saw, and that a recorder
 * whose folder cannot be created does not stop the heat. Trace turns each game event into one text
 * line, so the live and replayed runs compare as plain string lists.
 */
package se.zenmedex.crazysnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import se.zenmedex.crazysnake.TestBrains.Circler;
import se.zenmedex.crazysnake.TestBrains.Spinner;
import se.zenmedex.crazysnake.gui.SnakeCountRule;

public class GameRecorderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes down the events it is given, one line each.
     */
    static final class Trace implements GameListener {
        final List lines = new ArrayList();

        public void endOfTurn(HeatState state) {
            lines.add("turn " + state.getTurn() + " " + state.getNoSnakes());
        }

        public void snakeDied(Snake snake) {
            lines.add("died " + snake.getId());
        }

        public void snakeScored(Snake snake) {
            lines.add("scored " + snake.getId());
        }

        public void snakeJoinedGame(Snake snake) {
            lines.add("joined " + snake.getId() + " " + snake.getHeadPosition().getX() + "," + snake.getHeadPosition().getY());
        }

        /**
         * Heat start and end add no line, so the comparison covers only turns, deaths, scores and
         * joins.
         */
        public void heatStarted() {
        }

        public void heatEnded(HeatResult result) {
        }
    }

    /**
     * Each recorded event calls back into a fresh trace, rebuilding the lines in recorded order.
     */
    private static List replay(Iterator events) {
        Trace trace = new Trace();
        while (events.hasNext()) {
            ((GameEventListener) events.next()).onEvent(trace);
        }
        return trace.lines;
    }

    @Test
    public void aRecordedHeatIsReadBackAsTheSameEvents() {
        File directory = new File(folder.getRoot(), "records");
        GameRecorder recorder = new GameRecorder(directory.getPath());
        // Clearing first leaves the new heat's file as the only one in the folder, which the
        // length check expects.
        recorder.clear();
        Trace live = new Trace();
        Map brains = TestBrains.brains(new Spinner(), new Circler());
        HeatSimulation heat = new HeatSimulation(new GameConfig(50, new SnakeCountRule(100, 2), 0));
        // The recorder and the live trace listen to the same heat, so both are handed every event.
        HashSet listeners = new HashSet();
        listeners.add(recorder);
        listeners.add(live);
        heat.addListeners(listeners);
        heat.runHeat(brains);

        File[] files = directory.listFiles();
        assertEquals(1, files.length);
        recorder.setReplayFile(files[0]);
        List replayed = replay(recorder.iterator());

        // Equal lists mean every event came back in the same order with the same values.
        assertEquals(live.lines, replayed);
        assertTrue(replayed.contains("died " + Spinner.class.getName()));
        // The last line is turn 5 with one snake left in the state, after Spinner's death.
        assertEquals("turn 5 1", replayed.get(replayed.size() - 1));
    }

    @Test
    public void aRecorderThatCannotMakeItsFolderLetsTheHeatEnd() throws Exception {
        // A regular file named plain stands where the records folder's parent should be, so that
        // folder cannot be made.
        GameRecorder recorder = new GameRecorder(new File(folder.newFile("plain"), "records").getPath());
        recorder.clear();
        HeatSimulation heat = new HeatSimulation(new GameConfig(50, new SnakeCountRule(100, 2), 0));
        heat.addListeners(Collections.singleton(recorder));

        HeatResult result = heat.runHeat(TestBrains.brains(new Spinner(), new Circler()));

        // The heat still runs to its end and names Circler the winner.
        assertEquals(new BrainMeta(Circler.class.getName()), result.getWinner());
    }
}
