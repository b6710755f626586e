/*
 * Wraps one looping MIDI player loaded from res/<name>.mid. If the resource or the player cannot
 * be created, player stays null and every method does nothing. Otherwise the player is prefetched,
 * so play can start it quickly.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class MusicPlayer implements PlayerListener {

	Player player;

	public MusicPlayer(String soundName) {

		InputStream soundStream =
				this.getClass().getResourceAsStream(
						"res/" + soundName + ".mid");
		if (soundStream == null) {
			System.out.println("Error 1.mid");
			return;
		}

		try {
			player = Manager.createPlayer(soundStream, "audio/midi");
			if (player == null) {
				System.out.println("Error 1.mid");
			} else {
				player.addPlayerListener(this);
				player.realize();
				player.prefetch();
				// A loop count of -1 repeats the track until it is stopped.
				player.setLoopCount(-1);
				System.out.println("Realized player");
			}

		} catch (MediaException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void closePlayer() {
		if (player != null) {
			player.close();
		}
	}

	/**
	 * Does nothing when bMusicOn is false, when no player exists, or when the player is already
	 * playing.
	 */
	public void play(boolean bMusicOn) {
		if (bMusicOn) {
			if (player == null || player.getState() == Player.STARTED)
				return;
			if (player != null) {
				try {
					player.start();
				} catch (MediaException e) {
					e.printStackTrace();
				}
			}
		}
	}


	public void stop() {
		if(player != null && player.getState() == Player.STARTED){
			try {
				player.stop();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	public void rewind() {
		if(player != null && player.getState() == Player.PREFETCHED){
			try {
				// Stopping leaves the player PREFETCHED, so rewind works after stop. A negative
				// time is treated as zero, which moves playback to the start.
				player.setMediaTime(-1);
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	public void playerUpdate(Player player, String event, Object eventData) {

	}
}
