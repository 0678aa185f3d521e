/*
 * Records audio with a running seconds counter and returns the recorded file to the caller. One
 * button toggles startRecord, which asks for the RECORD_AUDIO permission first; save and cancel
 * serve the other buttons, and onDestroy cleans up. The isRecording flag shared by these methods
 * decides whether the timer and recorder are live. Recordings under five seconds are deleted
 * rather than returned, and a kept one is put in the result intent under "file" with RESULT_OK.
 */
package com.welvivik.fax.production.activity.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivik.fax.production.R;
import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.foundation.widget.CustomDialog;
import com.netease.nim.uikit.common.permission.PermissionActivity;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class RecordActivity extends BaseActivity {
    /**
     * Seconds elapsed; incremented on the timer thread and read on the UI thread when formatting.
     */
    private int time;
    private boolean isRecording;
    private TextView tv_timer;
    private ImageButton btn_startrecord;
    private SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
    private MediaRecorderOperation instance;
    private static final int REQUESTCODE = 1001;
    /**
     * Created on each start; the other methods touch it only while isRecording is true.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initView();
    }

    private void initView() {
        tv_timer = (TextView) findViewById(R.id.tv_timer);
        btn_startrecord = (ImageButton) findViewById(R.id.btn_startrecord);
        instance = MediaRecorderOperation.getInstance();

    }

    /**
     * Public with a View parameter, the signature android:onClick needs; recording starts only if
     * the permission callback reports it granted.
     */
    public void startRecord(View view) {
        PermissionActivity.startActivityForResult(this, isAuth -> {
            if (isAuth) {
                startRecord();
            }
        }, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    private void startRecord() {
        if (!isRecording) {
            // A new Timer is made on each start because a cancelled java.util.Timer cannot
            // schedule again.
            timer = new Timer();
            instance.prepareAudio(getContext());
            isRecording = true;

            btn_startrecord.setImageResource(R.drawable.img_stoprecord);
            // Fires first after one second and then once every second.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    time++;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Trace: time 3725 gives hour 1, minute 2 and second 5, shown as
                            // 01:02:05.
                            int hour = time / 3600;
                            int minute = (time - hour * 3600) / 60;
                            int secend = time - hour * 3600 - minute * 60;
                            tv_timer.setText(String.format("%s:%s:%s",
                                    (hour >= 10 ? "" : "0") + hour,
                                    (minute >= 10 ? "" : "0") + minute,
                                    (secend >= 10 ? "" : "0") + secend));
                        }
                    });
                }
            }, 1000, 1000);
        } else {
            isRecording = false;
            tv_timer.setText("00:00:00");
            timer.cancel();
            btn_startrecord.setImageResource(R.drawable.img_startrecord);
            // Under five seconds the file is deleted and the counter reset so the next recording
            // counts from zero.
            if (time < 5) {
                time = 0;
                Toast.makeText(this, "录音时间太短,请重新开始", Toast.LENGTH_SHORT).show();
                instance.deleteCurrentAudio();
            } else {
                // The recorder is released before asking whether to keep the file; keeping returns
                // it, declining deletes it, and both close the screen.
                instance.release();
                new CustomDialog(getContext(), "是否保存录音", "保存", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {

                    @Override
                    public void dialogPositiveListener() {
                        Intent intent = new Intent();
                        intent.putExtra("file", instance.getRecordFile());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void dialogNegativeListener() {
                        instance.deleteCurrentAudio();
                        finish();
                    }
                }).showDialog();
            }
        }
    }


    /**
     * Same stop steps as the toggle, except a long enough recording is returned at once without
     * asking.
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
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            Toast.makeText(this, "录音未开始", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Discards any recording in progress and closes without setting a result.
     */
    public void cancel(View view) {
        if (isRecording) {
            timer.cancel();
            instance.deleteCurrentAudio();
            isRecording = false;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving while still recording deletes the partial file so it is not kept.
        if (isRecording) {
            timer.cancel();
            instance.deleteCurrentAudio();
            isRecording = false;
        }
        timer = null;
    }
}
