// Stand-in for the in-house ZXing module's CaptureActivity (not served): the scan screen (title bar, preview frame,
// hint, manual-input / light / help rows, progress overlay) built in code. There is no camera decoder: the run hands
// a decoded code to CaptureActivity.simulateDecode(text, format) and the resumed, armed screen gets dealData().
package com.zxing.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivik.fax.production.qrcode.QRCodeActivity;
import com.zxing.camera.CameraManager;

public class CaptureActivity extends QRCodeActivity {
    private static CaptureActivity sResumed;

    public LinearLayout mLlTitle;
    public TextView tvTitle;
    public TextView tv_bar_right;
    public ImageView iv_bar_right_image;
    public TextView tvContent;
    public TextView tv_scan_tip;
    public LinearLayout llInput;
    public ImageView mCaptureInput;
    public TextView tvName;
    public TextView mTvName;
    public LinearLayout llLight;
    public LinearLayout llHelp;
    public RelativeLayout rlProgressBar;
    /** Intent extra "isShowButtom" (default true): show the bottom rows; false = the caller only wants the code. */
    public boolean isShowButtom = true;

    private boolean decoding;
    private TextView tvLight;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        isShowButtom = getIntent().getBooleanExtra("isShowButtom", true);
        setContentView(buildLayout());
        decoding = true;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private View buildLayout() {
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mLlTitle = new LinearLayout(this);
        mLlTitle.setOrientation(LinearLayout.HORIZONTAL);
        mLlTitle.setGravity(Gravity.CENTER_VERTICAL);
        mLlTitle.setBackgroundColor(Color.parseColor("#1E6FD9"));
        TextView back = label("返回");
        back.setOnClickListener(v -> onBackPressed());
        mLlTitle.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        tvTitle = label("扫一扫");
        tvTitle.setGravity(Gravity.CENTER);
        mLlTitle.addView(tvTitle, new LinearLayout.LayoutParams(0, dp(48), 1f));
        llHelp = row(); // the title bar's right button (help unless a screen relabels it, e.g. 兑换记录)
        tv_bar_right = label("帮助");
        llHelp.addView(tv_bar_right, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        iv_bar_right_image = new ImageView(this);
        iv_bar_right_image.setVisibility(View.GONE);
        llHelp.addView(iv_bar_right_image, new LinearLayout.LayoutParams(dp(48), dp(48)));
        mLlTitle.addView(llHelp, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        column.addView(mLlTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        FrameLayout preview = new FrameLayout(this);
        tvContent = label("将二维码/条码放入框内，即可自动扫描");
        tvContent.setGravity(Gravity.CENTER);
        preview.addView(tvContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        column.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        tv_scan_tip = label("");
        tv_scan_tip.setGravity(Gravity.CENTER);
        column.addView(tv_scan_tip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        llInput = row();
        mCaptureInput = new ImageView(this);
        llInput.addView(mCaptureInput, new LinearLayout.LayoutParams(dp(32), dp(32)));
        tvName = label("手动输入VIN码");
        mTvName = tvName;
        llInput.addView(tvName);
        llInput.setOnClickListener(v -> dealVin());
        llInput.setVisibility(isShowButtom ? View.VISIBLE : View.GONE);
        bottom.addView(llInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        llLight = row();
        tvLight = label("打开手电筒");
        llLight.addView(tvLight);
        llLight.setOnClickListener(v -> toggleLight());
        llLight.setVisibility(View.GONE);
        bottom.addView(llLight, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        column.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rlProgressBar = new RelativeLayout(this);
        rlProgressBar.setBackgroundColor(Color.parseColor("#66000000"));
        ProgressBar progressBar = new ProgressBar(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlProgressBar.addView(progressBar, lp);
        rlProgressBar.setVisibility(View.GONE);
        root.addView(rlProgressBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    private TextView label(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(dp(12), dp(8), dp(12), dp(8));
        return tv;
    }

    private LinearLayout row() {
        LinearLayout l = new LinearLayout(this);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER);
        l.setClickable(true);
        return l;
    }

    private void toggleLight() {
        CameraManager cm = CameraManager.get();
        boolean done = cm.isLightOn() ? cm.closeLight() : cm.openLight();
        if (done) {
            tvLight.setText(cm.isLightOn() ? "关闭手电筒" : "打开手电筒");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraManager.get().openDriver();
        sResumed = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sResumed == this) {
            sResumed = null;
        }
        CameraManager.get().closeDriver();
    }

    /** Text of the manual-input row. */
    public void setVinTextValue(String text) {
        tvName.setText(text);
    }

    /** Arms the decoder again after a handled or rejected code. */
    public void initCapture() {
        decoding = true;
    }

    public boolean isDecoding() {
        return decoding;
    }

    /** A code was decoded: the decoder stops until initCapture(). Subclasses handle the code after super. */
    public void dealData(String scanData, String codeFormat) {
        decoding = false;
    }

    /** The manual-input row was tapped: stop decoding; subclasses open their input screen after super. */
    public void dealVin() {
        decoding = false;
    }

    /**
     * Hook for the run: the camera decodes text in the given ZXing format name ("QR_CODE", "CODE_128", "CODE_39",
     * "DATA_MATRIX", ...). Handed on the main thread to the resumed capture screen while it is decoding; returns
     * false when no such screen is there.
     */
    public static boolean simulateDecode(final String text, final String format) {
        final CaptureActivity target = sResumed;
        if (target == null || !target.decoding || target.isFinishing()) {
            return false;
        }
        target.decoding = false;
        Runnable deliver = () -> target.dealData(text, format);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
        return true;
    }

    /** The capture screen now in front, if any. */
    public static CaptureActivity current() {
        return sResumed;
    }
}
