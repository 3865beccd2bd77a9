package se.zenmedex.crazysnake.sound;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.lf5.util.StreamUtils;

import se.zenmedex.crazysnake.GameListener;
import se.zenmedex.crazysnake.HeatResult;
import se.zenmedex.crazysnake.HeatState;
import se.zenmedex.crazysnake.Snake;
import se.zenmedex.crazysnake.gui.ResourceLoader;

/**
 * GameListener that plays sounds when snakes scores points, dies, and when the game ends.
 */
public final class SoundPlayer implements GameListener {
	
	/**
	 * Raw bytes per SoundEvent, shared by all instances. Each constructor call reloads and
	 * overwrites the three entries.
	 */
	private static final Map clips = new HashMap();
	
	/**
	 * Creates a new SoundPlayer
	 */
	public SoundPlayer() {
		storeClip(SoundEvent.DIED, ResourceLoader.openSound("hit_blood_spat.wav"));
		storeClip(SoundEvent.SCORED, ResourceLoader.openSound("sound75.wav"));
		storeClip(SoundEvent.GAME_ENDED, ResourceLoader.openSound("gong.wav"));
	}
	
	/**
	 * Reads the whole resource into memory so every play can wrap the same bytes in a fresh
	 * stream, and closes the resource. On IOException nothing is stored for that event.
	 */
	private static void storeClip(final SoundEvent soundEvent, final InputStream inputStream) {
		try {
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			StreamUtils.copy(inputStream, bos);
			clips.put(soundEvent, bos.toByteArray());
		} catch (final IOException e) {
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}
	
	/**
	 * Each call starts its own thread, so the caller is not blocked and overlapping events play at
	 * the same time.
	 */
	private static synchronized void playInBackground(final InputStream inputStream) {
		(new Thread(new SoundClip(inputStream))).start();
	}
	
	@Override
	public final void endOfTurn(final HeatState heatState) {}
	
	@Override
	public final void snakeDied(Snake snake) {
		// A new stream per call, because a stream is consumed once by the clip that reads it.
		playInBackground(new ByteArrayInputStream((byte[])clips.get(SoundEvent.DIED)));
	}
	
	@Override
	public final void snakeScored(Snake snake) {
		playInBackground(new ByteArrayInputStream((byte[])clips.get(SoundEvent.SCORED)));
	}
	
	@Override
	public final void snakeJoinedGame(Snake snake) {}
	
	@Override
	public final void heatStarted() {}
	
	@Override
	public final void heatEnded(HeatResult heatResult) {
		playInBackground(new ByteArrayInputStream((byte[])clips.get(SoundEvent.GAME_ENDED)));
	}
	
}
