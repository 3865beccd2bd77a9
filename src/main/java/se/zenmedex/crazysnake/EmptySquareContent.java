/*
 * Represents a square with nothing in it: the content type is always EMPTY and no snake is
 * attached. A shared INSTANCE exists, though the constructor stays public.
 */
package se.zenmedex.crazysnake;

import java.io.Serializable;

public final class EmptySquareContent implements Serializable, SquareContent {

    private final SquareContentType contentType;

    public final static EmptySquareContent INSTANCE = new EmptySquareContent();

    public EmptySquareContent() {
        this.contentType = SquareContentType.EMPTY;
    }

    @Override
    public final SquareContentType getContentType() {
        return contentType;
    }

    @Override
    public final Snake getSnake() {
        // An empty square carries no snake, so callers must handle the null.
        return null;
    }

}
