/*
 * Orders Map.Entry objects whose values are LiveSnakes by delegating to the comparator of the
 * given HeatResult. A value of any other type raises ClassCastException.
 */
package se.zenmedex.crazysnake;

import java.util.Comparator;
import java.util.Map;

final class ScoreEntryComparator implements Comparator {

    private HeatResult result;

    ScoreEntryComparator(HeatResult result) {
        this.result = result;
    }

    public final int compare(Object o1, Object o2) {
        Map.Entry entry1 = (Map.Entry) o1;
        Map.Entry entry2 = (Map.Entry) o2;
        LiveSnake snake1 = (LiveSnake) entry1.getValue();
        LiveSnake snake2 = (LiveSnake) entry2.getValue();
        return result.comparator.compareSnakes(snake1, snake2);
    }
}
