/*
 * Matches a square content whose type is exactly the one given at construction, compared by
 * identity.
 */
package se.zenmedex.crazysnake;

import java.io.Serializable;

import org.apache.commons.collections15.Predicate;

final class ContentTypePredicate implements Serializable,Predicate {
    private SquareContentType contentType;

    public ContentTypePredicate(SquareContentType contentType) {
        this.contentType = contentType;
    }

    public final boolean evaluate(Object object) {
        // An argument that is not a SquareContent fails the cast with ClassCastException.
        SquareContent content = (SquareContent) object;
        return (content.getContentType() == this.contentType);
    }
}
