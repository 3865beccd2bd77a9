/*
 * Checks the Swing panels against hand-made data, without running a heat: the queue and snake
 * list, the score table's icons, both board views and the full-screen frame. paint builds a 50x50
 * SquareImpl grid, feeds it to a panel as one end-of-turn state, and paints it at 500x500, so each
 * square is 10 px. Pixel checks then read inside a square; for example, pixel (35, 35) lies in
 * square (3, 3), the apple.
 */
package se.zenmedex.crazysnake.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

import se.zenmedex.crazysnake.BrainMeta;
import se.zenmedex.crazysnake.Direction;
import se.zenmedex.crazysnake.FruitContent;
import se.zenmedex.crazysnake.HeatResult;
import se.zenmedex.crazysnake.HeatStateFactory;
import se.zenmedex.crazysnake.LiveSnake;
import se.zenmedex.crazysnake.Position;
import se.zenmedex.crazysnake.Snake;
import se.zenmedex.crazysnake.SnakeRankingComparator;
import se.zenmedex.crazysnake.SnakeSnapshot;
import se.zenmedex.crazysnake.SnakeSquareContent;
import se.zenmedex.crazysnake.SquareContentType;
import se.zenmedex.crazysnake.SquareImpl;
import se.zenmedex.crazysnake.TestBrains.Circler;
import se.zenmedex.crazysnake.TestBrains.Circler2;
import se.zenmedex.crazysnake.WallContent;

public class PanelsTest {

    private static final BrainMeta KING = new BrainMeta(Circler.class.getName());
    private static final BrainMeta CHALLENGER = new BrainMeta(Circler2.class.getName());

    @Test
    public void theQueueListsTheBrainsWaitingAfterTheNextChallenger() {
        QueuePanel panel = new QueuePanel();
        // The head of the queue is the next challenger and is not listed, so 3 names give 2 rows,
        // starting at "second".
        panel.queueChanged(new LinkedList(Arrays.asList("next", "second", "third")));

        assertEquals(2, panel.table.getRowCount());
        assertEquals("second", panel.table.getValueAt(0, 0));
        assertEquals("third", panel.table.getValueAt(1, 0));
    }

    @Test
    public void theSnakeListShowsTheChallengerThatJoinsFirstAndIsEmptiedForTheNextMatch() {
        SnakeListPanel panel = new SnakeListPanel(new ColorPalette());
        JList list = (JList) panel.getComponent(0);
        // A match starts with KING, so the challenger that joins is the first snake in the list.
        panel.matchStarted(null, Collections.emptySet(), KING);
        Snake challenger = SnakeSnapshot.snapshotOf(new LiveSnake(new Circler2(), new Position(9, 9), Direction.EAST, 5));

        panel.snakeJoinedGame(challenger);
        assertSame(challenger, list.getModel().getElementAt(0));

        final List changes = new ArrayList();
        list.getModel().addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
            }

            public void intervalRemoved(ListDataEvent e) {
            }

