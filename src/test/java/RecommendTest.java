/*
 * The tests point the JVM's HTTP proxy settings at a local listener that stores the readUTF body
 * of each request to /kjava.jsp in received. openForm opens FriendForm from the main screen and
 * fills both fields; send presses 发送 and waits for the resulting alert. The checks cover a good
 * send, rejected fields, 返回 and an unreachable service.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.net.InetSocketAddress;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * 推荐好友 on the main screen, FriendForm's checks and commands, and HttpReporter's send,
 * which reaches a listener on this machine through the JVM's HTTP proxy settings.
 */
public class RecommendTest {

    private static HttpServer server;

    private static String received;

    @BeforeClass
    public static void listen() throws Exception {
        // Port 0 lets the system choose a free port, read back below for http.proxyPort.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/kjava.jsp", exchange -> {
            // readUTF expects the two-byte length prefix that writeUTF puts before the text;
            // sendResponseHeaders with -1 answers 200 with no body.
            received = new DataInputStream(exchange.getRequestBody()).readUTF();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
        // Clearing the properties keeps later test classes in this JVM from going through a
        // stopped listener.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static FriendForm openForm(String nickname, String phone) {
        GameScreen screen = GameScreenTest.screen();
        screen.commandAction(screen.friendCommand, screen);
        FriendForm form = (FriendForm) GameScreenTest.awaitCurrent(FriendForm.class);
        form.nicknameField.setString(nickname);
        form.phoneField.setString(phone);
        // Cleared after opening, so a body left by an earlier test cannot satisfy assertNull.
        received = null;
        return form;
    }

    private static Alert send(FriendForm form) {
        form.commandAction(new Command("发送", Command.OK, 1), form);
        // Results appear on the emulator's thread, so this polls up to five seconds for the alert.
        return (Alert) GameScreenTest.awaitCurrent(Alert.class);
    }

    @Test
    public void sendDeliversTheRecommendationAndShowsSuccess() {
        Alert alert = send(openForm("小明", "13800138000"));
        assertEquals("发送成功", alert.getTitle());
        // The body is "commend", nickname, phone and content, each after one space.
        assertEquals("commend 小明 13800138000 " + GameScreen.RECOMMEND_CONTENT, received);
    }

    @Test
    public void invalidFieldsShowAnAlertAndSendNothing() {
        // A nickname of only spaces counts as empty; selectedAction stays -1, so GameScreen.run
        // sends nothing when the screen returns.
        FriendForm form = openForm("  ", "13800138000");
        assertEquals("昵称为空", send(form).getTitle());
        assertEquals(-1, form.selectedAction);
        // Ten digits are rejected as too short, while 13800138000 has eleven.
        assertEquals("电话号码长度不够", send(openForm("小明", "1380013800")).getTitle());
        assertNull(received);
    }

    @Test
    public void backReturnsToTheMainScreenAndSendsNothing() throws Exception {
        FriendForm form = openForm("小明", "13800138000");
        form.commandAction(new Command("返回", Command.BACK, 1), form);
        GameScreenTest.awaitCurrent(GameScreen.class);
        // The pause gives the serially called run time to act before checking that no alert
        // replaced the screen.
        Thread.sleep(300);
        assertSame(GameScreenTest.screen(), GameScreenTest.awaitCurrent(GameScreen.class));
        assertNull(received);
    }

    @Test
    public void withNothingListeningTheSendFailsWithTheReasons() {
        // Nothing listens on port 1, so the connection fails; the finally restores the listener's
        // port for the tests after this one.
        System.setProperty("http.proxyPort", "1");
        try {
            assertEquals(HttpReporter.RESULT_IO_ERROR, HttpReporter.sendReport("小明", "13800138000", "x"));
            Alert alert = send(openForm("小明", "13800138000"));
            assertEquals("发送失败", alert.getTitle());
            assertTrue(alert.getString().startsWith("原因可能如下:\n并非中国移动用户"));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
    }
}
