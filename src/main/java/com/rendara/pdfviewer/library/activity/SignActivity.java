/*
 * Full-screen signature pad: the user draws on a PaintView, can clear it and can submit it.
 * Submitting renders the drawing to a bitmap on a new thread, puts it into ObjectStore and posts
 * the key to a main-thread Handler. The Handler returns the key as sign_img with RESULT_OK for
 * PdfViewerActivity to read. The close button and back both cancel.
 */
package com.rendara.pdfviewer.library.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.rendara.pdfviewer.library.R;
import com.rendara.pdfviewer.library.paint.DisplayUtil;
import com.rendara.pdfviewer.library.paint.PaintView;
import com.rendara.pdfviewer.library.util.ObjectStore;
import com.rendara.pdfviewer.library.util.SToast;

public class SignActivity extends BaseFragmentActivity implements View.OnClickListener, PaintView.StepCallback {

    public static void openSignActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SignActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private static final int MSG_SAVE_SUCCESS = 1;

    private static final int MSG_SAVE_FAILED = 2;

    private PaintView mPaintView;

    private TextView mTvBtn1;
    private TextView mTvBtn2;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE_SUCCESS: {
                    dismissLoadingDialog();
                    // 签名Bitmap存入ObjectStore，只通过Intent传递key
                    Intent intent = new Intent();
                    // Only the key travels in the Intent; the bitmap itself stays in ObjectStore
                    // until the receiver removes it.
                    String key = (String) msg.obj;
                    intent.putExtra("sign_img", key);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                }
                case MSG_SAVE_FAILED: {
                    dismissLoadingDialog();
                    SToast.showShortToast("保存失败，请再次尝试");
                    break;
                }
            }
        }
    };

    @Override
    protected void initImmersion() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.transparent)
                .navigationBarDarkIcon(true)
                .init();
    }

    @Override
    protected int getRes() {
        return R.layout.pdf_sign_activity_paint;
    }

    @Override
    public void initView() {
        mPaintView = findViewById(R.id.paint_view);
        // PaintView的宽度与高度
        mPaintView.init(DisplayUtil.getScreenWidth(this), getResources().getDimensionPixelSize(R.dimen.paint_view_height), "");

        mTvBtn1 = findViewById(R.id.tv_button1);
        mTvBtn1.setOnClickListener(this);
        mTvBtn2 = findViewById(R.id.tv_button2);
        mTvBtn2.setOnClickListener(this);
        mPaintView.setBackgroundColor(Color.WHITE);
        mPaintView.setStepCallback(this);

        findViewById(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        if (vid == R.id.tv_button1) {
            if (mPaintView != null) {
                mPaintView.reset();
            }
        } else if (vid == R.id.tv_button2) {
            // An empty pad is refused with a toast asking the user to sign before submitting.
            if (mPaintView == null || !mPaintView.isEmpty()) {
                save();
            } else {
                SToast.showShortToast("提交失败，请签字后提交");
            }
        } else if (vid == R.id.close_btn) {
            onBackPressed();

        }
    }

    @Override
    protected void onDestroy() {
        if (mPaintView != null) {
            mPaintView.release();
        }
        // Removing queued messages keeps a save that finishes after destroy from setting a result
        // or finishing again.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void save() {
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread; a null bitmap is reported as a failure, which
                    // closes the loading dialog and shows a retry toast.
                    Bitmap bitmap = mPaintView.buildAreaBitmap(true);
                    if (bitmap == null) {
                        mHandler.obtainMessage(MSG_SAVE_FAILED).sendToTarget();
                        return;
                    }
                    String key = ObjectStore.add(bitmap);
                    mHandler.obtainMessage(MSG_SAVE_SUCCESS, key).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onOperateStatusChanged() {
        if (mTvBtn1 != null) {
            // Reached through the StepCallback set in initView; the clear button is enabled only
            // while the pad is not empty.
            mTvBtn1.setEnabled(!mPaintView.isEmpty());
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
