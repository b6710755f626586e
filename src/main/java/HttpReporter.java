/*
 * Posts a friend recommendation to a fixed HTTP service and reports the outcome as one of four
 * byte codes. sendReport writes one space-separated line with writeUTF and maps each failure to a
 * code by its exception type. The static texts hold failure reasons and network-setup help for
 * display elsewhere.
 */
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpReporter {
    public static final byte RESULT_OK = 0;

    public static final byte RESULT_IO_ERROR = 1;

    public static final byte RESULT_SECURITY_ERROR = 2;

    public static final byte RESULT_OTHER_ERROR = 3;

    public static String[] reasonLabels = {"原因可能如下:","并非中国移动用户","电话卡已经过期","余额不足","其它"};

    private static String gameName = "魔法波动拳";

    public static String helpText = new StringBuffer().append("如果排除了之前的发送失败原因,可能是设置问题,请按以下方法来设置:^ ^网络设置:^连接网络时选择'GPRS连接互联网'^ ^游戏设置:^'功能表'->'工具'->'程序管理'->")
            .append(gameName)
            .append("->选项->设置->'网络接入'->'每次询问'")
            .append(",然后再次进入游戏就行了").toString();

    private HttpReporter() {
    }

    public static byte sendReport(String nickname,String phone,String content)

    {
        String SERVICE_URL = "http://service.example/kjava.jsp";
        byte result = RESULT_OK;
        HttpConnection c = null;
        DataOutputStream dos = null;
        try {
            // The third argument asks for timeout exceptions, so a stalled connection surfaces as
            // an IOException and gives RESULT_IO_ERROR.
            c = (HttpConnection) Connector.open(SERVICE_URL, Connector.READ_WRITE, true);
            c.setRequestProperty("Connection", "close");

            c.setRequestMethod(HttpConnection.POST);
            dos = c.openDataOutputStream();
            // Example: nickname Tom, phone 12345678901 and content hi give "commend Tom
            // 12345678901 hi". writeUTF sends this with a two-byte length prefix.
            StringBuffer strBuff = new StringBuffer("commend");
            strBuff.append(" ");
            strBuff.append(nickname);
            strBuff.append(" ");
            strBuff.append(phone);
            strBuff.append(" ");
            strBuff.append(content);
            System.out.println("strBuff.toString(): " + strBuff.toString());
            dos.writeUTF(strBuff.toString());
            // Reading the response code makes the connection send the request. Only exceptions
            // change the result; the code itself is only printed.
            System.out.println("code: " + c.getResponseCode());
        } catch (IOException e) {
            result = RESULT_IO_ERROR;
        } catch (SecurityException e) {
            result = RESULT_SECURITY_ERROR;
        } catch (Exception e) {
            result = RESULT_OTHER_ERROR;
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }
}
