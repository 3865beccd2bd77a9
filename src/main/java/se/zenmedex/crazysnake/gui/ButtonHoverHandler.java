/*
 * Entering a button paints its border and turns its text black; leaving hides the border and turns
 * the text white.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.event.MouseInputAdapter;

/**
 * Highlights a button while the mouse is over it.
 */
final class ButtonHoverHandler extends MouseInputAdapter {

    ButtonHoverHandler(SwingSnakes snakes) {
        // NOOP
    }

    public final void mouseEntered(MouseEvent e) {
        // Register this only on JButtons, because the event source is cast without a check.
        JButton button = (JButton) e.getSource();
        button.setBorderPainted(true);
        button.setForeground(Color.BLACK);
    }

    public final void mouseExited(MouseEvent e) {
        JButton button = (JButton) e.getSource();
        button.setBorderPainted(false);
        button.setForeground(Color.WHITE);
    }
}
