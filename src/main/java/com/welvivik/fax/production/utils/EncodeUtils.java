package com.welvivik.fax.production.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 编码工具。
 */
public class EncodeUtils {

    /**
     * URL 编码；输入为 null 时返回空串，字符集不支持时原样返回。
     */
    public static String urlEncode(String input, String charsetName) {
        if (input == null || input.length() == 0) {
            return "";
        }
        try {
            return URLEncoder.encode(input, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return input;
        }
    }
}
