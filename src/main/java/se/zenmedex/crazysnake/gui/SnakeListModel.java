package se.zenmedex.crazysnake.gui;

import javax.swing.AbstractListModel;

import se.zenmedex.crazysnake.BrainId;
import se.zenmedex.crazysnake.Snake;

final class SnakeListModel extends AbstractListModel {

    private Snake playerSnake;
    private Snake opponentSnake;
    private SnakeListPanel owner;

    SnakeListModel(SnakeListPanel owner) {
        this.owner = owner;
    }

    public final void setSnake(Snake snake) {

        // A snake whose id matches the king is the player. Any other snake becomes the opponent
        // and replaces the previous one.
        if (snake.getId().equals(new BrainId(owner.king.getBrainId()))) {
            playerSnake = snake;
        } else {
            opponentSnake = snake;
        }
        fireContentsChanged(this, 0, getSize());
    }

    public final void clear() {
        playerSnake = null;
        opponentSnake = null;
        fireContentsChanged(this, 0, 1);
    }

    /**
     * Index 0 is the player, or the opponent while no player is set, and 1 the opponent; any
     * other index throws.
     */
    public final Object getElementAt(int idx) {
        if (idx == 0 && playerSnake != null) {
            return playerSnake;
        } else if (idx == 0 || idx == 1) {
            return opponentSnake;
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Counts only the slots that are set, so the size is 0, 1 or 2.
     */
    public final int getSize() {
        int size = 0;
        if (playerSnake != null) {
            size++;
        }
        if (opponentSnake != null) {
            size++;
        }
        return size;
    }

}
