/*
 * Build-time switches for which code formats to decode, vibration, beep and focus behaviour, plus
 * one flag that can change at runtime.
 */
package com.welvivik.fax.production.qrcode;

/**
 * 配置类
 */

public class Config {
    /**
     * 是否识别QRCode
     */
    public static final boolean KEY_DECODE_QR = false;
    /**
     * 是否识别条形码
     */
    public static final boolean KEY_DECODE_1D = false;
    /**
     * 是否识别DataMatrix
     */
    public static final boolean KEY_DECODE_DATA_MATRIX = false;
    /**
     * 是否启动震动
     */
    public static final boolean KEY_VIBRATE = true;
    /**
     * 是否播放提示音
     */
    public static final boolean KEY_PLAY_BEEP = true;
    /**
     * 是否禁用连续聚焦功能
     */
    public static final boolean KEY_DISABLE_CONTINUOUS_FOCUS = true;
    /**
     * 是否启用自动对焦
     */
    public static final boolean AOTO_FOCUS = true;

    /**
     * Unlike the other settings this one is not final, so code can change it while the app runs.
     */
    public static boolean KEY_FRONT_LIGHT = false;
}
