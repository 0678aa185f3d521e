// Stand-in for the Supoin RFID SDK's DataUtils (not served): byte/text conversions of tag data.
package com.supoin.rfidservice.sdk;

import java.nio.charset.StandardCharsets;

public class DataUtils {
    /** Tag bytes as ASCII text; NUL padding bytes are dropped. */
    public static String byteToASCIIStr(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length);
        for (char c : new String(data, StandardCharsets.US_ASCII).toCharArray()) {
            if (c != 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
