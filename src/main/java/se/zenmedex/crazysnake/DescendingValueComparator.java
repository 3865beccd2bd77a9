package se.zenmedex.crazysnake;

import java.util.Comparator;
import java.util.Map;

/**
 * The entry comparator which orders {@link java.util.Map.Entry} objects by descending value, and
 * equal values by key, so no two entries of a map are treated as equal.
 */
final class DescendingValueComparator implements Comparator {
    public final int compare(Object o1, Object o2) {
        Map.Entry entry = (Map.Entry) o1;
        final Map.Entry otherEntry = (Map.Entry) o2;
        Comparable othersValue = (Comparable) otherEntry.getValue();
        if (othersValue.compareTo(entry.getValue()) > 0)
            return 1;
        else if (othersValue.compareTo(entry.getValue()) == 0)
            return entry.getKey().toString().compareTo(otherEntry.getKey().toString());
        else
            return -1;
    }
}
