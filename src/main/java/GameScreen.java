import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The main screen: draws the hero and the saved level, and turns the hero on LEFT and RIGHT.
 */
public final class GameScreen extends Canvas implements CommandListener {
    /**
     * One frame of the hero, seven shorts as SpriteRenderer.drawFrames reads them: source x, y,
     * width, height, offset when facing left, offset when mirrored, floor.
     */
    private static final short[] HERO_FRAME = {0, 0, 16, 24, -8, -8, 12};

    private MIDlet midlet;

    private Image hero;

    byte level;

    boolean left;

    public GameScreen(MIDlet midlet) {
        this.midlet = midlet;
        this.hero = SpriteRenderer.loadImage("hero");
        this.level = SaveData.loadLevel();
        // -1 means no level was saved, so the game starts at the first level.
        if (level < 1) {
            level = 1;
        }
        setCommandListener(this);
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (hero != null) {
            SpriteRenderer.drawFrames(g, hero, getWidth() / 2, getHeight() / 2, HERO_FRAME, left);
        }
        g.setColor(0x000000);
        g.drawString("第" + level + "关", 2, 2, Graphics.TOP | Graphics.LEFT);
    }

    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        if (action == LEFT || action == RIGHT) {
            left = (action == LEFT);
            repaint();
        }
    }

    public void commandAction(Command c, Displayable d) {
    }
}
