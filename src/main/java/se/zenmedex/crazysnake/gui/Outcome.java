/*
 * Classifies one pairing from snake1's point of view.
 */
package se.zenmedex.crazysnake.gui;

import se.zenmedex.crazysnake.LiveSnake;

enum Outcome {

    WINNER, TIE, LOST, DEAD;

    public static Outcome determine(final LiveSnake snake1, final LiveSnake snake2) {
        // If snake1 is dead the result is DEAD, even when snake2 is dead too. A dead snake2 makes
        // snake1 the WINNER whatever the scores; otherwise the scores decide.
        if (snake1.isDead()) return DEAD;
        else if (snake2.isDead()) return WINNER;
        else if (snake1.getScore() > snake2.getScore()) return WINNER;
        else if (snake1.getScore() < snake2.getScore()) return LOST;
        else return TIE;
    }
}
