/*
 * Builds two-snake heat results by hand to check how a heat's winner is chosen, and when a
 * HeatResultCollector, fed results directly through its list, counts a match as decided and whom
 * it names winner and loser.
 */
package se.zenmedex.crazysnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import se.zenmedex.crazysnake.TestBrains.Circler;
import se.zenmedex.crazysnake.TestBrains.Circler2;

public class HeatResultCollectorTest {

    private static final BrainMeta A = new BrainMeta(Circler.class.getName());
    private static final BrainMeta B = new BrainMeta(Circler2.class.getName());

    private static LiveSnake snake(Brain brain, int score, boolean dead) {
        LiveSnake snake = new LiveSnake(brain, new Position(5, 5), Direction.EAST, 5);
        // The score is built by one addPoint call per point, before the snake is optionally
        // killed.
        for (int i = 0; i < score; i++) snake.addPoint();
        if (dead) snake.kill();
        return snake;
    }

    private static HeatResult heat(int scoreA, boolean deadA, int scoreB, boolean deadB) {
        Map snakes = new HashMap();
        snakes.put(A, snake(new Circler(), scoreA, deadA));
        snakes.put(B, snake(new Circler2(), scoreB, deadB));
        return new HeatResult(snakes, new SnakeRankingComparator());
    }

    @Test
    public void heatWinnerIsTheLiveSnakeThenTheHigherScore() {
        // A live snake beats a dead one whatever the scores, so 0 alive beats 3 dead; between live
        // snakes 2 beats 1, and equal live scores or two dead snakes give no winner.
        assertEquals(A, heat(0, false, 3, true).getWinner());
        assertEquals(B, heat(1, false, 2, false).getWinner());
        assertNull(heat(2, false, 2, false).getWinner());
        assertNull(heat(0, true, 0, true).getWinner());
    }

    @Test
    public void aMatchGoesOnUntilOneBrainLeadsWithEnoughHeats() {
        HeatResultCollector collector = new HeatResultCollector(3);
        assertFalse(collector.isDecided());
        // The heats go A wins, B wins, a draw, then B wins with A dead, so one win each plus a
        // draw is undecided and B's second win decides it.
        collector.results.add(heat(1, false, 0, false));
        assertFalse(collector.isDecided());
        collector.results.add(heat(0, false, 1, false));
        assertFalse(collector.isDecided());
        collector.results.add(heat(0, false, 0, false));
        assertFalse(collector.isDecided());
        collector.results.add(heat(0, true, 0, false));
        assertTrue(collector.isDecided());
        // computeResult is called twice, and each call gives B as winner and A among the losers.
        assertEquals(B, collector.computeResult().getWinner());
        assertEquals(A, collector.computeResult().getLosers().iterator().next());
    }

    @Test
    public void twoHeatWinsOfThreeDecideAtOnce() {
        HeatResultCollector collector = new HeatResultCollector(3);
        // Two A wins, first with B dead, then 2 to 1, decide the match without a third heat.
        collector.results.add(heat(0, false, 0, true));
        collector.results.add(heat(2, false, 1, false));
        assertTrue(collector.isDecided());
        assertEquals(A, collector.computeResult().getWinner());
    }
}
