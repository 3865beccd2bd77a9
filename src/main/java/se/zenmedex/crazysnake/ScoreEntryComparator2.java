package se.zenmedex.crazysnake;

import java.util.Comparator;
import java.util.Map;

/**
 * The entry comparator which orders {@link java.util.Map.Entry} objects by descending value, and
 * equal values by key, so no two entries of a map are treated as equal.
 */
final class ScoreEntryComparator2 implements Comparator {
    public final int compare(Object o, Object o1) {
        Map.Entry e = (Map.Entry) o;
        final Map.Entry otherEntry = (Map.Entry) o1;
        Comparable othersValue = (Comparable) otherEntry.getValue();
        if (othersValue.compareTo(e.getValue()) > 0)
            return 1;
        else if (othersValue.compareTo(e.getValue()) == 0)
            return e.getKey().toString().compareTo(otherEntry.getKey().toString());
        else
            return -1;
    }
}
