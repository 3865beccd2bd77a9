/*
 * Draws the latest heat board. endOfTurn stores the HeatState and asks for a repaint;
 * paintComponent then fills the panel with the empty color and draws each square's fruit, wall or
 * snake image, scaled to an equal grid cell. Snake segments are tinted with the square's palette
 * color and oriented, and the result is cached per color and direction in rotatedSprites. Every
 * other game and match event is accepted and ignored.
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
import java.util.Map;
import java.util.Set;

import se.zenmedex.crazysnake.BrainMeta;
import se.zenmedex.crazysnake.Direction;
import se.zenmedex.crazysnake.GameListener;
import se.zenmedex.crazysnake.HeatResult;
import se.zenmedex.crazysnake.HeatState;
import se.zenmedex.crazysnake.MatchConfig;
import se.zenmedex.crazysnake.MatchListener;
import se.zenmedex.crazysnake.Snake;
import se.zenmedex.crazysnake.SquareImpl;
import se.zenmedex.crazysnake.scheduling.Ranking;

public final class SimpleBoardPanel extends BasePanel implements GameListener, MatchListener {

    /**
     * Returned by getPreferredSize whatever the board's row and column counts are.
     */
    private static final Dimension PREFERRED_SIZE = new Dimension(600, 400);

    private final ColorPalette theme;
    private final ResourceLoader imageSource;
    /**
     * Tinted, oriented segment sprites keyed by SpriteKey; entries are only ever added, one per
     * distinct color and direction drawn.
     */
    private final Map rotatedSprites = new HashMap();

    public SimpleBoardPanel(ColorPalette colorPalette,
                            ResourceLoader imageSource) {
        theme = colorPalette;
        this.imageSource = imageSource;
    }

    @Override
    protected final void paintComponent(final Graphics graphics) {

        final Graphics2D g = (Graphics2D) graphics;

        g.setColor(ColorPalette.emptyColor);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Before the first endOfTurn there is no board, so only the background is painted.
        if (heatState == null) {
            return;
        }

        for (int x = 0; x < heatState.getNoColumns(); ++x) {
            for (int y = 0; y < heatState.getNoRows(); ++y) {
                // Integer division: a 600-pixel panel over 7 columns gives 85-pixel cells, leaving
                // a 5-pixel strip at the right that shows only the background.
                final int width = getWidth() / heatState.getNoColumns();
                final int height = getHeight() / heatState.getNoRows();
                final SquareImpl square = (SquareImpl) heatState.getSquare(x, y);
                // Fruit is drawn first, so a wall or snake image on the same square is painted
                // over it.
                if (square.containsFruit()) {
                    final BufferedImage image = imageSource.imageFor(square);
                    g.drawImage(image, x * width, y * height, width, height, null);
                }
                // A wall takes precedence, so a square holding both a wall and a snake shows only
                // the wall.
                if (square.containsWall()) {
                    g.drawImage(imageSource.wallImage(), x * width, y * height, width, height, null);
                } else if (square.containsSnake()) {
                    final BufferedImage originalImage = imageSource.segmentImage();
                    final Color color = theme.colorOf(square);
                    // Every segment uses EAST, so all sprites are the mirrored version and the
                    // cache ends up with one entry per color.
                    final Direction direction = Direction.EAST;
                    final SpriteKey key = new SpriteKey(color, direction);
                    if (!rotatedSprites.containsKey(key)) {
                        // fill all solid parts with color
                        BufferedImage targetImage = new BufferedImage(originalImage.getWidth(), originalImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
                        // SRC_IN keeps the destination's alpha and takes the source color, so the
                        // fill paints the segment's opaque pixels in the snake color and leaves
                        // its transparent pixels clear.
                        final AlphaComposite replaceComposite = AlphaComposite.getInstance(AlphaComposite.SRC_IN);
                        final Graphics2D targetGraphics = (Graphics2D) targetImage.getGraphics();
                        targetGraphics.drawImage(originalImage, 0, 0, null);
                        targetGraphics.setComposite(replaceComposite);
                        targetGraphics.setColor(color);
                        targetGraphics.fillRect(0, 0, originalImage.getWidth(), originalImage.getHeight());
                        // put on some highlights
                        final AlphaComposite highlightComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
                        // Drawing the original again at half opacity over the tint blends its
                        // shading back in, giving highlights while keeping the color.
                        targetGraphics.setComposite(highlightComposite);
                        targetGraphics.drawImage(originalImage, 0, 0, null);
                        targetGraphics.dispose();

                        targetImage = rotateImage(targetImage, direction);
                        rotatedSprites.put(key, targetImage);
                    }
                    final BufferedImage image = (BufferedImage) rotatedSprites.get(key);
                    // Drawing one pixel larger on each side overlaps neighbouring cells, so
                    // adjacent segments show no gaps between them.
                    g.drawImage(image, (x * width) - 1, (y * height) - 1, width + 2, height + 2, null);
                }
            }
        }
    }

    /**
     * WEST returns the image unchanged, so the source art counts as facing west. EAST mirrors it
     * horizontally, NORTH turns it a quarter turn clockwise on screen, and any other direction
     * turns it a quarter turn counter-clockwise, each about the image center.
     */
    private BufferedImage rotateImage(BufferedImage targetImage, Direction direction) {
        if (direction == Direction.WEST) {
            return targetImage;
        }
        final AffineTransform tx;
        if (direction == Direction.EAST) {
            tx = AffineTransform.getScaleInstance(-1, 1);
            // The translate is applied before the mirror, so x maps to width minus x and the image
            // stays within its original bounds.
            tx.translate(-targetImage.getWidth(null), 0);
        } else if (direction == Direction.NORTH) {
            tx = new AffineTransform();
            // The pivot uses integer halves, so a 15-pixel image turns about 7,7 rather than
            // 7.5,7.5.
            tx.rotate(Math.PI / 2, targetImage.getWidth() / 2, targetImage.getHeight() / 2);
        } else {
            tx = new AffineTransform();
            tx.rotate(-Math.PI / 2, targetImage.getWidth() / 2, targetImage.getHeight() / 2);
        }

        final AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BICUBIC);
        // Passing null lets the op create a destination image sized to the transformed bounds.
        targetImage = op.filter(targetImage, null);
        return targetImage;
    }

    public final Dimension getPreferredSize() {
        return PREFERRED_SIZE;
    }

    public final void endOfTurn(HeatState heatState) {
        this.heatState = heatState;
        // repaint only schedules painting; paintComponent reads the stored state later.
        repaint();
    }

    /**
     * Null until the first endOfTurn; paintComponent reads it.
     */
    private HeatState heatState;

    /**
     * Ignored events: this panel draws only from the HeatState it receives in endOfTurn.
     */
    @Override
    public final void snakeDied(Snake snake) {
    }

    @Override
    public final void snakeScored(Snake snake) {
    }

    @Override
    public final void snakeJoinedGame(Snake snake) {
    }

    @Override
    public final void heatStarted() {
    }

    @Override
    public final void heatEnded(HeatResult result) {
    }

    @Override
    public final void matchStarted(MatchConfig matchConfig, Set brains, BrainMeta koth) {
    }

    @Override
    public final void matchEnded(Ranking ranking, Map extendedBrains) {
    }

}