            public void contentsChanged(ListDataEvent e) {
                changes.add(e);
            }
        });
        // A new match empties the list and fires exactly one contentsChanged event.
        panel.matchStarted(null, Collections.emptySet(), CHALLENGER);
        assertEquals(0, list.getModel().getSize());
        assertEquals(1, changes.size());
    }

    private static ImageIcon icon(JTable table, int column) {
        // Renders row 0 of the column as a JPanel whose first child is a JLabel carrying the icon.
        JPanel cell = (JPanel) table.getCellRenderer(0, column).getTableCellRendererComponent(table, table.getValueAt(0, column), false, false, 0, column);
        return (ImageIcon) ((JLabel) cell.getComponent(0)).getIcon();
    }

    @Test
    public void aHeatRowShowsASkullForTheDeadSnakeAndTheWinnerMarkForTheWinner() {
        LiveSnake king = new LiveSnake(new Circler(), new Position(5, 5), Direction.EAST, 5);
        LiveSnake challenger = new LiveSnake(new Circler2(), new Position(9, 9), Direction.EAST, 5);
        // The king scores a point and then dies, while the challenger stays alive, so the heat's
        // winner is the challenger.
        king.addPoint();
        king.kill();
        Map snakes = new HashMap();
        snakes.put(KING, king);
        snakes.put(CHALLENGER, challenger);
        ScorePanel scores = new ScorePanel();
        scores.matchStarted(null, snakes.keySet(), KING);

        scores.heatEnded(new HeatResult(snakes, new SnakeRankingComparator()));

        // One heat gives one row; each of columns 1 and 2 holds a ScoreRow with its outcome.
        assertEquals(1, scores.table.getRowCount());
        assertEquals(Outcome.DEAD, ((ScoreRow) scores.table.getValueAt(0, 1)).getOutcome());
        assertEquals(Outcome.WINNER, ((ScoreRow) scores.table.getValueAt(0, 2)).getOutcome());
        // The icons must wrap the same Image instances that the ResourceLoader singleton hands
        // out.
        assertSame(ResourceLoader.getInstance().skullImage(), icon(scores.table, 1).getImage());
        assertSame(ResourceLoader.getInstance().winnerImage(), icon(scores.table, 2).getImage());
    }

    /**
     * Paints a 50x50 board of 10 px squares: wall around, an apple at (3,3), a snake's head at
     * (10,10) and its tail at (11,10).
     */
    private static BufferedImage paint(BasePanel panel, Snake snake, boolean scored) {
        SquareImpl[][] grid = new SquareImpl[50][50];
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 50; y++) {
                // Border squares, where x or y is 0 or 49, are walls; all other squares start
                // empty.
                grid[x][y] = x == 0 || y == 0 || x == 49 || y == 49 ? new SquareImpl(new WallContent()) : new SquareImpl();
            }
        }
        // withContent returns a new square, so the result is put back into the grid.
        grid[3][3] = grid[3][3].withContent(new FruitContent(SquareContentType.APPLE));
        grid[10][10] = grid[10][10].withContent(new SnakeSquareContent(snake, SquareContentType.SNAKE_HEAD));
        grid[11][10] = grid[11][10].withContent(new SnakeSquareContent(snake, SquareContentType.SNAKE_TAIL));
        panel.endOfTurn(new HeatStateFactory().createHeatState(grid, new HashMap(), 1, 9));
        // A score is reported after the turn's state, so the next paint shows it.
        if (scored) panel.snakeScored(snake);
        panel.setSize(500, 500);
        BufferedImage image = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
        // Painting straight into the image lets the test read pixels without showing a window.
        panel.paint(image.getGraphics());
        return image;
    }

    private static void assertColor(Color expected, int rgb) {
        Color actual = new Color(rgb);
        // Each RGB channel may differ by up to 7, so small differences from scaling and blending
        // still pass.
        assertTrue(expected + " != " + actual, Math.abs(expected.getRed() - actual.getRed()) < 8
                && Math.abs(expected.getGreen() - actual.getGreen()) < 8 && Math.abs(expected.getBlue() - actual.getBlue()) < 8);
    }

    @Test
    public void bothViewsPaintTheBoard() {
        Snake snake = SnakeSnapshot.snapshotOf(new LiveSnake(new Circler(), new Position(10, 10), Direction.WEST, 5));
        ColorPalette palette = new ColorPalette();
        Color snakeColor = palette.colorOfSnake(snake);
        ResourceLoader resources = ResourceLoader.getInstance();

        BufferedImage simple = paint(new GameViewFactory(palette, resources, ViewMode.SIMPLE).create(), snake, false);
        // Pixel (5, 5) lies in wall square (0, 0); the simple view paints the wall image, so it
        // matches that image's pixel (5, 5).
        assertColor(new Color(resources.wallImage().getRGB(5, 5)), simple.getRGB(5, 5));
        // Pixel (35, 35) is in square (3, 3), where the apple image is painted.
        assertColor(new Color(resources.imageFor(new SquareImpl(new FruitContent(SquareContentType.APPLE))).getRGB(5, 5)), simple.getRGB(35, 35));
        // Pixel (205, 205) is in square (20, 20), which holds nothing.
        assertColor(ColorPalette.emptyColor, simple.getRGB(205, 205));
        // Pixel (115, 105) is in square (11, 10), the snake's tail, which must not be painted in
        // the empty colour.
        assertNotEquals(ColorPalette.emptyColor.getRGB(), simple.getRGB(115, 105));

        BufferedImage advanced = paint(new GameViewFactory(palette, resources, ViewMode.ADVANCED).create(), snake, false);
        // The advanced view paints walls in a flat colour instead of the wall image.
        assertColor(ColorPalette.wallColor(), advanced.getRGB(5, 5));
        // The advanced view paints the tail in the palette colour of the snake.
        assertColor(snakeColor, advanced.getRGB(115, 105));
        BufferedImage flashed = paint(new GameViewFactory(palette, resources, ViewMode.ADVANCED).create(), snake, true);
        // After snakeScored, the advanced view paints the scoring snake's tail white.
        assertColor(Color.WHITE, flashed.getRGB(115, 105));
    }

    @Test
    public void fullScreenIsAnUndecoratedFrameOfTheScreensSize() {
        MainFrame frame = new MainFrame(true);

        assertTrue(frame.isUndecorated());
        // In full-screen mode the frame has no decorations and takes the screen's size.
        assertEquals(Toolkit.getDefaultToolkit().getScreenSize(), frame.getSize());
    }
}
