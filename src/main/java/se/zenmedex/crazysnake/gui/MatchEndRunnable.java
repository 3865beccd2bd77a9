package se.zenmedex.crazysnake.gui;

import java.util.Map;
import java.util.Timer;

import javax.swing.JDialog;

import se.zenmedex.crazysnake.ExtendedBrain;
import se.zenmedex.crazysnake.scheduling.Ranking;

final class MatchEndRunnable implements Runnable {

    private Ranking ranking;
    private Map brains;
    private SwingSnakes snakes;

    MatchEndRunnable(SwingSnakes snakes, Ranking result, Map extendedBrains) {
        this.snakes = snakes;
        this.ranking = result;
        this.brains = extendedBrains;
    }

    public final void run() {
        snakes.matchResult.matchEnded(ranking, brains);
        snakes.legend.matchEnded(ranking, brains);

        final JDialog endOfGameDialog = new JDialog(snakes.frame);
        endOfGameDialog.setUndecorated(true);

        // Only the first loser is shown. The ranking needs at least one loser, and both the winner
        // and the loser must have entries in brains.
        final String loserName = ((ExtendedBrain) brains.get(ranking.getLosers().iterator().next())).getBrainName();
        final String winnerName = ((ExtendedBrain) brains.get(ranking.getWinner())).getBrainName();
        final ResultPanel resultPanel = new ResultPanel(winnerName, loserName);
        endOfGameDialog.getContentPane().add(resultPanel);

        endOfGameDialog.pack();
        // Centers the dialog on the frame's size. For example, a 800x600 frame and a 200x100
        // dialog give (300, 250).
        endOfGameDialog.setLocation(snakes.frame.getSize().width / 2 - endOfGameDialog.size().width / 2,
                snakes.frame.getSize().height / 2 - endOfGameDialog.size().height / 2);
        endOfGameDialog.setVisible(true);

        final Timer timer = new Timer(true);
        // DialogCloseTask runs after 5000 ms on the java.util.Timer's own daemon thread, not on the
        // Swing event thread.
        timer.schedule(new DialogCloseTask(this, endOfGameDialog), 5000);
    }
}
