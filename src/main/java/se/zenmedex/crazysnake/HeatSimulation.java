/*
 * Runs one heat of the snake game turn by turn on a square board walled at the edges. runHeat
 * builds the board and spawns one LiveSnake per brain. Each turn it then grows snakes every tenth
 * turn, hands each snake a HeatState view, lets SnakeMover move them, reprojects the board, drops
 * fruit every tenth turn, resolves collisions and notifies listeners. The loop stops when the
 * TurnLimitRule says so or once a dead snake has been moved aside. All snakes are then ranked into
 * a HeatResult. Another thread can pause the loop through setPaused.
 */
package se.zenmedex.crazysnake;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Controls the simulation of a heat.
 */
public class HeatSimulation {
    private static Log log = LogFactory.getLog(HeatSimulation.class);

    private long turn;
    /**
     * Base board holding walls, empty squares and fruit. Snakes are overlaid on a copy of it each
     * turn by projectGrid.
     */
    private SquareImpl[][] grid;
    /**
     * Keyed by BrainMeta. A snake found dead at the start of a turn moves from here into
     * deadSnakes.
     */
    private Map liveSnakes = new HashMap();
    private Map deadSnakes = new HashMap();

    private final Set<GameListener> listeners = new HashSet<GameListener>();
    private final int size;
    private final TurnLimitRule endCondition;
    /**
     * Target wall-clock length of a turn in milliseconds, taken from the config delay.
     */
    private int turnMillis;
    private Random random = new Random();
    private final HeatStateFactory stateBuilder;

    /**
     * Written by setPaused, possibly from another thread, and also used as the monitor for wait
     * and notifyAll.
     */
    private final AtomicBoolean paused = new AtomicBoolean(false);

    public HeatSimulation(GameConfig config) {
        size = config.getBoardSize();
        endCondition = config.getRules();
        turnMillis = config.getDelay();
        stateBuilder = new HeatStateFactory();
    }

    public final void addListeners(Set listeners) {
        this.listeners.addAll(listeners);
    }

