package se.zenmedex.crazysnake;

/**
 * Listener interface for events occuring within a game.
 */
public interface GameListener {
    /**
     * Called once per turn, after that turn's collisions have been resolved.
     */
    void endOfTurn(HeatState state);

    void snakeDied(Snake snake);

    void snakeScored(Snake snake);

    void snakeJoinedGame(Snake snake);

    void heatStarted();

    void heatEnded(HeatResult result);
}
