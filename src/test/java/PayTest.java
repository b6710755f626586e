/*
 * Each test takes the shared main screen with record store "payRecode" deleted, presses 付费 and
 * then 确定 through commandAction, and catches what the SMS connection prints to see which ports
 * were tried. While Connection.paid is false every send throws, so GameScreen.pay falls through to
 * the reasons alert; with paid set, one send succeeds and the pay record is written. The last test
 * works PayManager's record directly.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.Test;

/**
 * 付费 on the main screen through PayManager and the SMS billing stand-in, and the
 * pay record in record store "payRecode".
 */
public class PayTest {

    private GameScreen screen;

    @Before
    public void emptyThePayRecord() throws Exception {
        screen = GameScreenTest.screen();
        try {
            // All tests in the JVM share one screen and its record stores, so deleting this store
            // makes each test start unpaid whatever order the tests run in.
            RecordStore.deleteRecordStore("payRecode");
        } catch (RecordStoreNotFoundException e) {
            // nothing paid yet
        }
    }

    /** 付费 then 确定 on the confirmation; returns what the billing stand-in printed. */
    private String pay() {
        screen.commandAction(screen.payCommand, screen);
        // The confirmation is made current on the emulator's thread, so the test polls for it
        // instead of reading getCurrent at once.
        Alert confirm = (Alert) GameScreenTest.awaitCurrent(Alert.class);
        assertEquals(PayManager.specialModePrompt, confirm.getString());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped only around 确定; the finally puts it back, so a failing call cannot
        // leave later output captured.
        System.setOut(new PrintStream(printed, true));
        try {
            screen.commandAction(screen.okCommand, confirm);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void unpaidTriesBothPortsAndShowsTheReasons() {
        String printed = pay();
        assertTrue(printed, printed.contains("SMS to sms://66550: YXG12W34PM10"));
        // Both addresses show because GameScreen.pay calls sendSecondarySms whenever the primary
        // result is RESULT_SEND_FAIL.
        assertTrue(printed, printed.contains("SMS to sms://6655328: YXG12W34PM10"));
        Alert alert = (Alert) GameScreenTest.awaitCurrent(Alert.class);
        assertTrue(alert.getString().startsWith("原因可能如下:\n并非中国移动用户"));
        assertFalse(new PayManager().hasRecords());
    }

    @Test
    public void paidSendsOnceAndKeepsThePayRecord() {
        // paid is static and seen by every test, so the finally resets it even when an assertion
        // fails; otherwise later unpaid tests would pay.
        org.microemu.cldc.sms.Connection.paid = true;
        try {
            String printed = pay();
            // trim drops println's line break; exact equality proves the secondary port was never
            // tried.
            assertEquals("SMS to sms://66550: YXG12W34PM10", printed.trim());
        } finally {
            org.microemu.cldc.sms.Connection.paid = false;
        }
        assertSame(screen, GameScreenTest.awaitCurrent(GameScreen.class));
        assertTrue(new PayManager().hasRecords());
        assertEquals(PayManager.TYPE_10, new PayManager().readStoredValue());
    }

    @Test
    public void thePayRecordKeepsOneValue() throws Exception {
        PayManager payManager = new PayManager();
        // The store was deleted in @Before, so -1 is the empty result; two writes leaving 12 in
        // one record show that writeStoredValue replaces the value.
        assertEquals(-1, payManager.readStoredValue());
        payManager.writeStoredValue(10);
        payManager.writeStoredValue(12);
        assertEquals(12, payManager.readStoredValue());
        RecordStore store = RecordStore.openRecordStore("payRecode", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
    }
}
