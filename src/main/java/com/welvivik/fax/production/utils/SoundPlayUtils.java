package com.welvivik.fax.production.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

/**
 * 扫码/提交结果提示音，可同时振动。
 */
public class SoundPlayUtils {
    private static final String TAG = "SoundPlayUtils";
    private static final int TONE_MS = 300;
    private static final long VIBRATE_MS = 200;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** 提示音种类 */
    public enum Sounds {
        /** 警告 */
        warning(ToneGenerator.TONE_SUP_ERROR),
        /** 确认 */
        confirm(ToneGenerator.TONE_PROP_ACK),
        /** 扫到车辆 */
        camerascantruck(ToneGenerator.TONE_PROP_BEEP),
        /** 扫到的不是车辆 */
        camerascannottruck(ToneGenerator.TONE_SUP_ERROR),
        /** 扫码失败 */
        camerascannotok(ToneGenerator.TONE_PROP_NACK),
        /** 提交成功 */
        submitok1(ToneGenerator.TONE_PROP_BEEP2),
        /** 提交成功 */
        submitok2(ToneGenerator.TONE_PROP_BEEP2);

        final int tone;

        Sounds(int tone) {
            this.tone = tone;
        }
    }

    /**
     * 播放提示音；vibrate 为 true 时同时振动。
     */
    public static void play(Context context, Sounds sound, boolean vibrate) {
        if (sound == null) {
            return;
        }
        try {
            final ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            generator.startTone(sound.tone, TONE_MS);
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    generator.release();
                }
            }, TONE_MS + 100);
        } catch (RuntimeException e) {
            Log.e(TAG, "提示音播放失败", e);
        }
        if (vibrate && context != null) {
            Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                try {
                    vibrator.vibrate(VIBRATE_MS);
                } catch (SecurityException e) {
                    Log.e(TAG, "没有振动权限", e);
                }
            }
        }
    }
}
