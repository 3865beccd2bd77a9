/*
 * Renders integer score cells as centered text, reusing one label for every cell.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

final class ScoreIntegerRenderer extends JLabel implements TableCellRenderer {

    ScoreIntegerRenderer(final ScorePanel panel) {
    }

    public final Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // The text is the value's toString, so a null value throws here.
        setText(value.toString());
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }
}
