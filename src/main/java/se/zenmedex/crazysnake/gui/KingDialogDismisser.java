/*
 * Hides and disposes the dialog first, then unpauses snakes.kothRunner, so the runner resumes only
 * once the dialog is gone.
 */
package se.zenmedex.crazysnake.gui;

import javax.swing.JDialog;

final class KingDialogDismisser implements Runnable {

    private JDialog dialog;
    private SwingSnakes snakes;

    KingDialogDismisser(SwingSnakes snakes, JDialog dialog) {
        this.snakes = snakes;
        this.dialog = dialog;
    }

    public final void run() {
        dialog.setVisible(false);
        dialog.dispose();
        snakes.kothRunner.setPaused(false);
    }
}
