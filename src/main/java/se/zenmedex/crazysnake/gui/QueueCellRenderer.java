/*
 * Renders queue name cells as centered text on a black panel, reusing one panel for every cell.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

final class QueueCellRenderer extends JPanel implements TableCellRenderer {

    private JLabel label = new JLabel();

    QueueCellRenderer(final QueuePanel panel) {
        // The label stays transparent so the panel's black background shows through.
        label.setOpaque(false);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        setLayout(new BorderLayout());
        add(label, BorderLayout.CENTER);
        setBackground(Color.BLACK);
        setOpaque(true);
    }

    public final Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // Values must be Strings, or the cast fails; selection and focus do not change the look.
        final String nick = (String) value;
        // Standard rendering row
        label.setText(nick);
        return this;
    }
}
