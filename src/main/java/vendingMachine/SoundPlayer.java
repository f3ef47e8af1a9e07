package vendingMachine;

import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * Plays a WAV file without waiting for it to end; a sound that can't be played never stops the
 * operation that plays it.
 */
public class SoundPlayer {
	public void play(String audioFilePath) {
		try {
			AudioInputStream audioStream = AudioSystem.getAudioInputStream(new File(audioFilePath));
			Clip clip = AudioSystem.getClip();
			clip.open(audioStream);
			// start returns at once and the clip plays on without this call waiting.
			clip.start();
		} catch (Exception e) {
			// A missing file or no audio device is only printed.
			System.out.println("Can't play " + audioFilePath + ": " + e);
		}
	}
}
