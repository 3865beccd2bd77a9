/*
 * Draws the snake board from the latest HeatState given at each end of turn, one grid cell per
 * square, and keeps short visual effects alive between paints. Listener callbacks record state
 * (the heat state, the match king, snakes that scored or died) and request repaints.
 * paintComponent then reads that state to choose each cell's fill, sprite and color. Tinted,
 * rotated head sprites are cached by color and direction.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import se.zenmedex.crazysnake.BrainId;
import se.zenmedex.crazysnake.BrainMeta;
import se.zenmedex.crazysnake.Direction;
import se.zenmedex.crazysnake.GameListener;
import se.zenmedex.crazysnake.HeatResult;
import se.zenmedex.crazysnake.HeatState;
import se.zenmedex.crazysnake.MatchConfig;
import se.zenmedex.crazysnake.MatchListener;
import se.zenmedex.crazysnake.Snake;
import se.zenmedex.crazysnake.SquareContent;
import se.zenmedex.crazysnake.SquareContentType;
import se.zenmedex.crazysnake.SquareImpl;
import se.zenmedex.crazysnake.scheduling.Ranking;

/**
 * Represents the game board.
 */
public final class BoardPanel extends BasePanel implements GameListener, MatchListener {

    private final static Dimension preferredSize = new Dimension(900, 900);
    private final ColorPalette palette;
    private final ResourceLoader resources;
    /**
     * Maps a snake to its remaining blink count. snakeScored sets it to 7 and decayScores lowers
     * it once per paint, so the count measures paints, not turns.
     */
    private final Map scoreCountdowns = new HashMap();
    /**
     * Maps a snake to its FlashAnimation. snakeDied fills it and endOfTurn empties it; the
     * concurrent map lets endOfTurn remove entries through its key-set iterator.
     */
    private final Map dyingSnakes = new ConcurrentHashMap();
    /**
     * Holds built head sprites keyed by SpriteKey. Entries are added in paintComponent and never
     * removed.
     */
    private final Map tintedImages = new HashMap();
    /**
     * Latest board state from endOfTurn; while it is null, paintComponent draws nothing.
     */
    private HeatState heatState;
    /**
     * King of the hill from matchStarted; while it is null, snakes keep their own palette colors.
     */
    private BrainMeta king;

    public BoardPanel(final ColorPalette palette, final ResourceLoader resources) {
        this.palette = palette;
        this.resources = resources;
    }

