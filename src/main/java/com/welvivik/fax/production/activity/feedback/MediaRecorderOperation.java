package com.welvivik.fax.production.activity.feedback;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 录音：以 AMR 格式录到应用缓存目录下的 record 文件夹，每次 prepareAudio 新建一个文件。
 */
public class MediaRecorderOperation {
    private static final String TAG = "MediaRecorderOperation";
    private static MediaRecorderOperation instance;

    private MediaRecorder mediaRecorder;
    private File recordFile;

    private MediaRecorderOperation() {
    }

    public static synchronized MediaRecorderOperation getInstance() {
        if (instance == null) {
            instance = new MediaRecorderOperation();
        }
        return instance;
    }

    /**
     * 新建录音文件并开始录音。
     */
    public void prepareAudio(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        recordFile = new File(dir, System.currentTimeMillis() + ".amr");
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "prepareAudio", e);
            release();
        }
    }

    /**
     * 停止录音并释放录音机，文件保留。
     */
    public void release() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "stop", e);
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * 停止录音并删除当前录音文件。
     */
    public void deleteCurrentAudio() {
        release();
        if (recordFile != null && recordFile.exists()) {
            recordFile.delete();
        }
        recordFile = null;
    }

    public File getRecordFile() {
        return recordFile;
    }
}
