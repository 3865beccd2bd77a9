/*
 * Ranks the snakes of a heat and derives the winner. The constructor copies the brain-to-snake map
 * and sorts its entries in a TreeSet. The TreeSet's comparator is built from this result, which
 * carries the given SnakeRankingComparator. toList gives the snakes in rank order, and getWinner
 * compares the top two entries.
 */
package se.zenmedex.crazysnake;

import com.google.common.collect.Iterables;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * Represents a heat's results, ranking the snakes of the heat.
 */
public final class HeatResult {

    SnakeRankingComparator comparator;
    private SortedSet ranking;

    public HeatResult(Map brains, SnakeRankingComparator comparator) {
        this.comparator = comparator;
        Map snakes = new HashMap();
        snakes.putAll(brains);

        // The TreeSet keeps only one of any entries that its comparator reports as equal.
        this.ranking = new TreeSet(new ScoreEntryComparator(this));
        this.ranking.addAll(snakes.entrySet());
    }

    public final String toString() {
        return ReflectionToStringBuilder.reflectionToString(this);
    }

    public final List toList() {
        List result = new LinkedList();
        Iterables.addAll(result, Iterables.transform(ranking, new EntryValueFunction(this)));
        return result;
    }

    /**
     *
     * @return the brain that won. If the two best snakes both died, or both live with the same score, the winner is 'null'
     */
    public final BrainMeta getWinner() {
        Iterator i = ranking.iterator();
        // Needs at least two ranked entries; with only one, the second next() throws
        // NoSuchElementException.
        LiveSnake winner = (LiveSnake) ((Map.Entry) ranking.first()).getValue();
        i.next();
        LiveSnake loser = (LiveSnake) ((Map.Entry) i.next()).getValue();
        if (winner.isDead() && loser.isDead()) {
             return null;
         }
        else if (isAlive(winner) && isAlive(loser) && (winner.getScore() == loser.getScore())) {
            return null;
        }
        else {
            return (BrainMeta) ((Map.Entry) ranking.first()).getKey();
        }
    }

    private static boolean isAlive(LiveSnake snake) {
        return (!snake.isDead());
    }

    /**
     * Collects the brain keys of all ranked entries into an unordered HashSet.
     */
    public final Set<BrainMeta> getSnakeKeys() {
        Set snakeKeys = new HashSet();
        final Iterator iterator = ranking.iterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            snakeKeys.add(entry.getKey());
        }
        return snakeKeys;
    }
}
