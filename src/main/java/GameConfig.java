/**
 * Holds five package-private defaults, with the sound switch starting off.
 */
public final class GameConfig {

	int threshold = 18;
	byte initialValue = -1;
	byte currentMode = 2;
	boolean soundEnabled = false;
	byte maxCount = 20;

}
