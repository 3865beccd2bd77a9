package se.zenmedex.crazysnake.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the owner's next tweet on every action.
 */
final class NextTweetListener implements ActionListener {

    private TweetPanel owner;

    NextTweetListener(TweetPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent e) {
        owner.showNextTweet();
    }
}
