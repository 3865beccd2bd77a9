/*
 * Table model with one row per heat result in the ScorePanel's results list. Column 0 is the
 * 1-based heat number, and columns 1 and 2 are ScoreRow cells for the snake whose id matches
 * brainName (the king) and for the first other snake. Rows read heats.results on every call, so
 * the row count follows that list. Listener registration is ignored, so a refresh relies on
 * fireTableDataChanged repainting the panel's table directly.
 */
package se.zenmedex.crazysnake.gui;

import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import se.zenmedex.crazysnake.BrainId;
import se.zenmedex.crazysnake.HeatResult;
import se.zenmedex.crazysnake.LiveSnake;

final class ResultsTableModel extends AbstractTableModel {

    /**
     * Must be set through setBrainName before cells in columns 1 and 2 are read; a BrainId built
     * from it picks out the king's snake.
     */
    private String brainName;
    private ScorePanel heats;

    ResultsTableModel(ScorePanel heats) {
        this.heats = heats;
    }

    public final int getRowCount() {
        return heats.results.size();
    }

    public final void setBrainName(String brainName) {
        this.brainName = brainName;
    }

    public final int getColumnCount() {
        return 3;
    }

    public final String getColumnName(int column) {
        switch (column) {
            case 0:
                return "Heat";
            case 1:
                return "King of the Hill";
            case 2:
                return "Challenger";
            default:
                return "";
        }
    }

    public final Class getColumnClass(int column) {
        if (column == 0) {
            return Integer.class;
        }
        return ScoreRow.class;
    }

    public final boolean isCellEditable(int row, int column) {
        return false;
    }

    public final Object getValueAt(int row, int column) {

        if (column == 0) {
            // Heat numbers start at 1, so row 0 shows 1.
            return row + 1;
        }

        final HeatResult heatResult = (HeatResult) heats.results.get(row);
        // A heat with zero or one snakes has no pair to compare, so both score cells are empty.
        if (heatResult.toList().size() <= 1) {
            return null;
        }

        // Stays null if no snake in the heat has brainName's id, and the score cells below need it
        // to be found.
        LiveSnake king = null;
        for (Iterator iterator = heatResult.toList().iterator(); iterator.hasNext();) {
            LiveSnake liveSnake = (LiveSnake) iterator.next();
            if (liveSnake.getId().equals(new BrainId(brainName))) {
                king = liveSnake;
                break;
            }
        }

        // The first snake in list order whose id differs from brainName; with more than two
        // snakes, the rest are not shown.
        LiveSnake opponent = opponentOf(heatResult);

        if (column == 1) {
            // Each column judges the outcome from its own snake's side: column 1 compares the king
            // to the opponent, and column 2 does the reverse.
            Outcome kingVsOpponent = Outcome.determine(king, opponent);
            return new ScoreRow(heats, king.getScore(), kingVsOpponent);
        } else if (column == 2) {
            Outcome opponentVsKing = Outcome.determine(opponent, king);
            return new ScoreRow(heats, opponent.getScore(), opponentVsKing);
        }

        return null;
    }

    private LiveSnake opponentOf(HeatResult heatResult) {
        for (Iterator iterator = heatResult.toList().iterator(); iterator.hasNext();) {
            LiveSnake snake = (LiveSnake) iterator.next();
            if (!snake.getId().equals(new BrainId(brainName))) {
                return snake;
            }
        }
        return null;
    }

    public final void setValueAt(Object value, int row, int column) {
    }

    /**
     * Listeners are never stored, so change events reach the JTable only through the repaint in
     * fireTableDataChanged.
     */
    public final void addTableModelListener(TableModelListener l) {
    }

    public final void removeTableModelListener(TableModelListener l) {
    }

    public final void fireTableDataChanged() {
        super.fireTableDataChanged();
        // With no listener registered, repainting the table directly is what makes new rows and
        // scores visible.
        heats.table.repaint();
    }

}
