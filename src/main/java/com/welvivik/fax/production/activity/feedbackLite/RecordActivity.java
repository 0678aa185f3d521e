/*
 * Records audio through the shared MediaRecorderOperation after the RECORD_AUDIO permission is
 * granted. While recording, a Timer ticks once a second on its own thread and posts the elapsed
 * time to tv_timer on the UI thread. isRecording, time and timer tie the start/stop toggle, save,
 * cancel and onDestroy together. Stopping under 5 seconds deletes the audio; a longer recording is
 * returned in the result Intent under "file", either at once by save or after confirmation in a
 * dialog. cancel and onDestroy delete the audio if recording is still running.
 */
package com.welvivik.fax.production.activity.feedbackLite;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.feedback.MediaRecorderOperation;
import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.foundation.widget.CustomDialog;
import com.netease.nim.uikit.common.permission.PermissionActivity;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class RecordActivity extends BaseActivity {

    private TextView tv_timer;
    private ImageButton btn_startrecord;
    //创建录音类和判断是否录音的标志变量
    private MediaRecorderOperation instance;
    /**
     * When true, timer exists and must be cancelled; the toggle, save, cancel and onDestroy each
     * check it before stopping.
     */
    private boolean isRecording;

    /**
     * Elapsed seconds, raised on the Timer thread and read on the UI thread. It is reset to 0 only
     * when a recording is rejected as too short.
     */
    private int time;
    private Timer timer;

    //格式化输入时间显示格式

    private SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initView();
    }

    private void initView() {
        tv_timer = findViewById(R.id.tv_timer);
        btn_startrecord = findViewById(R.id.btn_startrecord);
        // Keeps the shared recorder instance returned by getInstance for all later start, release
        // and delete calls.
        instance = MediaRecorderOperation.getInstance();
    }


    /**
     * The View parameter matches a layout click handler; recording starts only if the permission
     * callback reports it granted.
     */
    public void startRecord(View view) {
        PermissionActivity.startActivityForResult(this, isAuth -> {
            if (isAuth) {
                startRecord();
            }
        }, new String[]{Manifest.permission.RECORD_AUDIO});
    }


    /**
     * Toggles the recorder: a first call starts recording, and a second call stops it and decides
     * whether to keep the audio.
     */
    private void startRecord() {
        if (!isRecording) {
            //创建定时器
            timer = new Timer();
            instance.prepareAudio(getContext());
            isRecording = true;
            btn_startrecord.setImageResource(R.drawable.img_stoprecord);
            //任务调度
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs every 1000 ms starting 1000 ms after scheduling, so time counts whole
                    // seconds since the start.
                    time += 1;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Splits seconds into h:m:s and pads each part below 10 with a zero.
                            // For example, 3725 gives h 1, m 2, s 5, shown as 01:02:05.
                            int h = time / 3600;
                            int m = (time - h * 3600) / 60;
                            int s = time - 3600 * h - 60 * m;
                            tv_timer.setText(String.format("%s:%s:%s",
                                    (h >= 10 ? "" : "0") + h,
                                    (m >= 10 ? "" : "0") + m,
                                    (s >= 10 ? "" : "0") + s));
                        }
                    });

                }
            }, 1000, 1000);
        } else {
            isRecording = false;
            tv_timer.setText("00:00:00");
            timer.cancel();
            btn_startrecord.setImageResource(R.drawable.img_startrecord);
            // Recordings of 4 seconds or less are deleted and time is reset, so the next start
            // counts from 0.
            if (time < 5) {
                time = 0;
                Toast.makeText(this, "录音时间太短,请重新开始", Toast.LENGTH_SHORT).show();
                instance.deleteCurrentAudio();
            } else {
                // The recorder is released before the dialog, so both buttons act on a recorder
                // that has already stopped.
                instance.release();
                new CustomDialog(getContext(), "是否保存录音", "保存", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener() {
                        Intent intent = new Intent();
                        // The caller reads the recording from the result Intent under the key
                        // "file".
                        intent.putExtra("file", instance.getRecordFile());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void dialogNegativeListener() {
                        // Declining deletes the audio and closes without setting a result.
                        instance.deleteCurrentAudio();
                        finish();
                    }
                }).showDialog();
            }
        }
    }

    /**
     * Same stop steps as the toggle, but a recording of 5 seconds or more is returned at once
     * without a dialog.
     */
    public void save(View view) {
        if (isRecording) {
            isRecording = false;
            tv_timer.setText("00:00:00");
            timer.cancel();
            btn_startrecord.setImageResource(R.drawable.img_startrecord);
            if (time < 5) {
                time = 0;
                Toast.makeText(this, "录音时间太短,请重新开始", Toast.LENGTH_SHORT).show();
                instance.deleteCurrentAudio();
            } else {
                instance.release();
                Intent intent = new Intent();
                intent.putExtra("file", instance.getRecordFile());
                setResult(RESULT_OK, intent);
                finish();
            }


        } else {
            // Nothing happens except a toast when no recording is running.
            Toast.makeText(this, "录音未开始", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Throws away any running recording and closes without a result.
     */
    public void cancel(View view) {
        if (isRecording) {
            isRecording = false;
            timer.cancel();
            instance.deleteCurrentAudio();
        }
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers leaving the screen while recording: the timer is stopped and the unfinished audio
        // deleted.
        if (isRecording) {
            isRecording = false;
            timer.cancel();
            instance.deleteCurrentAudio();
        }
        timer = null;
    }

    private static final int REQUESTCODE = 1001;


}