    protected final void paintComponent(final Graphics g) {
        final Graphics2D g2 = (Graphics2D) g;

        // Black out redundant space
        if (heatState != null) {
            g2.setColor(Color.BLACK);
            final int panelWidth = getWidth();
            final int panelHeight = getHeight();
            // Cell sizes come from integer division, so the grid can fall short of the panel. For
            // example, a 905-pixel width with 30 columns gives 30-pixel cells covering 900 pixels,
            // and the 5-pixel strip on the right is filled black.
            final int squareWidth = panelWidth / heatState.getNoColumns();
            final int squareHeight = panelHeight / heatState.getNoRows();
            final int maxPanelWidth = squareWidth * heatState.getNoColumns();
            final int maxPanelHeight = squareHeight * heatState.getNoRows();
            if ((panelWidth - maxPanelWidth) > 0) {
                g2.fillRect(maxPanelWidth, 0, panelWidth - maxPanelWidth, panelHeight);
            }
            if ((panelHeight - maxPanelHeight) > 0) { 
                g2.fillRect(0, maxPanelHeight, panelWidth, panelHeight - maxPanelHeight);
            }
        }

        // Without a heat state there are no row or column counts to size the grid by.
        if (heatState == null) return;

        final int squareWidth = getWidth() / heatState.getNoColumns();
        final int squareHeight = getHeight() / heatState.getNoRows();
        for (int col = 0; col < heatState.getNoColumns(); col++) {
            for (int row = 0; row < heatState.getNoRows(); row++) {
                final SquareImpl square = (SquareImpl) heatState.getSquare(col, row);
                final int posX = col * squareWidth;
                final int posY = row * squareHeight;

                // Draw fruit, if any
                if (square.containsFruit()) {
                    // Fruit squares get the empty background first, then the fruit image scaled to
                    // the whole cell.
                    fillCell(posX, posY, squareWidth, squareHeight, g2);
                    g2.drawImage(resources.imageFor(square), posX, posY, squareWidth, squareHeight, null);
                }
                if (square.isUnoccupied()) {
                    // A fruit square that also counts as unoccupied already has its background,
                    // and filling it again would cover the fruit image.
                    if (!square.containsFruit()) {
                        fillCell(posX, posY, squareWidth, squareHeight, g2);
                    }
                    g2.setColor(ColorPalette.gridLineColor);
                    g2.drawRect(posX, posY, squareWidth, squareHeight);
                } else {
                    if (square.containsWall()) {
                        g2.setColor(ColorPalette.wallColor());
                        g2.fillRect(posX, posY, squareWidth, squareHeight);
                        // Walls fill the whole cell with no grid line and skip all the snake logic
                        // below.
                        continue; // Skip to next
                    }

                    List contents = square.getContents();

                    // Determine the snake color
                    Snake tailSnake = null;
                    // The color comes from the snake that owns a SNAKE_TAIL content in this
                    // square. When there is none, palette.colorOf decides from the first content
                    // only, darkening the snake color twice for a head.
                    for (Iterator iterator = contents.iterator(); iterator.hasNext();) {
                        SquareContent sc = (SquareContent) iterator.next();
                        if (sc.getContentType() == SquareContentType.SNAKE_TAIL) {
                            tailSnake = sc.getSnake();
                            break;
                        }
                    }
                    Color snakeColor;
                    if (tailSnake != null) {
                        // Once a match has started, the king's snake is always drawn in the first
                        // color and every other snake in the second.
                        if (king == null) {
                            snakeColor = palette.colorOfSnake(tailSnake);
                        } else {
                            // The king's brain id is wrapped in a BrainId and compared by equals
                            // with the snake's id.
                            if (tailSnake.getId().equals(new BrainId(king.getBrainId()))) {
                                snakeColor = ColorPalette.firstSnakeColor();
                            } else {
                                snakeColor = ColorPalette.secondSnakeColor();
                            }
                        }
                    } else {
                        snakeColor = palette.colorOf(square);
                    }
                    
                    if (square.containsSnake()) {
                        // The blink lookup uses the snake of the first content, which need not be
                        // the tail snake found above.
                        Snake snake = ((SquareContent) square.getContents().iterator().next()).getSnake();
                        if (scoreCountdowns.containsKey(snake)) {
                            int countdown = ((Integer) scoreCountdowns.get(snake)).intValue();
                            // Odd counts draw white. Starting from 7, the paints that see 7, 5, 3
                            // and 1 are white, and those that see 6, 4 and 2 use the normal color.
                            if (countdown % 2 == 1) {
                                snakeColor = Color.WHITE;
                            }
                        }
                    }

                    // Dying effects apply only when the tail snake has an entry. Phase 0 hides the
                    // segment behind an empty cell. In other phases a head square shows a skull,
                    // and body squares fall through to normal drawing.
                    if (tailSnake != null && dyingSnakes.containsKey(tailSnake)) {
                        final FlashAnimation flashAnim = (FlashAnimation) dyingSnakes.get(tailSnake);
                        // Draw flashing body/tail
                        if (flashAnim.phase == 0) {
                            fillCell(posX, posY, squareWidth, squareHeight, g2);
                            continue;
                        }
                        // Draw a skull on the head
                        else if (square.hasSnakeHead()) {
                            // Drawn one pixel larger on every side so the sprite covers the
                            // surrounding grid lines; the head sprite below uses the same offset.
                            g2.drawImage(resources.skullImage(), posX - 1, posY - 1, squareWidth + 2, squareHeight + 2, null);
                            continue;
                        }
                    }
                    if (square.containsSnake()) {
                        // Draw snake head
                        if (square.hasSnakeHead()) {
                            BufferedImage img = resources.headImage();

                            Direction d = square.getSnakeDirection();

                            // Each color and direction pair is tinted and turned only once, then
                            // reused from the cache.
                            SpriteKey key = new SpriteKey(snakeColor, d);
                            if (!tintedImages.containsKey(key)) {
                                BufferedImage coloredImage = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
                                // SRC_IN fills only where the head image already has alpha, giving
                                // a one-color silhouette. Redrawing the original at half opacity
                                // on top brings back its shading.
                                AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_IN);
                                Graphics2D g2d = (Graphics2D) coloredImage.getGraphics();
                                g2d.drawImage(img, 0, 0, null);
                                g2d.setComposite(ac);
                                g2d.setColor(snakeColor);
                                g2d.fillRect(0, 0, img.getWidth(), img.getHeight());
                                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                                g2d.drawImage(img, 0, 0, null);
                                g2d.dispose();

                                // The head image faces west; turn it to the snake's direction
                                final BufferedImage turnedImage;
                                if (d == Direction.WEST) {
                                    turnedImage = coloredImage;
                                } else {
                                    final AffineTransform transform;
                                    if (d == Direction.EAST) {
                                        // Mirroring on x and then shifting by the image width
                                        // keeps the flipped pixels inside the image bounds rather
                                        // than at negative x.
                                        transform = AffineTransform.getScaleInstance(-1d, 1d);
                                        transform.translate(-coloredImage.getWidth(null), 0);
                                    } else if (d == Direction.NORTH) {
                                        // This is a quarter turn about the image center. With y
                                        // pointing down, a positive angle turns the west-facing
                                        // head to point north. Any direction other than west, east
                                        // or north gets the opposite turn below.
                                        transform = AffineTransform.getRotateInstance(Math.PI / 2,
                                                coloredImage.getWidth() / 2, coloredImage.getHeight() / 2);
                                    } else {
                                        transform = AffineTransform.getRotateInstance(-Math.PI / 2,
                                                coloredImage.getWidth() / 2, coloredImage.getHeight() / 2);
                                    }
                                    turnedImage = new AffineTransformOp(transform, AffineTransformOp.TYPE_BICUBIC)
                                            .filter(coloredImage, null);
                                }
                                tintedImages.put(key, turnedImage);
                            }
                            g2.drawImage((BufferedImage) tintedImages.get(key), posX - 1, posY - 1, squareWidth + 2, squareHeight + 2, null);
                        }
                        // Draw snake body/tail
                        else {
                            g2.setColor(snakeColor);
                            g2.fillRect(posX, posY, squareWidth, squareHeight);

                            g2.setColor(ColorPalette.gridLineColor);
                            g2.drawRect(posX, posY, squareWidth, squareHeight);
                        }
                    }
                }
            }
        }

