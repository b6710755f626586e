import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

/**
 * Starts MG in MicroEmulator, headless, as the emulator itself starts it, and works the jobs
 * through the main screen.
 */
public class GameScreenTest {

    private static GameScreen screen;

    /** Starts MG once for all tests in this JVM and returns its main screen. */
    static synchronized GameScreen screen() {
        if (screen == null) {
            org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MG"});
            screen = (GameScreen) awaitCurrent(GameScreen.class);
        }
        return screen;
    }

    /** The emulator shows a screen on its own thread: waits up to five seconds for one of this type. */
    static Displayable awaitCurrent(Class<?> type) {
        Displayable current = null;
        for (int i = 0; i < 100 && !type.isInstance(current); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            current = Display.getDisplay(MG.instance).getCurrent();
        }
        assertTrue("shown: " + current, type.isInstance(current));
        return current;
    }

    @Test
    public void startShowsTheMainScreenAtTheFirstLevel() {
        assertEquals(1, screen().level);
    }

    @Test
    public void musicStartsAndStopsThePlayer() {
        GameScreen screen = screen();
        screen.commandAction(screen.musicCommand, screen);
        assertTrue(screen.config.soundEnabled);
        assertEquals(Player.STARTED, screen.musicPlayer.player.getState());
        screen.commandAction(screen.musicCommand, screen);
        assertFalse(screen.config.soundEnabled);
        assertEquals(Player.PREFETCHED, screen.musicPlayer.player.getState());
        screen.musicPlayer.play(false);
        assertEquals(Player.PREFETCHED, screen.musicPlayer.player.getState());
    }

    @Test
    public void exitSavesTheLevelAndEndsTheMidlet() {
        GameScreen screen = screen();
        screen.level = 7;
        screen.commandAction(screen.exitCommand, screen);
        assertNull(MG.instance);
        assertEquals(7, SaveData.loadLevel());
        // the next test starts MG again, with an empty memory record store
        GameScreenTest.screen = null;
    }

    @Test
    public void leftAndRightTurnTheHero() {
        screen().keyPressed(screen().getKeyCode(GameScreen.LEFT));
        assertTrue(screen().left);
        screen().keyPressed(screen().getKeyCode(GameScreen.RIGHT));
        assertFalse(screen().left);
    }

    @Test
    public void drawFramesPlacesTheFrameAndMirrorsItWhenFacingRight() {
        screen();
        int a = 0xFF0000, b = 0x00FF00, c = 0x0000FF;
        Image sprite = Image.createRGBImage(new int[] {a, b, c, a, b, c}, 3, 2, false);
        // source x 1, y 0, 2 x 2, drawn 3 right of x facing left, 5 right of x mirrored, floor 0
        short[] frame = {1, 0, 2, 2, 3, 5, 0};
        assertArrayEquals(new int[] {0xFFFFFF, b, c, 0xFFFFFF}, drawRow(sprite, frame, true, 2));
        assertArrayEquals(new int[] {0xFFFFFF, c, b, 0xFFFFFF}, drawRow(sprite, frame, false, 4));
    }

    /** Draws the frame at (0, 2) on a white 10 x 4 image and reads four pixels of row 0 from x. */
    private static int[] drawRow(Image sprite, short[] frame, boolean left, int x) {
        Image canvas = Image.createImage(10, 4);
        Graphics g = canvas.getGraphics();
        SpriteRenderer.drawFrames(g, sprite, 0, 2, frame, left);
        int[] row = new int[4];
        canvas.getRGB(row, 0, 4, x, 0, 4, 1);
        for (int i = 0; i < row.length; i++) {
            row[i] &= 0xFFFFFF;
        }
        return row;
    }
}
