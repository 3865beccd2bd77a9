/*
 * Renders every row of the snake list with one shared panel: a 24 by 24 colour icon and the name
 * on the left, and the score on the right. Each call resets the icon, text and font on the same
 * two labels, so the returned component shows only the latest row.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

import se.zenmedex.crazysnake.BrainId;
import se.zenmedex.crazysnake.Snake;

final class SnakeCellRenderer extends JPanel implements ListCellRenderer {

    private final ColorPalette colorScheme;
    private final JLabel nameLabel;
    private final JLabel scoreLabel;
    private SnakeListPanel owner;

    public SnakeCellRenderer(SnakeListPanel owner, ColorPalette colorScheme) {
        super();
        this.owner = owner;
        this.colorScheme = colorScheme;
        setLayout(new BorderLayout());
        nameLabel = new JLabel("");
        nameLabel.setIconTextGap(20);
        // Matching 24-pixel insets on the name's left and the score's right keep the row content
        // away from both edges.
        nameLabel.setBorder(new EmptyBorder(0, 24, 0, 0));
        scoreLabel = new JLabel();
        scoreLabel.setBorder(new EmptyBorder(0, 0, 0, 24));
        add(nameLabel, BorderLayout.CENTER);
        add(scoreLabel, BorderLayout.EAST);

    }

    public final Component getListCellRendererComponent(JList list, Object value, final int index, boolean isSelected, boolean cellHasFocus) {
        Snake snake = (Snake) value;
        if (snake == null) {
            // A null value returns the panel unchanged, still showing whatever row was rendered
            // last.
            return this;
        } else {
            // Without a match, colours come from the palette per snake. In a match, the king
            // always gets firstSnakeColor and any other snake secondSnakeColor.
            if (owner.king == null) {
                nameLabel.setIcon(new ColorIcon(colorScheme.colorOfSnake(snake), false));
            } else {
                // The king is found by wrapping owner.king.getBrainId() in a new BrainId and
                // comparing it with the snake's id.
                if (snake.getId().equals(new BrainId(owner.king.getBrainId()))) {
                    nameLabel.setIcon(new ColorIcon(ColorPalette.firstSnakeColor(), false));
                } else {
                    nameLabel.setIcon(new ColorIcon(ColorPalette.secondSnakeColor(), false));
                }
            }
            nameLabel.setText(snake.getName());
            // Both labels share one plain 28-point font derived from the loaded sans font; the
            // score label keeps its default text colour.
            Font font = ResourceLoader.getInstance().sansFont().deriveFont(Font.PLAIN, 28f);
            nameLabel.setFont(font);
            nameLabel.setForeground(ColorPalette.labelColor);

            scoreLabel.setText(String.valueOf(snake.getScore()));
            scoreLabel.setFont(font);
        }
        return this;
    }
}
