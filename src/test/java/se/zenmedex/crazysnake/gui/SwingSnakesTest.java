/*
 * Drives the whole SwingSnakes application and checks it through its live component tree. The
 * application is opened in-process through its private init, or started through main in a thread
 * or in a child JVM. find searches a container depth-first, findShowing polls all showing windows
 * every 100 ms, and text reads a label on the event thread. closeWindows disposes every window
 * after each test, so the next test's searches do not find windows left over from earlier tests.
 */
package se.zenmedex.crazysnake.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import se.zenmedex.crazysnake.BrainMeta;
import se.zenmedex.crazysnake.EventRecorder;
import se.zenmedex.crazysnake.GameConfig;
import se.zenmedex.crazysnake.GameRecorder;
import se.zenmedex.crazysnake.HeatSimulation;
import se.zenmedex.crazysnake.MatchConfig;
import se.zenmedex.crazysnake.MatchRunner;
import se.zenmedex.crazysnake.NullEventRecorder;
import se.zenmedex.crazysnake.TestBrains;
import se.zenmedex.crazysnake.TestBrains.Circler;
import se.zenmedex.crazysnake.TestBrains.Circler2;
import se.zenmedex.crazysnake.TestBrains.Spinner;

public class SwingSnakesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void closeWindows() throws Exception {
        // Windows are disposed on the event thread, and the test waits until that is done.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) window.dispose();
        });
    }

    /**
     * 3 heats per match, played on the same GameConfig as the heat tests.
     */
    private static final MatchConfig MATCH = new MatchConfig(new GameConfig(50, new SnakeCountRule(100, 2), 0), 3);

    /**
     * A SwingSnakes with its window open, as main makes it.
     */
    private SwingSnakes open(String resultsFolder, EventRecorder recorder) throws Exception {
        // The home folder and the restore file lie in the temporary folder, so each test starts
        // fresh.
        SwingSnakes snakes = new SwingSnakes(folder.getRoot().getPath(), resultsFolder, false, false, ViewMode.SIMPLE, recorder, 0, 100,
                "#snakes", false, new File(folder.getRoot(), "restore").getPath(), new ArrayList());
        // init is private, so it is reached by reflection, which opens the window as main would.
        Method init = SwingSnakes.class.getDeclaredMethod("init");
        init.setAccessible(true);
        init.invoke(snakes);
        return snakes;
    }

    private static Component find(Container container, Predicate<Component> wanted) {
        for (Component component : container.getComponents()) {
            if (wanted.test(component)) return component;
            // Recurses into nested containers, so the first match in component order wins, even
            // one deep inside.
            Component found = component instanceof Container ? find((Container) component, wanted) : null;
            if (found != null) return found;
        }
        return null;
    }

    private static Component findShowing(Predicate<Component> wanted, int seconds) throws InterruptedException {
        // Polls seconds * 10 times, 100 ms apart; on timeout it returns null, and the callers'
        // casts and calls then fail.
        for (int i = 0; i < seconds * 10; i++) {
            for (Window window : Window.getWindows()) {
                Component found = window.isShowing() ? find(window, wanted) : null;
                if (found != null) return found;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static Predicate<Component> labelled(String text) {
        // Labels match on a text prefix (a null text reads as "null"); buttons must match the text
        // exactly.
        return c -> c instanceof JLabel && String.valueOf(((JLabel) c).getText()).startsWith(text)
                || c instanceof JButton && text.equals(((JButton) c).getText());
    }

    private static String text(JLabel label) throws Exception {
        final String[] text = new String[1];
        // The one-element array carries the text out of the lambda run on the event thread.
        SwingUtilities.invokeAndWait(() -> text[0] = label.getText());
        return text[0];
    }

    @Test
    public void helpPrintsTheOptionsAndExitsWithoutAWindow() throws Exception {
        for (String flag : new String[] {"--help", "-?", "-H"}) {
            // A child JVM runs main headless on the same classpath, so a help flag that opened a
            // window or did not exit would show.
            Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                    "-cp", System.getProperty("java.class.path"), SwingSnakes.class.getName(), flag).start();
            // Reads all output first; this returns once the process closes its output, and only
            // then does the test wait for the exit.
            String out = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);
            assertTrue(process.waitFor(30, TimeUnit.SECONDS));
            assertEquals(0, process.exitValue());
            // Each flag must print the options, including --record-to-file and the end-times text.
            assertTrue(out, out.contains("--record-to-file") && out.contains("Times when the game should halt"));
        }
    }

    @Test
    public void theReplayButtonsWorkerPlaysAChosenRecordingOnTheBoardAndLegend() throws Exception {
        GameRecorder recorder = new GameRecorder(new File(folder.getRoot(), "records").getPath());
        // The records folder is cleared first, so listFiles()[0] later picks this heat's
        // recording.
        recorder.clear();
        HeatSimulation heat = new HeatSimulation(MATCH.getHeatConfig());
        heat.addListeners(Collections.singleton(recorder));
        heat.runHeat(TestBrains.brains(new Spinner(), new Circler()));
        SwingSnakes snakes = open(null, recorder);
        // The match start sets up the window before the replay runs.
        snakes.matchStarted(MATCH, new HashSet(), new BrainMeta(Circler.class.getName()));

        // The worker gets the replay button's action; it opens a file chooser and then plays the
        // chosen recording.
        GameActionWorker worker = new GameActionWorker(snakes, new ActionEvent(snakes.replayButton, ActionEvent.ACTION_PERFORMED, "Replay"));
        worker.execute();
        // The chooser shows from the worker, so the test waits up to 20 s for it to appear.
        JFileChooser chooser = (JFileChooser) findShowing(c -> c instanceof JFileChooser, 20);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(new File(folder.getRoot(), "records").listFiles()[0]);
            chooser.approveSelection();
        });
        // get returns once the replay has finished, or throws after 30 s.
        worker.get(30, TimeUnit.SECONDS);

        // The legend lists the 2 snakes of the recorded heat.
        assertEquals(2, ((JList) snakes.legend.getComponent(0)).getModel().getSize());
        BufferedImage board = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            snakes.gamePanel.setSize(500, 500);
            snakes.gamePanel.paint(board.getGraphics());
        });
        // Pixel (5, 5) lies on the board's corner wall square, which is painted after the replay.
        assertNotEquals(ColorPalette.emptyColor.getRGB(), board.getRGB(5, 5));
        assertTrue(snakes.replayButton.isEnabled());
    }

    @Test
    public void aResultScreenshotIsWrittenAfterEveryMatch() throws Exception {
        File results = folder.newFolder("results");
        SwingSnakes snakes = open(results.getPath(), new NullEventRecorder());
        MatchRunner runner = new MatchRunner(MATCH);
        runner.addMatchListeners(Collections.singleton(snakes));
        runner.addGameListeners(Collections.singleton(snakes));

        runner.runMatch(TestBrains.brains(new Spinner(), new Circler()), new BrainMeta(Spinner.class.getName()));

        // A match between Spinner and Circler must leave exactly one file in the results folder.
        String[] files = results.list();
        assertEquals(1, files.length);
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The name starts with the winner's class name, then the loser's, then today's date as
        // yyyyMMdd.
        assertTrue(files[0], files[0].startsWith(Circler.class.getName() + "_" + Spinner.class.getName() + "_" + day));
        assertTrue(files[0].endsWith(".png"));
        // The screenshot is as wide as the frame's content pane.
        assertEquals(snakes.frame.getContentPane().getWidth(), ImageIO.read(new File(results, files[0])).getWidth());
    }

    /**
     * The king dialog shows, the clock stands still, and its continue button starts the game again.
     */
    private static void kingPausesTheGameUntilContinue() throws Exception {
        // Waits up to 100 s, since the dialog only comes at the end time; either Circler or
        // Circler2 may be named.
        JLabel title = (JLabel) findShowing(labelled("Congratulations"), 100);
        assertTrue(title.getText(), title.getText().matches("Congratulations Circler2?!!!"));

        // The clock is the label using the digital font, matched by identity with the font
        // ResourceLoader returns.
        JLabel clock = (JLabel) findShowing(c -> c.getFont() == ResourceLoader.getInstance().digitalFont(), 5);
        String paused = text(clock);
        // If the clock reads the same after 5 s, the game is paused.
        Thread.sleep(5000);
        assertEquals(paused, text(clock));

        JButton resume = (JButton) findShowing(labelled("Press enter to continue"), 5);
        SwingUtilities.invokeAndWait(resume::doClick);
        // Polls for up to 10 s until the clock moves again.
        for (int i = 0; i < 100 && paused.equals(text(clock)); i++) Thread.sleep(100);
        assertNotEquals(paused, text(clock));
        assertFalse(title.isShowing());
    }

    @Test
    public void atAnEndTimeAndOnShowKingTheGamePausesForTheKingUntilContinueIsPressed() throws Exception {
        File home = folder.newFolder("home");
        TestBrains.jar(home, "brains.jar", Circler.class, Circler2.class);
        StringWriter log = new StringWriter();
        Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));
        // the next whole minute at least 15 s ahead, so the loop runs by then
        long minute = (System.currentTimeMillis() / 60000 + 1) * 60000;
        if (minute - System.currentTimeMillis() < 15000) minute += 60000;
        // The end time is written as yyyyMMdd,HHmm.
        String endTime = new SimpleDateFormat("yyyyMMdd,HHmm").format(new Date(minute));
        // two circlers play 20 s heats, 3.5 s apart
        String[] args = {"--home", home.getPath(), "--restore-file", new File(folder.getRoot(), "restore").getPath(),
                "--delay-ms", "200", "--end-times", "2012-01-26:" + endTime};
        Thread main = new Thread(() -> SwingSnakes.main(args));
        // A daemon thread, so a running game cannot keep the JVM alive after the tests.
        main.setDaemon(true);
        main.start();

        // first the end time shows the king, then a click on the window's Show King button
        kingPausesTheGameUntilContinue();
        JButton showKing = (JButton) findShowing(labelled("Show King"), 5);
        // Sends the Show King button a single MOUSE_CLICKED event at (5, 5), on the event thread.
        SwingUtilities.invokeAndWait(() -> showKing.dispatchEvent(
                new MouseEvent(showKing, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
        kingPausesTheGameUntilContinue();
        // The end time still worked even though the first entry failed to parse, and that failure
        // was logged.
        assertTrue(log.toString(), log.toString().contains("Date 2012-01-26 not parsable"));
    }
}
