/*
 * Sends billing text messages and keeps one stored integer in a record store. The constructor
 * reads a two-integer resource into a payload once. Each send joins a keyword, that payload and a
 * charge-point code into one message, sends it to the primary or secondary port, and turns the
 * outcome into a result code. hasRecords, readStoredValue and writeStoredValue share one store and
 * work on record 1. The prompt and help strings are public texts for the screens that ask before a
 * charge.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class PayManager {
    /** 主要短信通道 */
    private final String smsPortPrimary;

    /** 备用短信通道 */
    private final String smsPortSecondary;

    /**
     * Charge-point codes. sendPrimarySms and sendSecondarySms send them as decimal text, so
     * TYPE_10 becomes "10".
     */
    public static final byte TYPE_10 = 10;

    public static final byte TYPE_11 = 11;

    public static final byte TYPE_12 = 12;

    public static final byte TYPE_13 = 13;

    public static final byte TYPE_14 = 14;

    public static final byte TYPE_15 = 15;

    public static final byte TYPE_16 = 16;

    /** 短信匹配关键字 */
    private final String smsKeyword;

    /** rms中保存数据的记录名 */
    private final String recordStoreName;

    /** 计费载荷，由w.w文件中读取的数据组成 */
    private String payPayload;

    /**
     * Results of the send methods. RESULT_NO_RECORD is returned for any exception other than a
     * security or I/O error.
     */
    public static final byte RESULT_SUCCESS = 0;

    public static final byte RESULT_USER_CANCEL = 1;

    public static final byte RESULT_SEND_FAIL = 2;

    public static final byte RESULT_NO_RECORD = -1;

    /**
     * The first entry is a heading; the rest are possible reasons for a failed payment.
     */
    static final String[] reasonLabels = {
            "原因可能如下:",
            "并非中国移动用户",
            "电话卡已经过期",
            "余额不足",
            "其它"
    };

    private static String gameName = "魔法波动拳";

    /**
     * Built once from gameName when the class is initialized. The '^' characters are kept as
     * written for the code that displays the text.
     */
    static final String unsubscribeHelp = "如果按支付后,直接转到用户取消页面,请按下面步骤设置:^"
            + "完全退出游戏,然后转到功能表->工具->程序管理->"
            + gameName + "->左软键选项->设置->信息->左软键选项更改->选择'每次询问'."
            + "再重新打开'" + gameName + "'就可以付费,并进行游戏."
            + "^本游戏收费暂时不支持索爱K700C,诺基亚的QD和7650";

    public static String nextLevelPrompt = "下一关开始将会接受魔王的挑战，需要支付1.5个游戏币才能进入（只需支付一次），是否进入？";
    public static String loseRetryPrompt = "很可惜，你的挑战失败了，不要这么容易就放弃，支付一个游戏币可以继续挑战，是否支付？";
    public static String heroPrompt = "这是大魔法师最得意的徒弟，只需支付1.5个游戏币就可以永久使用，是否选她？";
    public static String specialModePrompt = "这是非常特别的模式，只要1.5个游戏币，就可以无限体验其中的乐趣，您是否愿意尝试呢？";

    public PayManager() {
        smsPortPrimary = String.valueOf(66550);
        smsPortSecondary = String.valueOf(6655328);

        smsKeyword = "YX";	//短信匹配关键字
        recordStoreName = "payRecode";

        fileCode = null;
        payPayload = null;

        // get payload
        loadPayFile();
    }

    /**
     * Holds the first integer of w.w as text, or NOFILE when the payload could not be built. It is
     * set by loadPayFile during construction.
     */
    private String fileCode;

    /**
     * Falls back to NOFILE for both values, so sendSms still builds a message, carrying NOFILE in
     * place of the G...W... payload.
     */
    private void loadPayFile() {
        String tmp = readFileCode();

        if ( tmp != null ) {
            payPayload = tmp;
        } else {
            // error
            fileCode = "NOFILE";
            payPayload = "NOFILE";
        }
    }

    private String readFileCode() {
        String tmp = null;

        InputStream ins = getClass().getResourceAsStream("w.w");
        DataInputStream input = new DataInputStream(ins);
        if ( ins != null ) {
            try {
                // Reads two big-endian ints: for 12 and 34, fileCode becomes "12" and the payload
                // becomes "G12W34". If the second read fails, tmp stays null and loadPayFile
                // replaces fileCode with NOFILE.
                fileCode = String.valueOf(input.readInt());
                tmp = "G" + fileCode + "W" + input.readInt();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    input.close();
                    input = null;
                    ins = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return tmp;
    }

    public String getFileCode() {
        return fileCode;
    }

    /**
     * 通过主要短信通道计费
     * @param type 计费点
     * @return 计费结果
     */
    public byte sendPrimarySms(byte type) {
        return sendSms(smsPortPrimary, smsKeyword, String.valueOf(type));
    }

    public byte sendSecondarySms(byte type) {
        return sendSms(smsPortSecondary, smsKeyword, String.valueOf(type));
    }

    /**
     * 发送指定短信内容到指定的计费点
     */
    private byte sendSms(String smsServer, String smsKeyword, String cmdCode) {
        MessageConnection c = null;
        byte ret = RESULT_SEND_FAIL;
        try {
            String p = "sms://" + smsServer;
            c = (MessageConnection) Connector.open(p);
            TextMessage msg = (TextMessage) c.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setAddress(p);
            msg.setPayloadText(smsKeyword + payPayload + "PM" + cmdCode);
            c.send(msg);
            ret = RESULT_SUCCESS;
        } catch (SecurityException e) {
            ret = RESULT_USER_CANCEL;
            System.out.println("SEND_USERCANCLE");
        } catch (IOException ioe) {
            ret = RESULT_SEND_FAIL;
            System.out.println("SEND_FAIL");
        } catch (Exception e) {
            ret = RESULT_NO_RECORD;
            System.out.println("SEND_NOREC");
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 判断RMS中是否已有记录
     * @return 如果有记录，则返回true，否则返回false
     */
    public boolean hasRecords() {
        RecordStore rs = null;
        boolean ret = false;
        try {
            // Opening with create set to true makes the store on first use, so a fresh install
            // reports false rather than an error.
            rs = RecordStore.openRecordStore(recordStoreName, true);
            ret = (rs.getNumRecords() > 0);
            rs.closeRecordStore();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 从RMS中读取保存的数据
     */
    public int readStoredValue() {
        // -1 is returned both when the store is empty and when reading fails, so a stored -1 looks
        // the same as no value. hasRecords tells these apart for the empty case.
        int ret = -1;

        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(recordStoreName, true);
            if (rs.getNumRecords() > 0) {
                // Reads the first int of record 1, as written by writeStoredValue. Any further
                // bytes are ignored.
                byte[] bytes = rs.getRecord(1);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                DataInputStream dis = new DataInputStream(bais);
                ret = dis.readInt();
                dis.close();
                bais.close();
            }
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (RecordStoreNotOpenException noe) {
            noe.printStackTrace();
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 将数据保存到RMS
     */
    public void writeStoredValue(int storedValue) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(storedValue);
            dos.flush();
            byte[] bytes = baos.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(recordStoreName, true);
            // Overwrites record 1 once it exists and otherwise adds the first record, so the store
            // keeps a single four-byte value.
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, bytes, 0, bytes.length);
            } else {
                rs.addRecord(bytes, 0, bytes.length);
            }
            baos.close();
            dos.close();
            rs.closeRecordStore();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
