/*
 * Shows a score table built from the heat results gathered during the current match. heatEnded
 * appends each HeatResult and refreshes the table. matchStarted clears the list and passes the
 * king's name to the model. All other game events are ignored.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import se.zenmedex.crazysnake.BrainMeta;
import se.zenmedex.crazysnake.GameListener;
import se.zenmedex.crazysnake.HeatResult;
import se.zenmedex.crazysnake.HeatState;
import se.zenmedex.crazysnake.MatchConfig;
import se.zenmedex.crazysnake.MatchListener;
import se.zenmedex.crazysnake.Snake;
import se.zenmedex.crazysnake.scheduling.Ranking;

public final class ScorePanel extends JPanel implements GameListener, MatchListener {

    private static final Dimension preferredSize = new Dimension(200, 120);
    JTable table;
    /**
     * Cleared in place and never replaced, so the same list object lasts across matches.
     */
    final List results = new ArrayList();
    private final ResultsTableModel model = new ResultsTableModel(this);

    public ScorePanel() {
        table = new JTable(model);
        // ScoreRow and Integer cells get their own renderers; which columns use them depends on
        // the model's column classes.
        table.setDefaultRenderer(ScoreRow.class, new ScoreRowRenderer(this));
        table.setDefaultRenderer(Integer.class, new ScoreIntegerRenderer(this));
        table.getTableHeader().setDefaultRenderer(new ScoreHeaderRenderer(this));
        table.setOpaque(false);
        table.setShowGrid(false);
        table.setPreferredSize(preferredSize);
        table.setRowHeight(30);
        final TableColumnModel columnModel = table.getColumnModel();
        // Widths are set for three columns, so the model must supply at least three.
        columnModel.getColumn(0).setPreferredWidth(10);
        columnModel.getColumn(1).setPreferredWidth(200);
        columnModel.getColumn(2).setPreferredWidth(200);
        setLayout(new BorderLayout());
        add(table, BorderLayout.CENTER);
        // Added by hand because the table is not in a scroll pane, which would otherwise place the
        // header.
        add(table.getTableHeader(), BorderLayout.NORTH);
        setBackground(Color.BLACK);
        setOpaque(true);
    }

    // Game listener

    public final void endOfTurn(HeatState heatState) {
    }

    public final void snakeDied(Snake snake) {
    }

    public final void snakeScored(Snake snake) {
    }

    public final void snakeJoinedGame(Snake snake) {
    }

    public final void heatStarted() {
    }

    public final void heatEnded(HeatResult heatResult) {
        // Each heat adds one result, then the refresh lets the table read the longer list.
        results.add(heatResult);
        model.fireTableDataChanged();
    }

    // Match listener

    public final void matchStarted(MatchConfig matchConfig, Set playerBrains, BrainMeta koth) {
        // Drops the previous match's results before the king's name is shown. The king must not
        // be null.
        results.clear();
        model.setBrainName(koth.getBrainId());
        model.fireTableDataChanged();
    }

    public final void matchEnded(Ranking ranking, Map brains) {
        // Only refreshes the table; the results stay until the next match starts.
        model.fireTableDataChanged();
    }
}
