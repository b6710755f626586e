/*
 * Holds the single MIDlet instance and its main screen in static fields, so other classes can
 * return to that screen or quit without a reference.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MG extends MIDlet
{
    /**
     * 当前游戏的MIDlet单例
     */
    static MG instance;

    /**
     * 启动后显示的画面
     */
    private static GameScreen mainScreen;

    public MG()
    {
        // Set before the screen is created, so instance is already available while the screen is
        // being constructed.
        instance = this;

        mainScreen = new GameScreen(this);
    }

    public void startApp()
    {
        Display.getDisplay(this).setCurrent(mainScreen);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public static void showMainScreen() {
        Display.getDisplay(instance).setCurrent(mainScreen);
    }

    public static void exitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

}
