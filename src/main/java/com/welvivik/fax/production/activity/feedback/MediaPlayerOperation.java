package com.welvivik.fax.production.activity.feedback;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 录音播放：同一时间只播放一段录音（静态持有一个 MediaPlayer），时间单位为毫秒。
 */
public class MediaPlayerOperation {
    private static final String TAG = "MediaPlayerOperation";
    private static MediaPlayer mediaPlayer;

    /**
     * 读取音频文件时长（毫秒），读取失败返回 0。
     */
    public static long getDuration(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return player.getDuration();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "getDuration: " + path, e);
            return 0;
        } finally {
            player.release();
        }
    }

    /**
     * 当前播放音频的时长（毫秒），没有播放器时为 0。
     */
    public static synchronized long getDuration() {
        if (mediaPlayer == null) {
            return 0;
        }
        try {
            return mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * 当前播放进度（毫秒），没有播放器时为 0。
     */
    public static synchronized long getPlayerPosition() {
        if (mediaPlayer == null) {
            return 0;
        }
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * 从头播放指定录音，之前的播放先停止。
     */
    public static synchronized void playSound(String path) {
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "playSound: " + path, e);
            release();
        }
    }

    public static synchronized void pause() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "pause", e);
            }
        }
    }

    public static synchronized void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
