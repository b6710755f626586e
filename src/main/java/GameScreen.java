import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The main screen: draws the hero and the saved level, and turns the hero on LEFT and RIGHT. Its
 * commands recommend a friend, pay, turn the music on or off and exit; results come back here as
 * alerts.
 */
public final class GameScreen extends Canvas implements CommandListener, Runnable {
    /**
     * One frame of the hero, seven shorts as SpriteRenderer.drawFrames reads them: source x, y,
     * width, height, offset when facing left, offset when mirrored, floor.
     */
    private static final short[] HERO_FRAME = {0, 0, 16, 24, -8, -8, 12};

    /** The content sent with every recommendation. */
    static final String RECOMMEND_CONTENT = "快来玩魔法波动拳";

    final Command friendCommand = new Command("推荐好友", Command.SCREEN, 1);

    final Command payCommand = new Command("付费", Command.SCREEN, 2);

    /** 确定 and 返回 of the payment confirmation. */
    final Command okCommand = new Command("确定", Command.OK, 1);

    final Command backCommand = new Command("返回", Command.BACK, 1);

    final Command musicCommand = new Command("音乐", Command.SCREEN, 3);

    final Command exitCommand = new Command("退出", Command.EXIT, 4);

    private MIDlet midlet;

    GameConfig config;

    private PayManager payManager;

    MusicPlayer musicPlayer;

    private Image hero;

    byte level;

    boolean left;

    /** The open FriendForm, read once when this screen is shown again. */
    private FriendForm friendForm;

    public GameScreen(MIDlet midlet) {
        this.midlet = midlet;
        this.config = new GameConfig();
        this.payManager = new PayManager();
        this.musicPlayer = new MusicPlayer("bg");
        this.hero = SpriteRenderer.loadImage("hero");
        this.level = SaveData.loadLevel();
        // -1 means no level was saved, so the game starts at the first level.
        if (level < 1) {
            level = 1;
        }
        addCommand(friendCommand);
        addCommand(payCommand);
        addCommand(musicCommand);
        addCommand(exitCommand);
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
        if (payManager.hasRecords()) {
            g.drawString("已付费", getWidth() - 2, 2, Graphics.TOP | Graphics.RIGHT);
        }
    }

    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        if (action == LEFT || action == RIGHT) {
            left = (action == LEFT);
            repaint();
        }
    }

    protected void showNotify() {
        musicPlayer.play(config.soundEnabled);
        // The emulator makes this screen current only after showNotify returns, so an alert shown
        // here would be replaced: the FriendForm result is read in run, called serially after it.
        if (friendForm != null) {
            Display.getDisplay(midlet).callSerially(this);
        }
    }

    /** Reads the FriendForm result once, and sends the recommendation when 发送 was chosen. */
    public void run() {
        FriendForm form = friendForm;
        friendForm = null;
        if (form != null && form.selectedAction == form.sendAction) {
            sendReport(form);
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (c == friendCommand) {
            friendForm = new FriendForm(midlet);
            Display.getDisplay(midlet).setCurrent(friendForm);
        } else if (c == payCommand) {
            Alert confirm = showAlert("付费", PayManager.specialModePrompt, AlertType.CONFIRMATION);
            confirm.addCommand(okCommand);
            confirm.addCommand(backCommand);
            confirm.setCommandListener(this);
        } else if (c == okCommand) {
            pay();
        } else if (c == backCommand) {
            MG.showMainScreen();
        } else if (c == musicCommand) {
            config.soundEnabled = !config.soundEnabled;
            if (config.soundEnabled) {
                musicPlayer.play(true);
            } else {
                musicPlayer.stop();
                musicPlayer.rewind();
            }
        } else if (c == exitCommand) {
            SaveData.saveLevel(level);
            musicPlayer.closePlayer();
            MG.exitApp();
        }
    }

    /** Pays through the primary SMS port, then the secondary one when the send fails. */
    private void pay() {
        byte result = payManager.sendPrimarySms(PayManager.TYPE_10);
        if (result == PayManager.RESULT_SEND_FAIL) {
            result = payManager.sendSecondarySms(PayManager.TYPE_10);
        }
        if (result == PayManager.RESULT_SUCCESS) {
            payManager.writeStoredValue(PayManager.TYPE_10);
            MG.showMainScreen();
        } else if (result == PayManager.RESULT_USER_CANCEL) {
            showAlert("付费失败", PayManager.unsubscribeHelp, AlertType.ERROR);
        } else {
            showAlert("付费失败", lines(PayManager.reasonLabels), AlertType.ERROR);
        }
    }

    private void sendReport(FriendForm form) {
        byte result = HttpReporter.sendReport(form.nicknameField.getString(), form.phoneField.getString(), RECOMMEND_CONTENT);
        if (result == HttpReporter.RESULT_OK) {
            showAlert("发送成功", "已向好友推荐本游戏", AlertType.INFO);
        } else {
            showAlert("发送失败", lines(HttpReporter.reasonLabels) + HttpReporter.helpText, AlertType.ERROR);
        }
    }

    /** Joins the texts, each followed by a line break. */
    private static String lines(String[] texts) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < texts.length; i++) {
            buffer.append(texts[i]).append('^');
        }
        return buffer.toString();
    }

    /** Shows an alert until it is dismissed, then the main screen; '^' in text is a line break. */
    private Alert showAlert(String title, String text, AlertType type) {
        Alert alert = new Alert(title, text.replace('^', '\n'), null, type);
        alert.setTimeout(Alert.FOREVER);
        Display.getDisplay(midlet).setCurrent(alert, this);
        return alert;
    }
}
