/*
 * Renders the queue table's column headers as centered, bold 22-point labels in the label color on
 * black.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

final class QueueHeaderRenderer extends JLabel implements TableCellRenderer {

    QueueHeaderRenderer(final QueuePanel panel) {
        // Keeps the family of the shared sans font but derives it at bold 22 points.
        final Font font = ResourceLoader.getInstance().sansFont().deriveFont(Font.BOLD, 22f);
        setForeground(ColorPalette.labelColor);
        setFont(font);
        setHorizontalAlignment(SwingConstants.CENTER);
        setOpaque(false);
    }

    public final Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        setText(value.toString());
        // Opacity is turned on here so the black background set next is actually painted.
        setOpaque(true);
        setIcon(null);
        setBackground(Color.BLACK);
        return this;
    }
}
