/*
 * Renders a ScoreRow cell as a centered label on an opaque black panel. The score is shown as
 * text, with a winner icon for WINNER, a skull and no text for DEAD, and no icon otherwise. The
 * same panel and label are reused for every cell, so each call resets both the text and the icon.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

final class ScoreRowRenderer extends JPanel implements TableCellRenderer {

    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        final ScoreRow scoreRow = (ScoreRow) value;
        label.setText(Integer.toString(scoreRow.getScore()));
        if (scoreRow.getOutcome() == Outcome.WINNER) {
            // A new ImageIcon is built on each render call.
            label.setIcon(new ImageIcon(ResourceLoader.getInstance().winnerImage()));
        } else if (scoreRow.getOutcome() == Outcome.DEAD) {
            // Dead snakes show only the skull, so the score text set above is blanked.
            label.setText("");
            label.setIcon(new ImageIcon(ResourceLoader.getInstance().skullImage()));
        } else {
            // Needed because the label is shared, so an icon from the previously rendered cell
            // would otherwise remain.
            label.setIcon(null);
        }
        return this;
    }

    private JLabel label = new JLabel();

    ScoreRowRenderer(ScorePanel scorePanel) {
        label.setOpaque(false);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        setLayout(new BorderLayout());
        add(label, BorderLayout.CENTER);
        setBackground(Color.BLACK);
        setOpaque(true);
    }

}
