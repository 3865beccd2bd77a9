/*
 * Builds its two labels once in the constructor: the winner at the top in a 90-point font, and the
 * loser below in the default font.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel that shows winner, looser and such
 */
public final class ResultPanel extends JPanel {

    private final String winnerName;
    private JLabel winnerLabel;
    private final String loserName;
    private JLabel loserLabel;

    public ResultPanel(String winnerName, String loserName) {
        this.winnerName = winnerName;
        this.loserName = loserName;
        setLayout(new BorderLayout());
        this.winnerLabel = new JLabel("Winner: " + winnerName);
        // deriveFont(float) keeps the label font's family and style and changes only the size.
        winnerLabel.setFont(winnerLabel.getFont().deriveFont(90f));
        this.loserLabel = new JLabel("Looser: " + loserName);
        add(this.winnerLabel, BorderLayout.NORTH);
        add(this.loserLabel, BorderLayout.CENTER);
    }
}
