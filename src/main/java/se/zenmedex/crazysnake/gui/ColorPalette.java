/*
 * Supplies the colors the board draws with: fixed shared colors, the two match colors, and
 * per-snake colors that last for the life of one palette. colorOfSnake hands out colors in the
 * order snakes are first asked for, and colorOf derives a square's color from its first content.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import se.zenmedex.crazysnake.Snake;
import se.zenmedex.crazysnake.SquareContent;
import se.zenmedex.crazysnake.SquareImpl;

/**
 * Color palette.
 */
public final class ColorPalette {

    // Some default colors

    public static final Color emptyColor = new Color(0x2b2922);

    public static final Color gridLineColor = emptyColor.darker();

    public static final Color labelColor = new Color(0xffad2d);

    public static final Color blueColor = Color.BLUE;

    public static final Color greenColor = new Color(0xa32500);

    /**
     * Used for the first two snakes that colorOfSnake sees; also returned by firstSnakeColor and
     * secondSnakeColor.
     */
    private static final Color[] snakePalette = {blueColor, greenColor};

    private final Map snakeColors = new HashMap();

    private final Random random = new Random();

    final Color colorOf(final SquareImpl square) {
        if (square.isUnoccupied()) {
            return emptyColor;
        }
        // Only the first content in the list decides the color; any type not listed below throws
        // IllegalArgumentException.
        final SquareContent content = (SquareContent) square.getContents().get(0);
        final Snake snake = content.getSnake();
        final Color baseColor = colorOfSnake(snake);
        switch (content.getContentType()) {
            case SNAKE_HEAD:
                return baseColor.darker().darker();
            case SNAKE_TAIL:
                return baseColor;
            case WALL:
                return Color.BLACK;
            case CHERRY:
            case APPLE:
            case STRAWBERRY:
                return Color.GREEN;
            default:
                throw new IllegalArgumentException("Encountered unknown ContentType: " + content.getContentType());
        }
    }

    final Color colorOfSnake(final Snake snake) {
        // The first new snake gets blueColor, the second greenColor, and any later one a random
        // RGB color. The choice is stored, so a snake keeps the same color on every later call.
        if (!snakeColors.keySet().contains(snake)) {
            snakeColors.put(
                    snake,
                    snakeColors.keySet().size() < snakePalette.length
                            ? snakePalette[snakeColors.keySet().size()]
                            : new Color(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
        }
        return (Color) snakeColors.get(snake);
    }

    final static Color wallColor() {
        return Color.BLACK;
    }

    public static Color firstSnakeColor() {
        return snakePalette[0];
    }

    public static Color secondSnakeColor() {
        return snakePalette[1];
    }
}
