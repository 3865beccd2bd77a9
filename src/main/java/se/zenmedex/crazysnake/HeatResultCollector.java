/*
 * Accumulates the heat results of one match and turns them into a ranking by the number of heats
 * each snake won. Callers add results directly to the results set; computeResult and isDecided
 * then read it.
 */
package se.zenmedex.crazysnake;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import se.zenmedex.crazysnake.scheduling.Ranking;

public class HeatResultCollector {
    /**
     * Insertion-ordered set of HeatResult objects, filled from outside this class.
     */
    Set results = new LinkedHashSet();
    private final int heatCount;

    public HeatResultCollector(int heatCount) {
        this.heatCount = heatCount;
    }

    public final Ranking computeResult() {
        // Runs in two passes. First, every snake that appears in any heat gets 0, so snakes that
        // won nothing still appear in the ranking. Then each heat's winner gains one, and a heat
        // with a null winner counts for nobody.
        Map snakeToScore = new HashMap();
        for (Iterator iterator = results.iterator(); iterator.hasNext();) {
            HeatResult heatResult = (HeatResult) iterator.next();
            for (BrainMeta snakeKey : heatResult.getSnakeKeys()) {
                snakeToScore.put(snakeKey, 0);
            }
        }

        for (Iterator iterator = results.iterator(); iterator.hasNext();) {
            HeatResult heatResult = (HeatResult) iterator.next();
            BrainMeta heatWinnerKey = heatResult.getWinner();
            if (heatWinnerKey != null) {
                int oldWinningHeats = (Integer) snakeToScore.get(heatWinnerKey);
                snakeToScore.put(heatWinnerKey, oldWinningHeats + 1);
            }
        }

        // Ordered by DescendingValueComparator. A TreeSet keeps only one of any entries the
        // comparator reports as equal.
        final SortedSet allSnakesWithScores = new TreeSet(new DescendingValueComparator());

        allSnakesWithScores.addAll(snakeToScore.entrySet());
        return new Ranking(allSnakesWithScores);
    }

    /**
     * Walks the ranking in its sorted order while tracking the highest score seen. An entry equal
     * to that score clears isDecided, so tied leaders or all-zero scores give false. For example,
     * scores 2,1,0 stay decided, while 2,2 does not.
     */
    public final boolean isDecided() {
        if (results.isEmpty()) return false;
        boolean isDecided = false;
        int score = 0;
        Ranking ranking = computeResult();
        for (Iterator iterator = ranking.getEntries().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((Integer) entry.getValue()).intValue() == score) isDecided = false;
            else if (((Integer) entry.getValue()).intValue() > score) {
                isDecided = true;
                score = ((Integer) entry.getValue()).intValue();
            }
        }
        // Needs a sole leader, plus either more heats played than half of heatCount rounded up, or
        // a leader score at least that large. With heatCount 3 the bound is 2: a leader with 2
        // wins ends the match, and so does a leader at 1-0 after 3 heats.
        return (isDecided && results.size() > Math.ceil(heatCount / 2.0)) || (isDecided && score >= Math.ceil(heatCount / 2.0));
    }
}
