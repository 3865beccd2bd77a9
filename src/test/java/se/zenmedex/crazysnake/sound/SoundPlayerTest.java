package se.zenmedex.crazysnake.sound;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SoundPlayerTest {

    @Test
    public void deathScoreAndHeatEndPlayOnTheSoundDevice() throws Exception {
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(errors, true));
        try {
            SoundPlayer player = new SoundPlayer();
            player.snakeDied(null);
            player.snakeScored(null);
            player.heatEnded(null);
            Thread.sleep(2000);
        } finally {
            System.setErr(err);
        }
        assertEquals("", errors.toString());
    }
}
