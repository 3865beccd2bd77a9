/*
 * Tests heat and match play from start to end. Each test builds brains from TestBrains, runs a
 * heat through HeatSimulation or a match through MatchRunner, and then checks what a HeatLog
 * listener captured. HeatLog keeps every end-of-turn state in order, so state(turn) reads the
 * board as it stood after that turn, and death and score turns are numbered against that list. The
 * last two tests skip the heat and drive SnakeMover directly, with hand-made snakes and one-square
 * states, to check how a move is chosen and how a throwing or slow brain is handled.
 */
package se.zenmedex.crazysnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import se.zenmedex.crazysnake.TestBrains.Circler;
import se.zenmedex.crazysnake.TestBrains.Circler2;
import se.zenmedex.crazysnake.TestBrains.Crasher;
import se.zenmedex.crazysnake.TestBrains.Crasher2;
import se.zenmedex.crazysnake.TestBrains.Seeker;
import se.zenmedex.crazysnake.TestBrains.Seeker2;
import se.zenmedex.crazysnake.TestBrains.Sleeper;
import se.zenmedex.crazysnake.TestBrains.Spinner;
import se.zenmedex.crazysnake.TestBrains.Thrower;
import se.zenmedex.crazysnake.gui.SnakeCountRule;
import se.zenmedex.crazysnake.scheduling.Ranking;

public class HeatSimulationTest {

    /**
     * Records a heat's events; a death or score belongs to the turn after the last state seen.
     */
    static final class HeatLog implements GameListener {
        /**
         * Holds one state per finished turn, in order: the state after turn n sits at index n - 1.
         */
        final List states = new ArrayList();
        final List died = new ArrayList();
        final List scored = new ArrayList();
        final List scoreTurns = new ArrayList();
        final List deathTurns = new ArrayList();
        int heats;

        public void endOfTurn(HeatState state) {
            states.add(state);
        }

        public void snakeDied(Snake snake) {
            died.add(snake);
            // A death comes before its turn's endOfTurn, so with k states logged it belongs to
            // turn k + 1.
            deathTurns.add(states.size() + 1);
        }

        public void snakeScored(Snake snake) {
            scored.add(snake);
            scoreTurns.add(states.size() + 1);
        }

        public void snakeJoinedGame(Snake snake) {
        }

        public void heatStarted() {
        }

        public void heatEnded(HeatResult result) {
            heats++;
        }

        /**
         * Turns are 1-based, so turn 1 reads index 0; a turn past the last logged state throws.
         */
        HeatState state(int turn) {
            return (HeatState) states.get(turn - 1);
        }

        HeatState last() {
            return (HeatState) states.get(states.size() - 1);
        }
    }

    private static HeatResult runHeat(HeatLog log, int turns, Map brains) {
        // The turns argument bounds the heat's length: with 21, the growth test sees exactly 21
        // states.
        HeatSimulation heat = new HeatSimulation(new GameConfig(50, new SnakeCountRule(turns, 2), 0));
        // The listener must be added before runHeat, or the first turns would go unlogged.
        heat.addListeners(Collections.singleton(log));
        return heat.runHeat(brains);
    }

    private static SquareImpl squareAt(HeatState state, Position position) {
        return (SquareImpl) state.getSquare(position.getX(), position.getY());
    }

    /**
     * Snakes are looked up by a BrainId built from the brain's class name, the same id the test
     * brains are registered under.
     */
    private static Snake head(HeatState state, Class brain) {
        return TestBrains.head(state, new BrainId(brain.getName()));
    }

    /**
     * A head square with 2 solid contents means the head shares its square with a wall or a body,
     * which is how a crash shows on the board.
     */
    private static int solidContents(SquareImpl square) {
        int solid = 0;
        for (SquareContent content : square.getContents()) {
            if (content.getContentType().isSolid()) solid++;
        }
        return solid;
    }

    private static int fruits(HeatState state) {
        int fruits = 0;
        for (int x = 0; x < state.getNoColumns(); x++) {
            for (int y = 0; y < state.getNoRows(); y++) {
                if (((SquareImpl) state.getSquare(x, y)).containsFruit()) fruits++;
            }
        }
        return fruits;
    }

