/*
 * Holds one score and its Outcome; the panel argument is not kept.
 */
package se.zenmedex.crazysnake.gui;

class ScoreRow {

    private int score;
    private Outcome outcome;

    ScoreRow(final ScorePanel panel, final int score, final Outcome outcome) {
        this.score = score;
        this.outcome = outcome;
    }

    public final int getScore() {
        return score;
    }

    public final Outcome getOutcome() {
        return outcome;
    }
}
