/*
 * Orders snakes for ranking: living snakes before dead ones, then higher score first, then by id
 * string.
 */
package se.zenmedex.crazysnake;

public class SnakeRankingComparator {

	public int compareSnakes(final LiveSnake a, final LiveSnake b) {
		if (isAlive(a) && b.isDead()) {
            return -1;
        }
        if (isAlive(b) && a.isDead()) {
            return 1;
        }
        if (b.getScore() == a.getScore()) {
        	// With equal scores, ids "a" and "b" compare negative, so "a" ranks first.
        	return a.getId().toString().compareTo(b.getId().toString()); // equal scores: by id
        }
        return (b.getScore() > a.getScore() ? 1 : -1);
	}

	private static boolean isAlive(final LiveSnake snake) {
		return !snake.isDead();
	}

}
