/*
 * Board content marking one square of a snake body, tagged SNAKE_HEAD or SNAKE_TAIL and carrying a
 * snapshot of the snake. toString draws heads as [x] and anything else as [o].
 */
package se.zenmedex.crazysnake;

import java.io.Serializable;

public final class SnakeSquareContent implements Serializable, SquareContent {

    private final Snake snake;
    private final SquareContentType contentType;

    public SnakeSquareContent(Snake snake, SquareContentType contentType) {
        this.snake = snake;
        this.contentType = contentType;
    }

    public final Snake getSnake() {
        return snake;
    }

    public final SquareContentType getContentType() {
        return contentType;
    }

    public final String toString() {
        return (contentType == SquareContentType.SNAKE_HEAD) ? "[x]" : "[o]";
    }
}
