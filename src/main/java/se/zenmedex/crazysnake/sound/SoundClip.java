package se.zenmedex.crazysnake.sound;

import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

/**
 * Plays one stream on the thread that runs it. Failures are printed to stderr, never rethrown.
 */
final class SoundClip implements Runnable {
	
	private InputStream inputStream;
	
	/**
	 * Creates a new SoundClip
	 * 
	 * @param inputStream
	 *            the stream to read from.
	 */
	SoundClip(final InputStream inputStream) {
		this.inputStream = inputStream;
	}
	
	@Override
	public final void run() {
		try {
			final AudioInputStream audioStream = AudioSystem.getAudioInputStream(inputStream);
			final Clip audioClip = AudioSystem.getClip();
			// Closed once played, so its line goes back to the sound system.
			audioClip.addLineListener(event -> {
				if (event.getType() == LineEvent.Type.STOP) audioClip.close();
			});
			audioClip.open(audioStream);
			// start returns at once; the clip keeps playing in the background.
			audioClip.start();
		} catch (final Exception ex) {
			System.err.println(ex.getMessage());
		}
	}
	
}
