/*
 * Draws the score table's header cells with one shared label in a centred, bold 22-point sans
 * font. Column 0 is drawn on black, column 1 on blue with a crown icon, and column 2 on green.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

final class ScoreHeaderRenderer extends JLabel implements TableCellRenderer {

    ScoreHeaderRenderer(final ScorePanel owner) {
        final Font sansFont = ResourceLoader.getInstance().sansFont();
        final int style = Font.BOLD;
        final Font font = sansFont.deriveFont(style, 22f);
        setForeground(ColorPalette.labelColor);
        setFont(font);
        setHorizontalAlignment(SwingConstants.CENTER);
        // This starts transparent, but every render call sets it opaque so that the column
        // backgrounds are painted.
        setOpaque(false);
    }
    @Override
    public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // The header value must be non-null, because its toString() is used directly as the text.
        setText(value.toString());
        setOpaque(true);

        // The same label is reused for every header cell, so columns other than 0, 1 and 2 keep
        // the icon and background left by the previous call.
        if(column == 0){
            setIcon(null);
            setBackground(Color.BLACK);
        }

        if(column == 1){
            setIcon(ResourceLoader.getInstance().crownIcon());
            setBackground(ColorPalette.blueColor);
        } else if(column == 2){
            setIcon(null);
            setBackground(ColorPalette.greenColor);
        }
        return this;
    }

}
