/*
 * Read-only two-column table over QueuePanel's queue, listing the entries after the first with a
 * minutes-left value per row; fireTableDataChanged repaints the owner's table itself.
 */
package se.zenmedex.crazysnake.gui;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

final class QueueTableModel extends AbstractTableModel {

    private QueuePanel owner;

    QueueTableModel(QueuePanel panel) {
        this.owner = panel;
    }

    public final int getRowCount() {
        // Rows 0 to lastIndex-1 show queue entries 1 to lastIndex.
        return owner.lastIndex;
    }

    public final int getColumnCount() {
        return 2;
    }

    public final String getColumnName(int i) {
        switch (i) {
            case 0:
                return "Queue";
            case 1:
                return "Minutes left";
            default:
                return "";
        }
    }

    public final Class getColumnClass(int column) {
        if (column == 1) {
            return Integer.class;
        } else {
            return String.class;
        }
    }

    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public final Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 1) {
            // Minutes left is just the row position plus two; for example, row 0 shows 2 and row 3
            // shows 5.
            return rowIndex + 2;
        } else {
            return owner.queue.get(rowIndex + 1);
        }
    }

    public final void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    /**
     * Listeners are never stored, so fired events reach no JTable; this is why
     * fireTableDataChanged repaints the table directly.
     */
    public final void addTableModelListener(TableModelListener l) {
    }

    public final void removeTableModelListener(TableModelListener l) {
    }

    public final void fireTableDataChanged() {
        super.fireTableDataChanged();
        owner.table.repaint();
    }
}
