/*
 * Hides, then disposes, the dialog held by its task; DialogCloseTask schedules it on the event
 * thread.
 */
package se.zenmedex.crazysnake.gui;

final class DialogCloser implements Runnable {

    private DialogCloseTask task;

    DialogCloser(DialogCloseTask task) {
        this.task = task;
    }

    public final void run() {
        task.dialog.setVisible(false);
        task.dialog.dispose();
    }
}
