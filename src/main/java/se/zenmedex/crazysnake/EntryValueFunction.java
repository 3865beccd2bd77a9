/*
 * Guava Function that maps a Map.Entry to its value. The HeatResult passed to the constructor is
 * ignored.
 */
package se.zenmedex.crazysnake;

import com.google.common.base.Function;

import java.util.Map;

final class EntryValueFunction implements Function {
    EntryValueFunction(HeatResult result) { }

    public final Object apply(Object object) {
        Map.Entry entry = (Map.Entry) object;
        return entry.getValue();
    }
}
