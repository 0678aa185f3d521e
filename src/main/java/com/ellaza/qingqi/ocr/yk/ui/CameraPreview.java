package com.ellaza.qingqi.ocr.yk.ui;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * 相机预览：竖屏显示选定的摄像头，takePicture 拍照后把 JPEG 数据交给 OnTakePicCallBack。
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    /** 0 前置，1 后置 */
    private int mFrontBack = 1;
    private boolean mSurfaceReady;
    private OnTakePicCallBack mOnTakePicCallBack;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    /**
     * 选择摄像头：0 前置，1 后置。
     */
    public void setCameraFrontBack(int frontBack) {
        mFrontBack = frontBack;
    }

    public void setOnTakePicCallBack(OnTakePicCallBack callBack) {
        mOnTakePicCallBack = callBack;
    }

    public void takePicture() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    if (mOnTakePicCallBack != null) {
                        mOnTakePicCallBack.onPictureTaken(data);
                    }
                    try {
                        camera.startPreview();
                    } catch (RuntimeException ignore) {
                    }
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        if (mSurfaceReady && mCamera == null) {
            openCamera();
        }
    }

    public void onPause() {
        closeCamera();
    }

    public void releaseRes() {
        closeCamera();
        getHolder().removeCallback(this);
        mOnTakePicCallBack = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        closeCamera();
    }

    private void openCamera() {
        try {
            int facing = mFrontBack == 0 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    id = i;
                    break;
                }
            }
            mCamera = Camera.open(id);
            Camera.Parameters params = mCamera.getParameters();
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            Camera.getCameraInfo(id, info);
            params.setRotation(info.orientation);
            mCamera.setParameters(params);
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException ignore) {
            }
            mCamera.release();
            mCamera = null;
        }
    }

    public interface OnTakePicCallBack {
        void onPictureTaken(byte[] data);
    }
}
