/*
 * Runs the host panel's continuation whenever an action fires; the host must have set continuation
 * first, or the call throws a NullPointerException.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ContinueListener implements ActionListener {

    private MessagePanel host;

    ContinueListener(MessagePanel host) {
        this.host = host;
    }

    public final void actionPerformed(ActionEvent e) {
        host.continuation.run();
    }
}
