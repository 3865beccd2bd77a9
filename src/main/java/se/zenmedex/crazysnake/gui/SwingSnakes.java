/*
 * Launches the snake tournament GUI. It parses command-line options, builds the Swing window and
 * runs the game loop on the calling thread. The game loop reports turn, snake, heat, match and
 * queue events to this object, and each one is passed to the Swing event thread with
 * invokeAndWait, so the loop stalls until the screen has been updated. Run and Replay clicks are
 * handed to a worker. A timer fires KingModalTask at the configured end times, and match ends can
 * optionally save a screenshot of the window.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import joptsimple.OptionParser;
import joptsimple.OptionSet;

import org.apache.commons.collections15.Closure;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import se.zenmedex.crazysnake.BrainMeta;
import se.zenmedex.crazysnake.EventRecorder;
import se.zenmedex.crazysnake.GameConfig;
import se.zenmedex.crazysnake.GameEventListener;
import se.zenmedex.crazysnake.GameListener;
import se.zenmedex.crazysnake.GameLoop;
import se.zenmedex.crazysnake.GameRecorder;
import se.zenmedex.crazysnake.GameSettings;
import se.zenmedex.crazysnake.HeatResult;
import se.zenmedex.crazysnake.HeatState;
import se.zenmedex.crazysnake.MatchConfig;
import se.zenmedex.crazysnake.MatchListener;
import se.zenmedex.crazysnake.NullEventRecorder;
import se.zenmedex.crazysnake.QueueChangeListener;
import se.zenmedex.crazysnake.Snake;
import se.zenmedex.crazysnake.scheduling.Ranking;
import se.zenmedex.crazysnake.sound.SoundPlayer;

/**
 * Main class for the snake rendering app. Also contains
 * the main method for launching the app.
 */
public class SwingSnakes implements ActionListener, QueueChangeListener, GameListener, MatchListener {

    private static final Log LOG = LogFactory.getLog(SwingSnakes.class);


    /**
     * Option names used by main's jopt-simple parser; on the command line they are written with a
     * leading double dash, such as --sound.
     */
    private static final String SOUND_FLAG = "sound";
    public static final String TURNS_FLAG = "turns";
    public static final String RESULT_SCREENSHOTS_FOLDER_FLAG = "results-folder";

    private static String ADVANCED_GUI_FLAG = "render-advanced";

    private static final String FULLSCREEN_FLAG = "fullscreen";
    private static final String BRAIN_FOLDER_FLAG = "home";
    private static final String RERUNFILE_FLAG = "record-to-file";
    private static final String DELAY_FLAG = "delay-ms";
    private static final String TWITTER_FLAG = "twittersearch";
    private static final String ONE_BRAIN_FLAG = "one-brain-per-jar";
    private static final String RESTORE_FILE_FLAG = "restore-file";
    private static final String END_TIMES = "end-times";


    /**
     * A null value turns off the results screenshots in matchEnded.
     */
    private String resultsScreenshotsFolder;
    private final boolean sound;
    private final boolean fullScreen;
    private final ViewMode renderingMode;
    private final String brainHomePaths;
    /**
     * Either a NullEventRecorder or a GameRecorder. It is registered as a game listener during
     * runs, cleared at the start of each run, and iterated as a list of GameEventListener objects
     * by replayGame.
     */
    private final EventRecorder gameStateRecorder;
    private int delay;
    /**
     * Sets the length of a heat in turns and is also the starting value of the countdown clock.
     */
    private final int turns;
    JFrame frame;
    BasePanel gamePanel;
    SnakeListPanel legend;
    private JButton runButton;
    JButton replayButton;
    private JLabel clockLabel;
    private ResourceLoader resources;
    ScorePanel matchResult;
    QueuePanel queuePanel;
    private TweetPanel twitterPanel;
    private String twitterSearchString;
    private final boolean oneBrainPerJar;
    private final String restoreFile;
    /**
     * Stays null until runGame first runs; showCurrentKingModal checks for that before touching
     * it.
     */
    GameLoop kothRunner;
    /**
     * A java.util.Timer runs its tasks on its own background thread, not on the Swing event
     * thread.
     */
    private Timer endTimer;

