/*
 * Shows the current queue as a two-column table whose renderers and header style are set once in
 * the constructor. Each queueChanged call swaps in the new entry list, updates lastIndex, and
 * tells the table that both its data and structure changed.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import se.zenmedex.crazysnake.QueueChangeListener;

/**
 * Displays the queue.
 */
public final class QueuePanel extends JPanel implements QueueChangeListener {

    private static final Dimension preferredSize = new Dimension(200, 200);
    JTable table;
    List queue = new ArrayList();
    private final QueueTableModel model = new QueueTableModel(this);
    /**
     * Index of the last entry. It is 0 both for an empty queue and for a single entry; three
     * entries give 2.
     */
    int lastIndex;

    public QueuePanel() {
        table = new JTable(model);
        table.setDefaultRenderer(String.class, new QueueCellRenderer(this));
        table.setDefaultRenderer(Integer.class, new IntegerQueueRenderer(this));
        table.getTableHeader().setDefaultRenderer(new QueueHeaderRenderer(this));
        table.setOpaque(false);
        table.setShowGrid(false);
        table.setPreferredSize(preferredSize);
        table.setRowHeight(30);
        final TableColumnModel columnModel = table.getColumnModel();
        columnModel.getColumn(0).setPreferredWidth(200);
        columnModel.getColumn(1).setPreferredWidth(200);
        setLayout(new BorderLayout());
        add(table, BorderLayout.CENTER);
        // The table is not inside a scroll pane, so its header must be added separately to appear.
        add(table.getTableHeader(), BorderLayout.NORTH);
        setBackground(Color.BLACK);
        setOpaque(true);
    }

    // Queue Change Listener

    public final void queueChanged(final LinkedList entries) {
        queue = entries;
        lastIndex = Math.max(0, queue.size() - 1);
        table.setModel(model);
        model.fireTableDataChanged();
        model.fireTableStructureChanged();
    }
}
