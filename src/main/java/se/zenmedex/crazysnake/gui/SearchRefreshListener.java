package se.zenmedex.crazysnake.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SearchRefreshListener implements ActionListener {

    private TweetPanel panel;

    SearchRefreshListener(TweetPanel panel) {
        this.panel = panel;
    }

    /**
     * By default this is called immediately after initialisation, and a search
     * is then run each and every 60 seconds.
     */
    public final void actionPerformed(ActionEvent e) {
        // Swing timers fire on the event thread, so this search runs there too.
        panel.refreshTweets();
    }
}
