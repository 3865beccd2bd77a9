package se.zenmedex.crazysnake.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action to TweetPanel.restart with the owner given at construction.
 */
final class RestartActionListener implements ActionListener {

    private TweetPanel owner;

    RestartActionListener(TweetPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent e) {
        TweetPanel.restart(owner);
    }
}