    /**
     * Parses the options, builds the app, and then calls init followed by runGame on the main
     * thread; runGame blocks until the game loop returns.
     */
    public static void main(final String[] args) {

        final OptionParser parser = new OptionParser();
        parser.accepts(BRAIN_FOLDER_FLAG, "What directory to load brains from. Defaults to folder 'crazysnake' in user.home").withRequiredArg();
        parser.accepts(FULLSCREEN_FLAG, "If the app should run in fullscreen mode. If the arg is not present, will run as windowed application");
        parser.accepts(ADVANCED_GUI_FLAG, "Use this argument to have the app use the advanced GUI");
        parser.accepts(SOUND_FLAG, "Use this argument to have the app play sounds");
        parser.accepts(RERUNFILE_FLAG, "What file to save the rerun record file to").withRequiredArg();
        parser.accepts(TURNS_FLAG, "How many turns to run for one heat. defaults to 100").withRequiredArg();
        parser.accepts(RESULT_SCREENSHOTS_FOLDER_FLAG, "What folder to store results screenshots in").withRequiredArg();
        parser.accepts(DELAY_FLAG, "How long delay to use. Defaults to 0. ").withRequiredArg();
        parser.accepts(END_TIMES, "Times when the game should halt and present a winner. Format yyyyMMdd,HHmm").withRequiredArg();
        parser.accepts(TWITTER_FLAG, "What searchstring to use for finding tweets. Defaults to '#forsberg'. ").withRequiredArg();
        // Because this option has a default, valueOf for it is never null, even when the option is
        // absent.
        parser.accepts(RESTORE_FILE_FLAG, "Set a file to use to store/restore the brinqueue.").withRequiredArg().defaultsTo("./.restore");
        parser.accepts(ONE_BRAIN_FLAG, "Use this argument to prevent loading more than one Brain per jar-file");
        parser.acceptsAll(Arrays.asList("help", "?", "H"), "Show helptext");

        final OptionSet options = parser.parse(args);

        // Help is checked first, so asking for help prints the option list and exits with status 0
        // before anything else is created.
        if (options.has("?") || options.has("help") || options.has("H")) {
            try {
                parser.printHelpOn(System.out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.exit(0);
        }

        // The default is the folder crazysnake under the user's home directory; for a home of
        // /home/u the path is /home/u/crazysnake/.
        String brainHomePath = System.getProperty("user.home") + "/crazysnake/";
        if (options.has(BRAIN_FOLDER_FLAG)) {
            brainHomePath = (String) options.valueOf(BRAIN_FOLDER_FLAG);
        }
        LOG.info("Loading brains from path(s): " + brainHomePath);

        final boolean fullscreen = options.has(FULLSCREEN_FLAG);

        ViewMode renderingMode = ViewMode.SIMPLE;
        if (options.has(ADVANCED_GUI_FLAG)) {
            renderingMode = ViewMode.ADVANCED;
        }

        EventRecorder gameStateRecorder = new NullEventRecorder();
        // hasArgument is used rather than has, so the flag only takes effect when it is given a
        // value.
        if (options.hasArgument(RERUNFILE_FLAG)) {
            gameStateRecorder = new GameRecorder((String) options.valueOf(RERUNFILE_FLAG));
        }

        final boolean isSound = options.has(SOUND_FLAG);

        int delay = 0;
        if (options.hasArgument(DELAY_FLAG)) {
            final String delayString = (String) options.valueOf(DELAY_FLAG);
            // A delay that is not a number makes Integer.parseInt throw NumberFormatException,
            // which aborts startup.
            delay = Integer.parseInt(delayString);
        }

        int turns = 100;
        if (options.hasArgument(TURNS_FLAG)) {
            final String turnString = (String) options.valueOf(TURNS_FLAG);
            turns = Integer.parseInt(turnString);
        }

        String resultScreenshotsFolder = null;
        if (options.hasArgument(RESULT_SCREENSHOTS_FOLDER_FLAG)) {
            resultScreenshotsFolder = (String) options.valueOf(RESULT_SCREENSHOTS_FOLDER_FLAG);
        }

        String twitterSearchString = "#forsberg";
        if (options.hasArgument(TWITTER_FLAG)) {
            twitterSearchString = (String) options.valueOf(TWITTER_FLAG);
        }

        final ArrayList<Date> endTimesDates = new ArrayList<Date>();
        final String endTimesString = (String) options.valueOf(END_TIMES);

        if (endTimesString != null) {
            // Several end times may be given, separated by colons. Each one is parsed alone, and
            // an entry that cannot be parsed is logged and skipped while the others are kept.
            final String[] times = endTimesString.split(":");
            for (final String dateString : times) {
                try {
                    endTimesDates.add(new SimpleDateFormat("yyyyMMdd,HHmm").parse(dateString));
                } catch (ParseException e) {
                    LOG.error(String.format("Date %s not parsable, please use format yyyyMMdd,HHmm e.g. 20120126,1230",dateString));
                }
            }
        }


        final SwingSnakes mainApp = new SwingSnakes(brainHomePath, resultScreenshotsFolder, isSound, fullscreen, renderingMode, gameStateRecorder, delay, turns, twitterSearchString, options.has(ONE_BRAIN_FLAG), (String) options.valueOf(RESTORE_FILE_FLAG), endTimesDates);
        mainApp.init();
        mainApp.runGame();
    }

    /**
     * Stores the launch settings and schedules one KingModalTask on the timer for each end time.
     * java.util.Timer runs a task whose time is already in the past at once.
     */
    public SwingSnakes(final String brainHomePaths, final String resultsScreenshotsFolder, final boolean isSound,
                       final boolean fullscreen, final ViewMode viewMode, final EventRecorder gameStateRecorder,
                       final int delay, final int turns, final String twitterSearchString, final boolean isOneBrainPerJar,
                       final String restoreFile, final ArrayList<Date> endTimesDates) {

        this.brainHomePaths = brainHomePaths;
        this.resultsScreenshotsFolder = resultsScreenshotsFolder;
        this.sound = isSound;
        this.fullScreen = fullscreen;
        this.renderingMode = viewMode;
        this.gameStateRecorder = gameStateRecorder;
        this.delay = delay;
        this.turns = turns;
        this.twitterSearchString = twitterSearchString;
        this.oneBrainPerJar = isOneBrainPerJar;
        this.restoreFile = restoreFile;

        endTimer = new Timer();

        for (final Date endTimeDate : endTimesDates) {
            endTimer.schedule(new KingModalTask(this), endTimeDate);
        }

    }


    /**
     * resources must be assigned before setUiDefaults, which reads fonts from it. The UIManager
     * defaults are set before any panel is created so that those components pick up the black
     * background and label colours.
     */
    private void init() {
        LOG.info("Init Snakes");
        resources = ResourceLoader.getInstance();
        setUiDefaults();

        final ColorPalette colors = new ColorPalette();

        // create panels
        gamePanel = new GameViewFactory(colors, resources, renderingMode).create();
        legend = new SnakeListPanel(colors);
        matchResult = new ScorePanel();
        queuePanel = new QueuePanel();
        twitterPanel = new TweetPanel(twitterSearchString);

        // create and layout frame
        frame = new MainFrame(fullScreen);
        final Container content = frame.getContentPane();
        content.setLayout(new BorderLayout());

        final JPanel gameWindow = new JPanel();
        content.add(gameWindow, BorderLayout.CENTER);

        final JPanel controls = new JPanel();
        content.add(controls, BorderLayout.EAST);

        gameWindow.setFont(resources.sansFont());
        controls.setFont(resources.sansFont());

        gameWindow.setLayout(new BorderLayout());
        gameWindow.add(gamePanel, BorderLayout.CENTER);

        controls.setLayout(new BorderLayout());
        // The width of 549 matches the logo label's preferred width, so the logo fills the
        // right-hand column.
        controls.setPreferredSize(new Dimension(549, 850));

        // Logo
        final Icon logo = new ImageIcon(resources.logoImage());
        final JLabel logoLabel = new JLabel(logo);
        logoLabel.setBorder(new EmptyBorder(20, 20, 20, 20));
        logoLabel.setPreferredSize(new Dimension(549, 158));
        controls.add(logoLabel, BorderLayout.NORTH);


        // legend
        final JPanel legendPanel = new JPanel();
        legendPanel.setPreferredSize(new Dimension(200, 300));
        legendPanel.setLayout(new BorderLayout());
        legendPanel.setOpaque(false);
        legendPanel.add(legend, BorderLayout.NORTH);
        legendPanel.add(matchResult, BorderLayout.CENTER);
        controls.add(legendPanel, BorderLayout.CENTER);

        // runpanel + clock
        final JPanel runPanel = new JPanel(new BorderLayout());
        runPanel.setPreferredSize(new Dimension(400, 330));
        controls.add(runPanel, BorderLayout.SOUTH);
        runButton = new JButton("Run");
        runButton.setBorderPainted(false);
        runButton.setForeground(Color.WHITE);
        runButton.addMouseListener(new ButtonHoverHandler(this));
        // Show King only has a mouse listener; unlike Run and Replay, it is not wired to
        // actionPerformed.
        final JButton showKingButton = new JButton("Show King");
        showKingButton.setBorderPainted(false);
        showKingButton.setForeground(Color.WHITE);
        showKingButton.addMouseListener(new KingModalClickListener(this));
        replayButton = new JButton("Replay");
        replayButton.setBorderPainted(false);
        replayButton.setForeground(Color.WHITE);
        replayButton.addMouseListener(new ButtonHoverHandler(this));
        final JPanel buttonPanel = new JPanel();
        buttonPanel.add(runButton);
        buttonPanel.setBorder(new EmptyBorder(40, 0, 0, 0));
        buttonPanel.add(replayButton);
        buttonPanel.add(showKingButton);
        runPanel.add(buttonPanel, BorderLayout.NORTH);
        final JPanel clock = new JPanel();
        clockLabel = new JLabel();
        clockLabel.setHorizontalAlignment(SwingConstants.CENTER);
        clockLabel.setPreferredSize(new Dimension(450, 130));
        clockLabel.setFont(resources.digitalFont());
        clock.add(clockLabel);
        runPanel.add(clock, BorderLayout.SOUTH);
        runPanel.add(queuePanel, BorderLayout.CENTER);

        //Tweets
        content.add(twitterPanel, BorderLayout.SOUTH);

        // Both buttons send their clicks to actionPerformed on this object.
        runButton.addActionListener(this);
        replayButton.addActionListener(this);
        // Only a windowed frame is packed to its preferred size; pack would override the
        // screen-filling size that MainFrame sets in fullscreen mode.
        if (!fullScreen) {
            frame.pack();
        }
        frame.setVisible(true);
    }

    private void setUiDefaults() {
        UIManager.put("Panel.background", Color.BLACK);
        UIManager.put("Label.foreground", ColorPalette.labelColor);
        UIManager.put("Label.font", resources.sansFont());

    }

    @Override
    public void actionPerformed(final ActionEvent evt) {
        final GameActionWorker gameWorker = new GameActionWorker(this, evt);
        gameWorker.execute();
    }

    /**
     * With a GameRecorder, the user first picks the file to replay, and cancelling returns before
     * the buttons or legend are touched. With any other recorder, the recorder's current contents
     * are replayed directly. Each recorded event is fed back into this object with a 20 ms pause
     * between events. An interrupt stops the replay early, but the buttons are still enabled
     * again.
     */
    final void replayGame() {

        if (gameStateRecorder instanceof GameRecorder) {
            final String fileName = ((GameRecorder) gameStateRecorder).getPath();
            final JFileChooser fileChooser = new JFileChooser(fileName);
            // The dialog is modal with no parent window and starts in the directory or file given
            // by the recorder's path.
            final int returnVal = fileChooser.showOpenDialog(null);

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                final File file = fileChooser.getSelectedFile();
                LOG.info("Opening rerun file: " + file.getName());
                ((GameRecorder) gameStateRecorder).setReplayFile(file);

            } else {
                LOG.info("Open command cancelled by user.");
                return;
            }
        }

        LOG.info("Replaying Game");
        disableButtons();
        resetLegend();
        setClock();
        for (final Object event : gameStateRecorder) {
            ((GameEventListener) event).onEvent(this);
            try {

                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        enableButtons();
    }

    /**
     * Runs one full game loop and returns only when that loop finishes, so the buttons stay
     * disabled for the whole run. The recorder is cleared so that a later replay holds only this
     * run, and new settings and a new GameLoop are built on every call.
     */
    final void runGame() {
        LOG.info("Run Game");
        disableButtons();


        resetLegend();
        gameStateRecorder.clear();

        final GameSettings settings = new GameSettings(new MatchConfig(new GameConfig(50, new SnakeCountRule(turns, 2), delay), 3), brainHomePaths, restoreFile);

        kothRunner = new GameLoop(settings, oneBrainPerJar);
        kothRunner.addQueueChangeListener(this);

        kothRunner.addMatchListener(this);
        // The game panel also listens for match starts and ends, next to this object.
        kothRunner.addMatchListener(gamePanel);

        kothRunner.addGameListener(this);

        // All listeners must be registered before run, because run blocks until the loop
        // finishes.
        kothRunner.addGameListener(gameStateRecorder);

        if (sound) {
            kothRunner.addGameListener(new SoundPlayer());
        }

        setClock();
        // Blocks on the calling thread; listener callbacks arrive on it and are passed to the
        // Swing event thread one at a time.
        kothRunner.run();
        enableButtons();

    }

    private void setClock() {
        updateClock(0);
    }

    private void resetLegend() {
        legend.reset();
    }

    final void enableButtons() {
        runButton.setEnabled(true);
        replayButton.setEnabled(true);
    }

    private void disableButtons() {
        runButton.setEnabled(false);
        replayButton.setEnabled(false);
    }

    /**
     * Does nothing if no game has been run yet. Otherwise it pauses the loop and shows a
     * borderless dialog naming the last name reported by the loop; the dialog gets a
     * KingDialogDismisser that holds this object and the dialog.
     */
    public void showCurrentKingModal() {
        if (kothRunner == null) {
            return;
        }
        kothRunner.setPaused(true);
        final String kingName = "Congratulations " + kothRunner.getLastName() + "!!!";
        final String statusText = "Developers please come forward...";

        final JDialog dialog = new JDialog(frame);
        dialog.setUndecorated(true);

        final MessagePanel panel = new MessagePanel(kingName, statusText, new KingDialogDismisser(this, dialog));
        dialog.getContentPane().add(panel);
        dialog.pack();
        // Centres the dialog on the frame; for example, a 1600-pixel-wide frame and a
        // 400-pixel-wide dialog give x = 800 - 200 = 600.
        dialog.setLocation(frame.getSize().width / 2 - dialog.size().width / 2, frame.getSize().height / 2 - dialog.size().height / 2);
        dialog.setVisible(true);
    }

    @Override
    public void endOfTurn(final HeatState state) {
        invokeAndWait(new EndOfTurnRunnable(this, state));
    }

    @Override
    public void snakeDied(Snake snake) {
        invokeAndWait(new SnakeDiedRunnable(this, snake));
    }

    @Override
    public void snakeScored(Snake snake) {
        invokeAndWait(new SnakeScoredRunnable(this, snake));
    }

    @Override
    public void snakeJoinedGame(Snake snake) {
        invokeAndWait(new SnakeJoinedRunnable(this, snake));
    }

    @Override
    public void heatStarted() {
        invokeAndWait(new HeatStartRunnable(this));
    }

    @Override
    public void heatEnded(final HeatResult result) {
        invokeAndWait(new HeatEndRunnable(this, result));
    }

    /**
     * Interrupts and exceptions thrown by the runnable are printed and swallowed, so a failed
     * screen update does not stop the game loop.
     */
    private void invokeAndWait(final Runnable runnable) {
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the builder in a BrainNameCollector tied to this object.
     */
    private Closure concatNames(final StringBuilder lastNames) {
        return new BrainNameCollector(this, lastNames);
    }

    /**
     * Shows the turns left rather than the turns played; with 100 turns, time 40 shows 60. Only
     * exactly zero shows THE END, so a time past the turn count would show a negative number.
     */
    final void updateClock(final long time) {
        final long timeLeft = this.turns - time;
        String timeText = (timeLeft == 0) ? "THE END" : "" + timeLeft;
        clockLabel.setText(timeText);
    }

    @Override
    public void matchStarted(final MatchConfig config, final Set contestants, final BrainMeta koth) {
        LOG.debug("Match started");
        invokeAndWait(new MatchStartRunnable(this, config, contestants, koth));
    }

    /**
     * Paints the component into an off-screen RGB image at its current size. A component with zero
     * width or height makes the BufferedImage constructor throw.
     */
    private BufferedImage getScreenShot(final Component component) {
        BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
        component.paint(image.getGraphics());
        return image;
    }


    /**
     * The score display is updated first, and invokeAndWait waits for it, so the screenshot shows
     * the final result. The file is named from the brain ids of the first and last ranking entries
     * plus the current time to the minute, as firstId_lastId_yyyyMMdd_HHmm.png. Two matches with
     * the same first and last brains that end in the same minute write to the same file.
     */
    @Override
    public void matchEnded(final Ranking ranking, Map brains) {
        LOG.debug("Match ended");

        invokeAndWait(new MatchEndRunnable(this, ranking, brains));

        if (resultsScreenshotsFolder != null) {
            final BufferedImage screenShot = getScreenShot(frame.getContentPane());

            final StringBuffer buf = new StringBuffer();
            buf.append(((BrainMeta) ((Map.Entry) ranking.getEntries().first()).getKey()).getBrainId() + "_");
            buf.append(((BrainMeta) ((Map.Entry) ranking.getEntries().last()).getKey()).getBrainId() + "_");
            final Date time = new Date(System.currentTimeMillis());
            buf.append(new SimpleDateFormat("yyyyMMdd_HHmm").format(time));

            try {
                final String name = resultsScreenshotsFolder + File.separatorChar + buf + ".png";
                ImageIO.write(screenShot, "png", new File(name));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void queueChanged(final LinkedList brains) {
        LOG.debug("Queue changed. Is now: " + brains);
        invokeAndWait(new QueueUpdateRunnable(this, brains));
    }

}
