/*
 * Shows tweets that match a search query, one at a time. One Swing timer reruns the search every
 * 60 seconds through refreshTweets, and another fires a NextTweetListener every 5 seconds; both
 * start at once on construction. refreshTweets and showNextTweet share tweets and tweetIndex.
 * Because Swing timers fire on the event thread, the search blocks the UI while it runs.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Tweet;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

/**
 * Draw tweets
 */
public final class TweetPanel extends JPanel {

    private final static Dimension preferredSize = new Dimension(600, 60);
    JTextArea tweetArea;
    List tweets;
    int tweetIndex = 0;
    String query;
    final JLabel userLabel;

    public TweetPanel(String query) {
        this.query = query;

        setOpaque(false);
        setPreferredSize(preferredSize);
        setLayout(new BorderLayout());

        userLabel = new JLabel("");
        userLabel.setForeground(Color.WHITE);
        userLabel.setBorder(new EmptyBorder(0, 15, 5, 10));
        userLabel.setFont(userLabel.getFont().deriveFont(Font.BOLD, 22f));
        userLabel.setVerticalAlignment(SwingConstants.TOP);
        add(userLabel, BorderLayout.WEST);

        tweetArea = new JTextArea();
        tweetArea.setFont(tweetArea.getFont().deriveFont(Font.PLAIN, 22f));
        tweetArea.setBorder(new EmptyBorder(0, 10, 5, 0));
        add(tweetArea, BorderLayout.CENTER);
        tweetArea.setLineWrap(true);
        tweetArea.setAutoscrolls(false);
        tweetArea.setWrapStyleWord(true);
        tweetArea.setOpaque(false);
        tweetArea.setForeground(Color.WHITE);

        Timer searchRefreshTimer = new Timer(60000, new SearchRefreshListener(this));
        searchRefreshTimer.setInitialDelay(0);
        searchRefreshTimer.setRepeats(true);
        searchRefreshTimer.start();

        Timer messageTimer = new Timer(5000, new NextTweetListener(this));
        messageTimer.setInitialDelay(0);
        messageTimer.setRepeats(true);
        messageTimer.start();
    }

    void refreshTweets() {
        // A new Twitter client is made on every refresh from twitter4j's default configuration.
        Twitter twitter = new TwitterFactory().getInstance();
        Query search = new Query(query);
        QueryResult result = null;
        try {
            result = twitter.search(search);
        } catch (TwitterException e) {
            e.printStackTrace();
        }
        // keep the previous tweets when the search failed
        if (result != null) {
            tweets = result.getTweets();
            // A fresh list starts again from its first tweet.
            tweetIndex = 0;
        }
    }

    void showNextTweet() {
        // tweets stays null until a search succeeds, so nothing is shown before then.
        if (tweets == null) {
            return;
        }
        Tweet tweet = null;
        try {
            // An index past the end, as with an empty result list, leaves the labels unchanged:
            // get(0) on an empty list throws, tweet stays null, and the index wraps from 1 back to
            // 0.
            tweet = (Tweet) tweets.get(tweetIndex);
        } catch (Exception e) {
        }
        if (tweet != null) {
            userLabel.setText(tweet.getFromUser());
            tweetArea.setText(tweet.getText());
        }
        tweetIndex++;
        // With 3 tweets the index runs 0, 1, 2 and then wraps to 0.
        if (tweetIndex >= tweets.size()) {
            tweetIndex = 0;
        }
    }
}
