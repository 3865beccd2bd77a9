/*
 * Any mouse click on the component it listens to, whatever the button or click count, shows the
 * current king modal.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KingModalClickListener extends MouseAdapter {

    private SwingSnakes snakes;

    KingModalClickListener(SwingSnakes snakes) {
        this.snakes = snakes;
    }

    public final void mouseClicked(MouseEvent e) {
        snakes.showCurrentKingModal();
    }
}