    @Test
    public void twoBrainsPlayAMatchUntilOneHasWonEnoughHeats() {
        Map brains = TestBrains.brains(new Spinner(), new Circler());
        HeatLog log = new HeatLog();
        // With 3 in the MatchConfig, the match ends after 2 heats once Circler has won both, as
        // log.heats shows.
        MatchRunner runner = new MatchRunner(new MatchConfig(new GameConfig(50, new SnakeCountRule(100, 2), 0), 3));
        runner.addGameListeners(Collections.singleton(log));

        Ranking ranking = runner.runMatch(brains, new BrainMeta(Spinner.class.getName()));

        assertEquals(new BrainMeta(Circler.class.getName()), ranking.getWinner());
        assertEquals(2, log.heats);
        // After the match Spinner's brain counts 1 consecutive loss, even though it lost both
        // heats.
        assertEquals(1, ((ExtendedBrain) brains.get(new BrainMeta(Spinner.class.getName()))).getConsecutiveLosses());
    }

    @Test
    public void aHeadOnItsOwnBodyDiesAndTheHeatEndsOneTurnLater() {
        HeatLog log = new HeatLog();
        // Spinner turns right every turn, so its head reaches its own body on turn 4, and the only
        // death is Spinner's.
        HeatResult result = runHeat(log, 100, TestBrains.brains(new Spinner(), new Circler()));

        assertEquals(1, log.died.size());
        Snake dead = (Snake) log.died.get(0);
        assertEquals(new BrainId(Spinner.class.getName()), dead.getId());
        // In the state after turn 4, the dead head still shares its square with the body it hit.
        assertEquals(2, solidContents(squareAt(log.state(4), dead.getHeadPosition())));
        // Turn 4 has a death, so one more turn runs and the heat ends with 5 states.
        assertEquals(5, log.states.size());
        assertEquals(new BrainMeta(Circler.class.getName()), result.getWinner());
    }

    @Test
    public void aHeadOnAWallDies() {
        HeatLog log = new HeatLog();
        runHeat(log, 100, TestBrains.brains(new Crasher(), new Crasher2()));

        // straight on, a head meets a wall within 48 turns, or the other snake before that
        assertTrue(log.states.size() < 50);
        // The first death falls in the second-to-last logged turn, because the heat runs one turn
        // past a death.
        assertEquals(log.states.size() - 1, log.deathTurns.get(0));
        for (int i = 0; i < log.died.size(); i++) {
            Snake dead = (Snake) log.died.get(i);
            // Each death turn's state shows its dead head on a square with two solid contents.
            assertEquals(2, solidContents(squareAt(log.state((Integer) log.deathTurns.get(i)), dead.getHeadPosition())));
        }
    }

    @Test
    public void snakesGrowEveryTenthTurnAndFruitStaysUntilEaten() {
        HeatLog log = new HeatLog();
        runHeat(log, 21, TestBrains.brains(new Circler(), new Circler2()));

        assertEquals(21, log.states.size());
        assertTrue(log.died.isEmpty());
        // Circler grows from 5 to 6 between turns 9 and 10.
        assertEquals(5, head(log.state(9), Circler.class).getLength());
        assertEquals(6, head(log.state(10), Circler.class).getLength());
        // Circler2 grows from 6 to 7 between turns 19 and 20.
        assertEquals(6, head(log.state(19), Circler2.class).getLength());
        assertEquals(7, head(log.state(20), Circler2.class).getLength());
        // fruit comes every 10th turn and goes only when eaten
        for (int turn = 1; turn <= 21; turn++) {
            int eaten = 0;
            for (Object scoreTurn : log.scoreTurns) {
                // A score in an earlier turn has already removed its fruit from this turn's state.
                if ((Integer) scoreTurn < turn) eaten++;
            }
            // Fruit appearing by the turn is (turn - 1) / 10, minus fruit already eaten. For
            // example, turn 11 gives 10 / 10 = 1 fruit, or 0 if a score came in turns 1 to 10.
            assertEquals("turn " + turn, (turn - 1) / 10 - eaten, fruits(log.state(turn)));
        }
    }

    @Test
    public void twoLiveSnakesOfEqualScoreHaveNoWinnerAtTheTurnLimit() {
        HeatLog log = new HeatLog();
        // With a 9-turn limit no fruit appears ((9 - 1) / 10 = 0), so both snakes end alive at
        // score 0 and no winner is named.
        HeatResult result = runHeat(log, 9, TestBrains.brains(new Circler(), new Circler2()));

        assertEquals(9, log.states.size());
        assertNull(result.getWinner());
    }

