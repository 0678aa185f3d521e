package com.yk.bj.realname.ui.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.yk.bj.realname.R;
import com.yk.bj.realname.utils.YkToast;

import java.io.File;
import java.io.IOException;

/**
 * 录制活体检测视频。extras："default_camera"（0 前置，1 后置）、"record_duration"（毫秒）、
 * "features"（258 = 只录像）、"topTip"（顶部动作提示）。录满时长后以 RESULT_OK 返回 "videoUrl"（视频文件路径）。
 */
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private SurfaceView mSurfaceView;
    private TextView mTvTip;
    private TextView mTvRecord;
    private TextView mTvCountdown;

    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private CountDownTimer mTimer;
    private File mVideoFile;
    private boolean mRecording;
    private int mCameraFacing;
    private long mRecordDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_activity_camera);
        Intent intent = getIntent();
        mCameraFacing = intent.getIntExtra("default_camera", 0) == 0
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        mRecordDuration = intent.getIntExtra("record_duration", 10 * 1000);
        String topTip = intent.getStringExtra("topTip");

        mSurfaceView = findViewById(R.id.yk_camera_surface);
        mTvTip = findViewById(R.id.yk_camera_tip);
        mTvRecord = findViewById(R.id.yk_camera_record);
        mTvCountdown = findViewById(R.id.yk_camera_countdown);
        mTvTip.setText(TextUtils.isEmpty(topTip) ? "" : topTip);
        mSurfaceView.getHolder().addCallback(this);
        mTvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mRecording) {
                    startRecord();
                }
            }
        });
        findViewById(R.id.yk_camera_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseAll();
        mRecording = false;
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            int count = Camera.getNumberOfCameras();
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == mCameraFacing) {
                    id = i;
                    break;
                }
            }
            mCamera = Camera.open(id);
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            YkToast.showCenterShort("相机打开失败");
        }
    }

    private void startRecord() {
        if (mCamera == null) {
            YkToast.showCenterShort("相机未就绪");
            return;
        }
        File dir = getExternalFilesDir("video");
        if (dir == null) {
            dir = getFilesDir();
        }
        mVideoFile = new File(dir, "face_" + System.currentTimeMillis() + ".mp4");
        try {
            mCamera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
            mMediaRecorder.setOrientationHint(mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            mMediaRecorder.setOutputFile(mVideoFile.getAbsolutePath());
            mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            YkToast.showCenterShort("录制失败，请重试");
            return;
        }
        mRecording = true;
        mTvRecord.setText("录制中");
        mTimer = new CountDownTimer(mRecordDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvCountdown.setText((millisUntilFinished / 1000 + 1) + "s");
            }

            @Override
            public void onFinish() {
                mTvCountdown.setText("0s");
                finishRecord();
            }
        }.start();
    }

    private void finishRecord() {
        boolean ok = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        releaseRecorder();
        mRecording = false;
        if (ok && mVideoFile != null) {
            Intent data = new Intent();
            data.putExtra("videoUrl", mVideoFile.getAbsolutePath());
            setResult(RESULT_OK, data);
        } else {
            YkToast.showCenterShort("录制失败，请重试");
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mRecording) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException ignore) {
            }
            mRecording = false;
            if (mVideoFile != null) {
                mVideoFile.delete();
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (RuntimeException ignore) {
            }
        }
    }

    private void releaseAll() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        releaseRecorder();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseAll();
        super.onDestroy();
    }
}
