/*
 * Both tests first start MG through GameScreenTest.screen, so record stores come from the running
 * emulator. One saves a level, scores, items and the three flags and reads each back; the other
 * deletes stores "0" and "3" and expects the empty results.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

/**
 * SaveData keeps level, scores, items and flags A-C in record stores "0".."5".
 */
public class SaveDataTest {

    @Test
    public void progressRoundTrips() {
        GameScreenTest.screen();
        SaveData.saveLevel((byte) 4);
        SaveData.saveScores(new int[] {1, 2, 3, 4, 5});
        SaveData.saveItems(new int[] {6, 7, 8, 9, 10});
        SaveData.markFlagA();
        SaveData.markFlagB();
        SaveData.markFlagC();
        assertEquals(4, SaveData.loadLevel());
        assertArrayEquals(new int[] {1, 2, 3, 4, 5}, SaveData.loadScores());
        assertArrayEquals(new int[] {6, 7, 8, 9, 10}, SaveData.loadItems());
        assertTrue(SaveData.hasFlagA() && SaveData.hasFlagB() && SaveData.hasFlagC());
    }

    @Test
    public void nothingSavedGivesNoLevelAndNoFlags() throws Exception {
        GameScreenTest.screen();
        // A store never created throws RecordStoreNotFoundException on delete, which is ignored,
        // so the test runs the same on a fresh start.
        for (String name : new String[] {"0", "3"}) {
            try {
                RecordStore.deleteRecordStore(name);
            } catch (RecordStoreNotFoundException e) {
                // never saved
            }
        }
        // -1 is the value GameScreen's constructor turns into level 1.
        assertEquals(-1, SaveData.loadLevel());
        assertFalse(SaveData.hasFlagA());
    }
}
