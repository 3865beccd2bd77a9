package se.zenmedex.crazysnake;

public class SnakeRankingComparator {

	public int compareSnakes(final LiveSnake a, final LiveSnake b) {
		if (isDead(a) && b.isDead()) {
            return -1;
        }
        if (isDead(b) && a.isDead()) {
            return 1;
        }
        if (b.getScore() == a.getScore()) {
        	return a.getId().toString().compareTo(b.getId().toString()); // equal scores: by id
        }
        return (new Integer(b.getScore()).compareTo(a.getScore()) > 0 ? 1 : -1);
	}

	private static boolean isDead(final LiveSnake loser) {
		return !loser.isDead();
	}

}