    @Test
    public void aHeadOnFruitScoresAndTheFruitIsGone() {
        HeatLog log = new HeatLog();
        // Seekers may miss the fruit, so up to 5 heats run until one scores; log holds the last
        // heat.
        for (int heat = 0; heat < 5 && log.scored.isEmpty(); heat++) {
            log = new HeatLog();
            runHeat(log, 200, TestBrains.brains(new Seeker(), new Seeker2()));
        }
        Snake scorer = (Snake) log.scored.get(0);
        int turn = (Integer) log.scoreTurns.get(0);
        assertEquals(1, scorer.getScore());
        // In the scoring turn's own state the fruit is still under the head; it is gone from the
        // next state.
        assertTrue(squareAt(log.state(turn), scorer.getHeadPosition()).containsFruit());
        assertFalse(squareAt(log.state(turn + 1), scorer.getHeadPosition()).containsFruit());
    }

    @Test
    public void aTurnLandsOnTheRightSquareAndALateOrThrowingBrainMovesForward() {
        Map snakes = new HashMap();
        // Each snake starts with length 5, facing the given direction.
        LiveSnake turner = new LiveSnake(new Circler(), new Position(10, 10), Direction.NORTH, 5);
        LiveSnake thrower = new LiveSnake(new Thrower(), new Position(20, 20), Direction.SOUTH, 5);
        LiveSnake sleeper = new LiveSnake(new Sleeper(), new Position(30, 30), Direction.WEST, 5);
        Map states = new HashMap();
        for (LiveSnake snake : new LiveSnake[] {turner, thrower, sleeper}) {
            snakes.put(new BrainMeta(snake.getId().toString()), snake);
            // Each snake gets a 1x1 state; Circler answers RIGHT on it, as it does when the turn
            // is a multiple of 5.
            states.put(snake, new HeatState(new Square[1][1], new HashMap(), 5, 5));
        }

        // Sleeper needs 500 ms for a move, so no answer comes in time here, and Thrower throws;
        // both must still move.
        new SnakeMover(snakes, 50).moveSnakes(states);

        // A right turn from NORTH faces EAST, and the head steps one square to x 11.
        assertEquals(Direction.EAST, turner.getDirection());
        assertEquals(11, turner.getHeadPosition().getX());
        assertEquals(10, turner.getHeadPosition().getY());
        // Thrower keeps its direction and moves forward; SOUTH adds 1 to y.
        assertEquals(Direction.SOUTH, thrower.getDirection());
        assertEquals(21, thrower.getHeadPosition().getY());
        assertEquals(Direction.WEST, sleeper.getDirection());
        // Sleeper's late move counts as forward, WEST taking x from 30 to 29.
        assertEquals(29, sleeper.getHeadPosition().getX());
        assertEquals(2, sleeper.getLength());
        // LEFT turns counter-clockwise: NORTH becomes WEST.
        assertEquals(Direction.WEST, Direction.NORTH.turn(Movement.LEFT));
    }

    @Test
    public void aBrainStillThinkingIsNotAskedAgainAndItsThreadEndsWithTheHeat() throws Exception {
        Sleeper sleeper = new Sleeper();
        LiveSnake snake = new LiveSnake(sleeper, new Position(30, 30), Direction.WEST, 5);
        SnakeMover mover = new SnakeMover(Collections.singletonMap(new BrainMeta(Sleeper.class.getName()), snake), 50);
        Map states = Collections.singletonMap(snake, new HeatState(new Square[1][1], new HashMap(), 5, 5));
        for (int turn = 0; turn < 3; turn++) {
            // Three moves run while Sleeper's first call is still sleeping.
            mover.moveSnakes(states);
        }
        // 600 ms gives the 500 ms call time to finish before the call count is read.
        Thread.sleep(600);
        // Only one call was made: a brain still thinking is not called again by the later moves.
        assertEquals(1, sleeper.calls.get());
        assertEquals(4, snake.getLength());

        Sleeper player = new Sleeper();
        // A 3-turn heat with a sleeping brain must not leave its thread running.
        runHeat(new HeatLog(), 3, TestBrains.brains(player, new Circler()));
        // Waits up to 2 s for the thread that ran the last getNextMove call to end.
        player.thread.join(2000);
        assertFalse(player.thread.isAlive());
    }
}
