/*
 * Timer task that does not touch the dialog itself but queues a DialogCloser on the Swing event
 * thread to hide and dispose it.
 */
package se.zenmedex.crazysnake.gui;

import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

final class DialogCloseTask extends TimerTask {

    final JDialog dialog;

    DialogCloseTask(MatchEndRunnable matchEnd, JDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        SwingUtilities.invokeLater(new DialogCloser(this));
    }
}
