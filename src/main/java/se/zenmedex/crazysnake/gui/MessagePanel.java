/*
 * Builds a panel with a large title above a message and a "continue" button at the bottom right.
 * The button's ContinueListener receives this panel, so it can reach the package-visible
 * continuation field that holds what to run next.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class MessagePanel extends JPanel {

    private final String title;
    private final String message;

    /**
     * Package-visible so code handed this panel, such as the button's listener, can read the
     * runnable to carry on with.
     */
    Runnable continuation;

    public MessagePanel(final String title, final String message, Runnable continuation) {

        this.title = title;
        this.message = message;
        this.continuation = continuation;

        setLayout(new BorderLayout());

        titleLabel = new JLabel(this.title);
        // deriveFont with a float argument changes only the size, so the title keeps the label's
        // font face at 90 points.
        titleLabel.setFont(titleLabel.getFont().deriveFont(90f));

        messageLabel = new JLabel(this.message);
        add(titleLabel, BorderLayout.NORTH);
        add(messageLabel, BorderLayout.CENTER);

        continueButton = new JButton("Press enter to continue");
        // Button presses go to a ContinueListener that is given this panel.
        continueButton.addActionListener(new ContinueListener(this));
        // The button is not yet inside a displayed window at this point, so this focus request may
        // have no effect.
        continueButton.requestFocus();
        continueButton.setBorderPainted(false);
        continueButton.setForeground(Color.WHITE);

        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());
        // EAST pins the button to the right edge of the bottom strip.
        buttonPanel.add(continueButton, BorderLayout.EAST);

        add(buttonPanel, BorderLayout.SOUTH);

    }

    private JLabel titleLabel;
    private JLabel messageLabel;
    private JButton continueButton;
}
