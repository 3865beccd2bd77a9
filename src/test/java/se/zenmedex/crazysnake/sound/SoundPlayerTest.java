package se.zenmedex.crazysnake.sound;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;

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
        // each clip is closed once played
        for (Mixer.Info info : AudioSystem.getMixerInfo()) {
            assertEquals(info.getName(), 0, AudioSystem.getMixer(info).getSourceLines().length);
        }
    }
}
