/*
 * Shows the current snakes in a JList backed by a SnakeListModel. Joining and scoring snakes are
 * passed to the model's setSnake, and a match start or reset clears the model. The
 * king-of-the-hill meta from matchStarted is kept in the package-visible king field, and endOfTurn
 * keeps the latest HeatState so snakeDied can log the turn. Cells are drawn by a SnakeCellRenderer
 * that receives this panel and the palette.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import se.zenmedex.crazysnake.BrainMeta;
import se.zenmedex.crazysnake.GameListener;
import se.zenmedex.crazysnake.HeatResult;
import se.zenmedex.crazysnake.HeatState;
import se.zenmedex.crazysnake.MatchConfig;
import se.zenmedex.crazysnake.MatchListener;
import se.zenmedex.crazysnake.Snake;
import se.zenmedex.crazysnake.scheduling.Ranking;

public final class SnakeListPanel extends JPanel implements GameListener, MatchListener {

    private static final Dimension PREFERRED_SIZE = new Dimension(200, 85);

    private final JList snakeList;
    private final SnakeListModel listModel = new SnakeListModel(this);

    public SnakeListPanel(final ColorPalette colorPalette) {
        snakeList = new JList();
        snakeList.setCellRenderer(new SnakeCellRenderer(this, colorPalette));
        snakeList.setOpaque(false);
        snakeList.setModel(listModel);

        final JLabel snakesLabel = new JLabel("Snakes:");
        snakesLabel.setBorder(new EmptyBorder(0, 25, 0, 0));

        setLayout(new BorderLayout());
        add(snakeList, BorderLayout.CENTER);
        // The list gets the same fixed size that getPreferredSize returns for the whole panel.
        snakeList.setPreferredSize(PREFERRED_SIZE);
    }

    public final Dimension getPreferredSize() {
        return PREFERRED_SIZE;
    }

    public final void endOfTurn(HeatState gameState) {
        this.heatState = gameState;
    }

    /**
     * Latest state from endOfTurn, null before the first turn; only snakeDied reads it.
     */
    private HeatState heatState;

    public final void snakeDied(final Snake snake) {
        // Requires endOfTurn to have run first, because the turn is read from the stored
        // HeatState, which is null until then.
        System.out.println("Snake [" + snake + "] died, turn: " + heatState.getTurn());
    }

    public final void snakeScored(final Snake snake) {
        // Scoring and joining both go through setSnake, so the model is updated the same way for
        // either event.
        listModel.setSnake(snake);
    }

    public final void snakeJoinedGame(final Snake snake) {
        listModel.setSnake(snake);
    }

    public final void heatStarted() {
    }

    public final void heatEnded(HeatResult result) {
    }

    public final void reset() {
        // Empties the model without touching king or the stored HeatState.
        listModel.clear();
    }

    public final void matchStarted(final MatchConfig config, final Set snakes, final BrainMeta koth) {
        // Storing the king and clearing the list happen under the koth lock, so code
        // synchronizing on that object sees both changes together.
        synchronized (koth) {
            this.king = koth;
            listModel.clear();
        }
    }

    public final void matchEnded(final Ranking ranking, final Map extendedBrains) {
    }

    /**
     * Package-visible king-of-the-hill meta, replaced on each match start and null before the
     * first one.
     */
    BrainMeta king;

}
