package se.zenmedex.crazysnake.gui;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class TweetPanelTest {

    @Test
    public void theTickerShowsTheFoundTweetsOneByOneAndKeepsThemWhenASearchFails() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/search.json", exchange -> {
            byte[] body = ("{\"results\":["
                    + "{\"id\":1,\"from_user\":\"anna\",\"from_user_id\":7,\"text\":\"first #snakes\",\"created_at\":\"Mon, 17 Dec 2012 10:00:00 GMT\"},"
                    + "{\"id\":2,\"from_user\":\"bo\",\"from_user_id\":8,\"text\":\"second #snakes\",\"created_at\":\"Mon, 17 Dec 2012 10:01:00 GMT\"}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("twitter4j.searchBaseURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        TweetPanel[] panel = new TweetPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new TweetPanel("#snakes"));
        // the panel's own timers search and show at once
        for (int i = 0; i < 100 && !"anna".equals(panel[0].userLabel.getText()); i++) Thread.sleep(100);
        String[] shown = new String[7];
        shown[6] = panel[0].userLabel.getText();

        // on the event thread, as the timers run them
        SwingUtilities.invokeAndWait(() -> {
            panel[0].refreshTweets();
            panel[0].showNextTweet();
            shown[0] = panel[0].userLabel.getText();
            shown[1] = panel[0].tweetArea.getText();
            panel[0].showNextTweet();
            shown[2] = panel[0].userLabel.getText();
            shown[3] = panel[0].tweetArea.getText();
            server.stop(0);
            panel[0].refreshTweets();
            panel[0].showNextTweet();
            shown[4] = panel[0].userLabel.getText();
            shown[5] = panel[0].tweetArea.getText();
        });

        assertEquals("anna", shown[6]);
        assertEquals("anna", shown[0]);
        assertEquals("first #snakes", shown[1]);
        assertEquals("bo", shown[2]);
        assertEquals("second #snakes", shown[3]);
        assertEquals("anna", shown[4]);
        assertEquals("first #snakes", shown[5]);
    }
}
