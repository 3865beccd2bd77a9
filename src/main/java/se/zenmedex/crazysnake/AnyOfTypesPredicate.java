/*
 * Matches a square content whose type equals any entry of the array given at construction, so one
 * predicate tests for several types.
 */
package se.zenmedex.crazysnake;

import java.io.Serializable;

import org.apache.commons.collections15.Predicate;

final class AnyOfTypesPredicate implements Serializable,Predicate {

    private SquareContentType[] types;

    AnyOfTypesPredicate(SquareContentType[] types) {
        this.types = types;
    }

    public final boolean evaluate(Object object) {
        SquareContent content = (SquareContent) object;
        // Types are compared by identity, and an empty array never matches.
        for (SquareContentType type : this.types) {
            if (type == content.getContentType())
                return true;
        }
        return false;
    }

}
