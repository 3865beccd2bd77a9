package se.zenmedex.crazysnake;

import com.google.common.collect.ImmutableSet;

import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Finds random free positions on the board that are far from given kinds of content.
 */
public final class PositionFinder {

	private static final Set wallAndSnakeTypes = ImmutableSet.of(
			SquareContentType.SNAKE_HEAD, SquareContentType.SNAKE_TAIL,
			SquareContentType.WALL);
	private static final Set fruitTypes = ImmutableSet.of(
			SquareContentType.APPLE, 
			SquareContentType.CHERRY,
			SquareContentType.STRAWBERRY,
			SquareContentType.SNAKE_HEAD);

	private static Random random = new Random();

    /**
     * Find a good spawn position for a snake.
     *
     * Make sure the position is most of all free, but also as far from any walls and snakes
     * as we can together with some randomness.
     *
     * @param squares the board
     * @return the chosen position
     */
	public static Position findSpawnPosition(Square[][] squares) {
		return findPosition(squares, wallAndSnakeTypes, 50);
	}

	public static Position findFruitPosition(Square[][] squares) {
		return findPosition(squares, fruitTypes, 3);
	}
	
	private static Position findPosition(Square[][] squares, Set types, int iterations) {
		int distance = 0;
		Position bestPosition = null;
		int maxDistance = 0;
		// After the given iterations, keep trying while the last try was too close
		for (int ii = 0; ii < iterations || distance < 2; ii++) {
			final int x = random.nextInt(squares.length);
			final int y = random.nextInt(squares[0].length);
			distance = findNearestMatcherDistance(types, squares, x, y);
			
			if (distance > maxDistance) {
				maxDistance = distance;
				bestPosition = new Position(x, y);
			}
		}
		return bestPosition;
	}
	
	/**
     * Given a position, find the distance to the nearest content of the supplied types.
     *
     * @param types SquareContentTypes to look for
     * @param squares the field
     * @param x the x coordinate
     * @param y the y coordinate
     * @return manhattan distance to nearest match, or 0 if the position is occupied
     */
	private static int findNearestMatcherDistance(
			final Set types, final Square[][] squares, final int x, final int y) {
		
		// Occupied case
		if (!squares[x][y].isUnoccupied()) {
			return 0;
		}
		
		int minDistance = squares.length + squares[0].length;
		for (int x2 = 0; x2 < squares.length; x2++) {
			for (int y2 = 0; y2 < squares[0].length; y2++) {
				SquareImpl square = (SquareImpl) squares[x2][y2];
				List contents = square.getContents();
				for (Iterator iterator = contents.iterator(); iterator.hasNext();) {
					SquareContent content = (SquareContent) iterator.next();
					if (types.contains(content.getContentType())) {
						int distance = manhattanDistance(x, y, x2, y2);
						if (distance < minDistance) {
							minDistance = distance;
						}
					}
				}
			}
		}
		return minDistance;
	}

	/**
     * Calculate the Manhattan Distance between two positions.
     *
     * @param x1 coordinate 1
     * @param y1 coordinate 1
     * @param x2 coordinate 2
     * @param y2 coordinate 2
     * @return manhattan distance
     */
    private static int manhattanDistance(int x1, int y1, int x2, int y2) {
		return Math.abs(x2 - x1) + Math.abs(y2 - y1);
	}
}
