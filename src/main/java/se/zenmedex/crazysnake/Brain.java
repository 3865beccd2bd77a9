package se.zenmedex.crazysnake;

import java.util.HashSet;

/**
 * A contestant's snake brain, loaded as a plug-in through ServiceLoader. Its id is its class
 * name.
 */
public interface Brain {

    String getName();

    /**
     * Called once before each heat with the ids of every brain in the heat.
     */
    void init(HashSet brainIds, HeatMeta meta);

    /**
     * Called every turn; an answer later than the time limit, or an exception, moves forward.
     */
    Movement getNextMove(HeatState state);
}