    /**
     * turn, liveSnakes and deadSnakes are fields that are never reset, so each heat needs a fresh
     * instance.
     */
    public final HeatResult runHeat(Map<BrainMeta, ExtendedBrain> brains) {
        final SquareImpl[][] grid = new SquareImpl[size][size];

        // One wall object and one empty object fill many cells. Cells change only by assigning the
        // result of withContent or withoutFruit back into the array.
        final SquareImpl wallSquare = new SquareImpl(new WallContent());
        final SquareImpl emptySquare = new SquareImpl();
        // Rows 0 and size-1 become walls entirely, then the loop walls columns 0 and size-1 of the
        // inner rows. For example, size 4 leaves only a 2x2 empty interior.
        Arrays.fill(grid[0], wallSquare);
        Arrays.fill(grid[size - 1], wallSquare);
        for (int x = 1; x < size - 1; x++) {
            grid[x][size - 1] = grid[x][0] = wallSquare;
            for (int y = 1; y < size - 1; y++) {
                grid[x][y] = emptySquare;
            }
        }
        this.grid = grid;

        final HeatMeta heatMeta = new HeatMeta(50L, 10, new Dimension(size, size));
        // Runs before any snake spawns, so duplicate brain ids stop the heat here with
        // IllegalStateException.
        initBrains(brains.values(), heatMeta);

        for (final Map.Entry<BrainMeta, ExtendedBrain> entry : brains.entrySet()) {
            // Reprojected for every spawn, so snakes placed earlier in this loop occupy their
            // squares when the next spawn position is chosen.
            final SquareImpl[][] currentGrid = projectGrid(this.grid);
            ExtendedBrain extendedBrain = entry.getValue();
            Brain brain = extendedBrain.brain;
            final Position startPosition = PositionFinder.findSpawnPosition(currentGrid);
            // The heading is picked at random from the first four Direction constants. Each snake
            // starts as one square with a maximum length of 5.
            final Direction startDirection = Direction.values()[random.nextInt(4)];
            final LiveSnake snake = new LiveSnake(brain, startPosition, startDirection, 5);
            liveSnakes.put(entry.getKey(), snake);
        }

        notifySnakeJoins(listeners, liveSnakes.values());
        // SnakeMover receives the same map object that this loop later removes dead snakes from.
        final SnakeMover snakeMover = new SnakeMover(this.liveSnakes, 50);

        long startSystemTime = System.currentTimeMillis();
        SquareImpl[][] currentGrid = projectGrid(this.grid);

        for (final GameListener listener : listeners) {
            listener.heatStarted();
        }
        while (true) {
            // Blocks here at the top of every turn while paused.
            awaitResume();
            
            final long turnStartTime = System.nanoTime();
            // increments the current turn and checks if any snakes should grow this turn
            turn++;
            // Counts down to the next growth turn. Turn 7 gives 3, turn 11 gives 9, and turn 10
            // gives 10, which is mapped to 0 so that snakes grow now.
            long remainingTurnsUntilGrowth = 10L - (turn % 10L);
            if (remainingTurnsUntilGrowth == 10L) {
                remainingTurnsUntilGrowth = 0;
            }

            // Snakes killed in the previous turn are moved aside before anyone moves. Only snakes
            // still alive grow.
            final Iterator iterator = liveSnakes.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                final LiveSnake snake = (LiveSnake) entry.getValue();
                if (snake.isDead()) {
                    final BrainMeta brainId = (BrainMeta) entry.getKey();
                    deadSnakes.put(brainId, snake);
                    iterator.remove();
                } else {
                    if (remainingTurnsUntilGrowth == 0) {
                        snake.grow();
                    }
                }
            }
            // currentGrid is still last turn's projection, so it can show a snake that was just
            // moved to deadSnakes. Every snake gets a HeatState built from the same grid and
            // snapshots, keyed by its own snapshot.
            final Map liveSnakeCopies = snakesById(liveSnakes.values());
            final Map snakeViews = new HashMap();
            for (final Object o : liveSnakeCopies.values()) {
                Snake snake = (Snake) o;
                snakeViews.put(snake, stateBuilder.createHeatState(currentGrid, liveSnakeCopies, turn, remainingTurnsUntilGrowth));
            }

            snakeMover.moveSnakes(snakeViews);
            // Rebuilt from the base grid and the moved bodies, so overlapping snakes now share
            // squares for collision checks.
            currentGrid = projectGrid(this.grid);

            // Listeners and the end rule see this state rather than the per-snake views. It pairs
            // the new grid with snapshots taken before the move.
            final HeatState state = stateBuilder.createHeatState(currentGrid, liveSnakeCopies, turn, remainingTurnsUntilGrowth);
            // On every tenth turn one fruit is placed. It goes into the base grid so it persists,
            // and into the projection so this turn's collisions see it. random.nextInt(3) picks
            // cherry for 0, apple for 1 and strawberry for 2.
            if (turn % 10L == 0) {
                final Position fruitPosition = PositionFinder.findFruitPosition(currentGrid);
                final int x = fruitPosition.getX();
                final int y = fruitPosition.getY();
                final SquareContentType contentType;
                switch (random.nextInt(3)) {
                    case 1:
                        contentType = SquareContentType.APPLE;
                        break;
                    case 2:
                        contentType = SquareContentType.STRAWBERRY;
                        break;
                    default:
                        contentType = SquareContentType.CHERRY;
                }
                final SquareContent fruit = new FruitContent(contentType);
                final SquareImpl newSquareImpl = this.grid[x][y].withContent(fruit);
                this.grid[x][y] = newSquareImpl;
                currentGrid[x][y] = newSquareImpl;
            }

            // End of a turn - resolve collisions
            resolveCollisions(currentGrid);

            // Sent after collisions, so this turn's snakeDied and snakeScored calls reach
            // listeners before endOfTurn.
            notifyEndOfTurn(state);

            // Logged every 50 turns. systemTime / turn is long division, so 1030 ms over 50 turns
            // gives 20.0 rather than 20.6. The overhead line subtracts a fixed 50.
            if (turn % 50 == 0) {
                final long currentSystemTime = System.currentTimeMillis();
                final long systemTime = currentSystemTime - startSystemTime;
                final double timePerTurn = systemTime / turn;
                log.debug("Overhead per turn: " + (timePerTurn - 50.0) + " ms");
                log.debug("Total time per turn: " + timePerTurn + " ms");
            }
            // A kill is only moved into deadSnakes at the start of the next turn, so the remaining
            // snakes play one more turn before the loop stops. The sleep pads the turn to
            // turnMillis: with 100 ms and 30 ms spent it sleeps 70, and an overrun sleeps 0.
            if (!endCondition.shouldStop(state) && deadSnakes.isEmpty()) {
                final long turnStopTime = System.nanoTime();
                final long sleepMillis = turnMillis - TimeUnit.NANOSECONDS.toMillis(turnStopTime - turnStartTime);
                try {
                    Thread.sleep(sleepMillis > 0 ? sleepMillis : 0);
                } catch (InterruptedException e) {
                    // An interrupt is logged and the loop simply continues.
                    log.error(e);
                }
            } else {
                break;
            }
        }
        log.debug("# turns: " + turn);
        // Dead snakes are merged back so that the HeatResult ranks every participant.
        snakeMover.shutdown();
        liveSnakes.putAll(deadSnakes);
        final HeatResult result = new HeatResult(liveSnakes, new SnakeRankingComparator());
        for (final GameListener listener : listeners) {
            listener.heatEnded(result);
        }
        return result;
    }

    /**
     * Re-checks the flag after every wakeup, and interrupts are swallowed, so only
     * setPaused(false) releases the loop.
     */
    private void awaitResume() {
        synchronized (paused) {
            while (paused.get()) {
                try {
                    paused.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * notifyAll wakes a heat thread waiting in awaitResume. Calling this before runHeat sets the
     * initial state, because the flag is checked at the start of each turn.
     */
    public final void setPaused(boolean paused) {
        synchronized (this.paused) {
            this.paused.set(paused);
            this.paused.notifyAll();
        }
    }

    private void notifyEndOfTurn(HeatState state) {
        for (final GameListener listener : listeners) {
            listener.endOfTurn(state);
        }
    }

    /**
     * Every listener hears about every snake, each time through a fresh snapshot.
     */
    private static void notifySnakeJoins(Set listeners, Collection snakes) {
        for (final Object snake1 : snakes) {
            LiveSnake snake = (LiveSnake) snake1;
            for (final Object listener1 : listeners) {
                GameListener listener = (GameListener) listener1;
                listener.snakeJoinedGame(SnakeSnapshot.snapshotOf(snake));
            }
        }
    }

    /**
     * Scans every square of the projected board. A square holding two or more solid contents kills
     * each snake whose head lies there, such as two heads meeting. A square with exactly one solid
     * content and fruit gives a point to any head there and clears the fruit, even when that solid
     * content is a tail. x and y count indices because the loops are for-each.
     */
    private void resolveCollisions(SquareImpl[][] currentGrid) {
        int x = 0;
        for (final SquareImpl[] squares : currentGrid) {
            int y = 0;
            for (final SquareImpl currentSquare : squares) {
                boolean hasMultipleSolidContents = false;
                if (currentSquare.hasSolidContent()) {
                    boolean alreadySolid = false;
                    for (final SquareContent content : currentSquare.getContents()) {
                        if (content.getContentType().isSolid()) {
                            if (alreadySolid) {
                                hasMultipleSolidContents = true;
                                break;
                            } else {
                                alreadySolid = true;
                            }
                        }
                    }
                }

                // Board contents hold snapshots, so snakes are matched to their LiveSnake by id.
                if (hasMultipleSolidContents) {
                    for (final SquareContent content : currentSquare.getContents()) {
                        if (content.getContentType() == SquareContentType.SNAKE_HEAD) {
                            final Snake collidedSnake = content.getSnake();
                            if (collidedSnake != null) {
                                for (final Object liveSnake : liveSnakes.values()) {
                                    final LiveSnake deadSnake = (LiveSnake) liveSnake;
                                    if (deadSnake.getId().equals(collidedSnake.getId())) {
                                        deadSnake.kill();
                                        for (GameListener listener : listeners) {
                                            listener.snakeDied(SnakeSnapshot.snapshotOf(deadSnake));
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (currentSquare.hasSolidContent()) {
                    if (currentSquare.containsFruit()) {
                        for (final SquareContent content : currentSquare.getContents()) {
                            if (content.getContentType() == SquareContentType.SNAKE_HEAD) {
                                for (final Object liveSnake : liveSnakes.values()) {
                                    final LiveSnake eatingSnake = (LiveSnake) liveSnake;
                                    if (content.getSnake().getId().equals(eatingSnake.getId())) {
                                        eatingSnake.addPoint();
                                        for (GameListener listener : listeners) {
                                            listener.snakeScored(SnakeSnapshot.snapshotOf(eatingSnake));
                                        }
                                    }
                                }
                            }
                        }
                        // Cleared in both grids: in the base board, so the fruit is gone in later
                        // turns, and in this turn's projection.
                        grid[x][y] = grid[x][y].withoutFruit();
                        currentGrid[x][y] = currentGrid[x][y].withoutFruit();
                    }
                }
                y++;
            }
            x++;
        }
    }

    /**
     * Copies each row of the base grid, then overlays every live snake's body. The first position
     * becomes SNAKE_HEAD and the rest SNAKE_TAIL, each carrying a snapshot, and overlapping bodies
     * stack contents on one square. If the overlay fails, the error is logged and the partly
     * overlaid board is returned.
     */
    private SquareImpl[][] projectGrid(final SquareImpl[][] grid) {
        final SquareImpl[][] projectedGrid = new SquareImpl[size][size];

        for (int i = 0; i < size; i++) {
            projectedGrid[i] = Arrays.copyOf(grid[i], size);
            // note that this won't do as a deep copy if ever any of the SquareContents are mutable
        }
        try {
            for (final Object liveSnake : liveSnakes.values()) {
                boolean head = true;
                final Snake snake = (Snake) liveSnake;
                // Reads the body list directly; the head comes first.
                for (final Position snakePos : ((LiveSnake) liveSnake).body) {
                    final Snake frozenSnake = SnakeSnapshot.snapshotOf(snake);
                    final SnakeSquareContent content = new SnakeSquareContent(frozenSnake, head ? SquareContentType.SNAKE_HEAD : SquareContentType.SNAKE_TAIL);
                    head = false;
                    final int posX = snakePos.getX();
                    final int posY = snakePos.getY();
                    final SquareImpl projectedSquare = projectedGrid[posX][posY];
                    projectedGrid[posX][posY] = projectedSquare.withContent(content);
                }
            }
        } catch (Exception e) {
            log.error("Error in projection", e);
        }
        return projectedGrid;
    }

    /**
     * Creates a Map from a Collection of snakes mapping from the snake's id-s to the actual snakes.
     *
     * @param liveSnakes the collection of snakes
     * @return a Map from BrainId to Snake
     */
    private static Map snakesById(Collection liveSnakes) {
        final Map map = new HashMap();
        for (final Object liveSnake1 : liveSnakes) {
            final LiveSnake liveSnake = (LiveSnake) liveSnake1;
            final Snake snakeSnapshot = SnakeSnapshot.snapshotOf(liveSnake);
            map.put(liveSnake.getId(), snakeSnapshot);
        }
        return map;
    }

    /**
     * Initiates the brains - makes sure that each brain has a unique ID.
     *
     * @param brains the brains
     * @param meta   the meta-information about the heat being initiated
     * @throws IllegalStateException if any two brains has the same BrainId
     */
    private static void initBrains(Collection<ExtendedBrain> brains, HeatMeta meta) {
        final HashSet ids = new HashSet();
        for (final ExtendedBrain extendedBrain : brains) {
            if (!ids.add(new BrainId(extendedBrain.brain))) {
                throw new IllegalStateException("More than one brain uses the class name " + extendedBrain.getClass().getName());
            }
        }
        // Runs only after every id has been collected, so each init receives the complete set.
        for (final ExtendedBrain extendedBrain : brains) {
            // Every brain receives the same set of ids.
            extendedBrain.brain.init(ids, meta);
        }
    }
}
