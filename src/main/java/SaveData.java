/*
 * Saves and loads small int arrays in the device record store. Each key has its own store, named
 * by the key's decimal digit, holding one record of big-endian ints. Level, items, scores and
 * three one-shot flags map to keys 0 to 5. The record store and streams are shared static fields:
 * saveInts and loadInts each open them, use them, then clear them through closeStreams in a
 * finally block, so calls must not overlap.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class SaveData {

	private static byte KEY_LEVEL =0;
	private static byte KEY_ITEMS =1;
	private static byte KEY_SCORES =2;
	private static byte KEY_FLAG_A=3;
	private static byte KEY_FLAG_B=4;
	private static byte KEY_FLAG_C=5;

	private static RecordStore recordStore = null;
	private static DataInputStream inputStream = null;
	private static DataOutputStream outputStream = null;
	private static  ByteArrayInputStream byteInput = null;
	private static  ByteArrayOutputStream byteOutput = null;

	private SaveData ()
	{
	}

	/**
	 * Closes and nulls the shared output streams and the record store so the next call starts
	 * clean. It runs after every save and load.
	 */
	private static void closeStreams()
	{
		try
		{
			if(byteOutput != null)
			{
				byteOutput.close();
				byteOutput = null;
			}

			if(outputStream != null)
			{
				outputStream.close();
				outputStream = null;
			}

			if (recordStore != null){
				recordStore.closeRecordStore();
				recordStore = null;
			}
		}catch(RecordStoreNotOpenException re){
			re.printStackTrace();
		}catch (RecordStoreException rse){
			rse.printStackTrace();
		}catch (IOException ioe){
			ioe.printStackTrace();
		}
	}

	private static void saveInts(byte key, int[] ints) {

		try {
			byteOutput = new ByteArrayOutputStream();
			outputStream = new DataOutputStream(byteOutput);
			// Example: saveScores({1,2,3,4,5}) writes 20 bytes into store "2".
			for (int i=0, l = ints.length; i < l; ++i){
				outputStream.writeInt(ints[i]);
			}
			outputStream.flush();

			byte[] bytes = byteOutput.toByteArray();

			recordStore = RecordStore.openRecordStore(String.valueOf(key), true);

			// Replaces record 1 when one exists, so each store keeps only the latest save.
			if (recordStore.getNumRecords() > 0){
				recordStore.setRecord(1, bytes, 0, bytes.length);
			}else{
				recordStore.addRecord(bytes, 0, bytes.length);
			}
		}catch (InvalidRecordIDException e) {
			e.printStackTrace();
		}catch (RecordStoreNotOpenException noe) {
			noe.printStackTrace();
		}catch (IOException ioe) {
			ioe.printStackTrace();
		}catch (RecordStoreException rse) {
			rse.printStackTrace();
		}finally{
			closeStreams();
		}
	}

	private static int[] loadInts(byte key)
	{

		byte[] bytes;
		// Stays null when the store is empty or opening fails, which the load methods report as no
		// data.
		int[] storeInts = null;

		try {
			recordStore = RecordStore.openRecordStore(String.valueOf(key), true);
			if (recordStore.getNumRecords() > 0){
				bytes = recordStore.getRecord(1);
				byteInput =  new ByteArrayInputStream(bytes);
				inputStream = new DataInputStream(byteInput);

				// The level is read as one int. Scores and items are read as exactly five ints:
				// values beyond five are ignored, and a shorter record, such as a flag's one int,
				// comes back non-null with the missing ints left at zero.
				if (key == KEY_LEVEL){
					storeInts = new int[1];
					storeInts[0] = inputStream.readInt();
				}else{
					storeInts = new int[5];
					for (int i = 0, l = storeInts.length; i < l; ++i){
						storeInts[i] = inputStream.readInt();
					}
				}

			}

		}catch (InvalidRecordIDException e) {
			e.printStackTrace();
		}catch (RecordStoreNotOpenException noe) {
			noe.printStackTrace();
		}catch (IOException ioe) {
			ioe.printStackTrace();
		}catch (RecordStoreException rse) {
			rse.printStackTrace();
		}finally{
			closeStreams();
		}

		return storeInts;
	}

	static void saveLevel(byte level){
		int[] temp = {level};
		saveInts(KEY_LEVEL, temp);
	}

	static byte loadLevel(){
		int[] res = loadInts(KEY_LEVEL);

		// No saved level gives -1. saveLevel takes a byte, so the cast back to byte returns the
		// saved value unchanged.
		if (res == null)
			return -1;
		else
			return (byte)res[0];
	}

	static void saveScores(int[] scores){
		saveInts(KEY_SCORES, scores);
	}

	/**
	 * Returns null when nothing was saved; otherwise returns five ints, read as described in
	 * loadInts.
	 */
	static int[] loadScores(){
		return loadInts(KEY_SCORES);
	}

	static void saveItems(int[] items){
		saveInts(KEY_ITEMS, items);
	}

	static int[] loadItems(){
		return loadInts(KEY_ITEMS);
	}

	/**
	 * Flags store a single 1. Only the record's presence is checked, never its value.
	 */
	static void markFlagA(){
		int[] ints = {1};
		saveInts(KEY_FLAG_A, ints);
	}

	static void markFlagB(){
		int[] ints = {1};
		saveInts(KEY_FLAG_B, ints);
	}

	static void markFlagC(){
		int[] ints = {1};
		saveInts(KEY_FLAG_C, ints);
	}

	/**
	 * True once markFlagA has written a record, because loadInts returns a non-null array for any
	 * record in the store.
	 */
	static boolean hasFlagA(){
		return loadInts(KEY_FLAG_A) != null;
	}

	static boolean hasFlagB(){
		return loadInts(KEY_FLAG_B) != null;
	}

	static boolean hasFlagC(){
		return loadInts(KEY_FLAG_C) != null;
	}

}
