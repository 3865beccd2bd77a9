/*
 * Alternates phase between 0 and 1 and repaints the board synchronously after each change, 17
 * times, with pauses shrinking from 160 ms down to 0, ending at phase 0.
 */
package se.zenmedex.crazysnake.gui;

class FlashAnimation {

    double phase;

    private BoardPanel followUp;

    FlashAnimation(BoardPanel followUp) {
        this.followUp = followUp;
        this.phase = 1;
    }

    public final void animate() {
        for (int i = 0; i < 17; i++) {
            phase = i%2;
            followUp.paintImmediately(followUp.getBounds());
            try {
                Thread.sleep(160 - 10*i);
            } catch (InterruptedException e) {
            }
        }
    }

}
