/*
 * Asks each snake for its next move on the snake's own single-thread executor and applies the
 * answers under a per-turn time limit. moveSnakes first submits one MoveTask per snake with that
 * snake's HeatState. It then waits on each task until its deadline and moves the snake, and a
 * snake with no answer in time moves FORWARD. The futures map carries a still-running task across
 * turns, so a slow snake gets no new task until the old one finishes; shutdown stops all the
 * executors after the heat.
 */
package se.zenmedex.crazysnake;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SnakeMover {
	private static final Log log = LogFactory.getLog(SnakeMover.class);
	
	private final Map futures = new HashMap();
	private final Map deadlines = new HashMap();
	private final Map executors = new HashMap();
	private final Map snakes;
	private final long timeoutMillis;
	
	public SnakeMover(Map snakes, int size) {
		this.snakes = snakes;
    	// Each snake gets 50 ms per turn.
    	this.timeoutMillis = 50;

		for (LiveSnake snake : (Collection<LiveSnake>) snakes.values()) {
            // One thread per snake keeps a slow or stuck snake from holding up the other snakes'
            // computations.
            executors.put(snake, Executors.newSingleThreadExecutor());
		}
	}
	
	public final void moveSnakes(Map snakeStates) {
		// Schedule tasks to calculate next step; tasks holds those of this turn
		final Map tasks = new HashMap();
        final long timeoutNanos = TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
        for (LiveSnake snake : (Collection<LiveSnake>) snakes.values()) {
			final HeatState heatState = (HeatState) snakeStates.get(snake);
			MoveTask moveTask = new MoveTask(heatState, snake);
			ExecutorService executorService = (ExecutorService) executors.get(snake);
			// A task left over from an earlier turn that has finished since then is dropped with
			// its result, so the snake can be given a new task.
			if (futures.containsKey(snake) && ((Future) futures.get(snake)).isDone()) {
				log.info(snake.getId() + " was slow but is now done.");
				futures.remove(snake);
			}
			// A task still running from an earlier turn gets no new one queued behind it
			if (futures.containsKey(snake)) {
				continue;
			}

			// Deadlines are stamped at submission; if snake A is submitted at t and snake B at t+1
			// ms, and waiting on A takes the full 50 ms, B has about 1 ms left.
			long deadline = System.nanoTime() + timeoutNanos;
			deadlines.put(snake, deadline);
			Future task = executorService.submit(moveTask);
			futures.put(snake, task);
			tasks.put(snake, task);
		}

        // Propagate moves back to snakes
        for (LiveSnake snake : (Collection<LiveSnake>) snakes.values()) {
			// Only this turn's tasks are waited on; a snake still busy from an earlier turn has no
			// entry here and moves FORWARD.
			Future future = (Future) tasks.get(snake);
			Movement movement = Movement.FORWARD;
			try {
				// A deadline that has already passed gives a negative wait, so get times out at
				// once unless the task is already done.
				long timeLeftNanos = ((Long) deadlines.get(snake)) - System.nanoTime();
				if (future != null) {
					movement = (Movement) future.get(timeLeftNanos, TimeUnit.NANOSECONDS);
					futures.remove(snake);
				} else {
					log.info(snake.getId() + " is still not done...");
				}
				log.debug(snake.getId() + " is moving " + movement);
			} catch (InterruptedException e) {
				log.info(snake.getId() + " " + e.getMessage());
			} catch (ExecutionException e) {
				log.info(snake.getId() + " " + e.getMessage());
			} catch (TimeoutException e) {
				// After a timeout the future stays in futures, so the snake is skipped on the next
				// turn while its task still runs.
				log.info("Timeout for snake: " + snake.getId() + ". Will move " + movement);
			}
			// Every snake moves each turn, whatever happened above.
			snake.move(movement);
		}
    }

	/**
	 * Stops the snakes' threads once the heat is over.
	 */
	public final void shutdown() {
		for (ExecutorService executor : (Collection<ExecutorService>) executors.values()) {
			// shutdownNow interrupts move computations that are still running instead of waiting
			// for them.
			executor.shutdownNow();
		}
	}
}