        // Decay scores
        decayScores();
    }

    /**
     * Lowers every blink count by one per paint and drops entries that are at 1. Removal goes
     * through the iterator so the loop is not broken. A count of 7 therefore lasts seven paints.
     */
    private void decayScores() {
        for (Iterator iterator = scoreCountdowns.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((Integer) entry.getValue()).intValue() == 1) {
                iterator.remove();
            } else {
                entry.setValue(((Integer) entry.getValue()).intValue() - 1);
            }
        }
    }

    private static void fillCell(final int posX, final int posY, final int sizeX, final int sizeY,
            final Graphics2D g2) {
        g2.setColor(ColorPalette.emptyColor);
        g2.fillRect(posX, posY, sizeX, sizeY);
    }

    public final Dimension getPreferredSize() {
        return preferredSize;
    }

    // GameListener

    public final void endOfTurn(final HeatState state) {
        heatState = state;
        repaint();

        // Animate dying snakes
        if (!dyingSnakes.isEmpty()) {
            // Each dying snake's animation is started once and its entry removed in the same pass.
            // After that, paintComponent no longer applies phase or skull effects to that snake.
            for (Iterator iter = dyingSnakes.keySet().iterator(); iter.hasNext();) {
                Snake snake = (Snake) iter.next();
                FlashAnimation flashAnim = (FlashAnimation) dyingSnakes.get(snake);
                flashAnim.animate();
                iter.remove();
            }
        }
    }

    public final void snakeDied(Snake snake) {
        // Replaces any earlier animation for the same snake; the new animation is given this
        // panel.
        this.dyingSnakes.put(snake, new FlashAnimation(this));
    }

    public final void snakeScored(Snake snake) {
        // A second score before the blink runs out resets the count to 7.
        this.scoreCountdowns.put(snake, 7);
    }

    // Dummies

    public final void snakeJoinedGame(Snake snake) {}

    public final void heatStarted() {}

    public final void heatEnded(HeatResult heatResult) {}

    // Match listener

    public final void matchStarted(MatchConfig matchConfig, Set playerBrains, BrainMeta koth) {
        // A non-null king switches snake coloring to the two fixed match colors for the rest of
        // this panel's life.
        king = koth;
    }

    public final void matchEnded(Ranking ranking, Map brains) {}
}
