package com.welvivik.fax.production.activity.orderinfo.util;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 工单语音播放：init 指定音频地址（本地或网络），play 播放，stop 停止并释放。
 */
public class MediaPlayerOperation {
    private static final String TAG = "MediaPlayerOperation";
    private static MediaPlayer mediaPlayer;

    public static synchronized void init(String path) {
        stop();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path.trim());
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "init: " + path, e);
            stop();
        }
    }

    public static synchronized void play() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                Log.e(TAG, "play", e);
            }
        }
    }

    public static synchronized void stop() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop", e);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
