/*
 * Shows a PDF as pages in a pager and lets the user sign it. Callers start it with
 * openPdfViewerActivity, which puts the earlier signed page bitmaps and the signature size into
 * ObjectStore and passes only their keys. initView takes them back out, and the pager adapter is
 * then built inside a TaskHelper task behind the loading dialog. A signature returned from
 * SignActivity is mixed into the pages using the stored size and location type, kept in
 * mResultBitmaps and shown; saving hands those bitmaps back to the caller as an ObjectStore key
 * under sign_img.
 */
package com.rendara.pdfviewer.library.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rendara.pdfviewer.library.PDFViewPager;
import com.rendara.pdfviewer.library.R;
import com.rendara.pdfviewer.library.adapter.PDFPagerAdapter;
import com.rendara.pdfviewer.library.util.ObjectStore;
import com.rendara.pdfviewer.library.util.TaskHelper;

import java.util.ArrayList;

public class PdfViewerActivity extends BaseFragmentActivity implements View.OnClickListener{
    public static final int OPEN_SIGN_ACTIVITY_REQUEST_CODE = 101;

    private String mPdfName;
    private PDFViewPager mPdfViewPager;
    private PDFPagerAdapter mAdapter;
    private TextView mTvButton;
    private TextView mTvButton1;
    private TextView mTvButton2;
    private View mTvButtons;

    /**
     * Holds the pages with the latest signature mixed in; it is non-empty only after a signing
     * result, and that decides whether back shows the quit prompt.
     */
    private ArrayList<Bitmap> mResultBitmaps = new ArrayList<>();
    private Pair<Integer, Integer> mSize;
    private Dialog mTipsDialog;

    private int mLocType;

    /**
     * True when the caller passed previously signed pages; it picks the re-sign wording for the
     * quit prompt.
     */
    private boolean mIsReSign = false;

    private boolean mIsPreviewMode = false;

    public static void openPdfViewerActivity(Activity context, String pdfPath, String pdfName, int locBtnType,
                                             ArrayList<Bitmap> signedBitmaps,
                                             Pair<Integer, Integer> sigedSize,
                                             boolean isPreviewMode,
                                             int requestCode) {
        Intent intent = new Intent(context, PdfViewerActivity.class);
        intent.putExtra("pdf_path", pdfPath);
        intent.putExtra("pdf_name", pdfName);
        intent.putExtra("loc_type", locBtnType);
        // The bitmaps and the size pair go through ObjectStore instead of the Intent, which
        // carries only the string keys; the viewer removes each entry when it reads it.
        String sbsKey = ObjectStore.add(signedBitmaps);
        intent.putExtra("sbs_key", sbsKey);
        String sizeKey = ObjectStore.add(sigedSize);
        intent.putExtra("size_key", sizeKey);
        intent.putExtra("isPreviewMode", isPreviewMode);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getRes() {
        return R.layout.pdf_activity_pdf_viewer;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleBar.setLeftImageResource(R.drawable.pdf_icon_common_back);
        mTitleBar.setTitleBold(true);
        mTitleBar.setTitleSize(16.0F);
        // Replaces the base class's finish listener, so the title back button goes through
        // onBackPressed and its quit prompt.
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        String pdfPath = intent.getStringExtra("pdf_path");
        mPdfName = intent.getStringExtra("pdf_name");
        // mTitleBar is used here without a null check, so the layout must contain title_bar.
        mTitleBar.setTitle(mPdfName);
        String sbsKey = intent.getStringExtra("sbs_key");
        ArrayList<Bitmap> signedBitmaps = (ArrayList<Bitmap>) ObjectStore.remove(sbsKey);
        mIsReSign = signedBitmaps != null && signedBitmaps.size() > 0;
        String sizeKey = intent.getStringExtra("size_key");
        mSize = (Pair<Integer, Integer>) ObjectStore.remove(sizeKey);
        mLocType = intent.getIntExtra("loc_type", 0);
        mIsPreviewMode = intent.getBooleanExtra("isPreviewMode", false);
        // Preview mode hides the whole signing button group, and the save/re-sign group starts
        // hidden until a signature has been mixed in.
        findViewById(R.id.sign_group_buttons).setVisibility(mIsPreviewMode ? View.GONE : View.VISIBLE);
        mPdfViewPager = findViewById(R.id.pdf_viewer);
        mTvButton = findViewById(R.id.tv_button);
        mTvButton.setOnClickListener(this);
        mTvButton1 = findViewById(R.id.tv_button1);
        mTvButton1.setOnClickListener(this);
        mTvButton2 = findViewById(R.id.tv_button2);
        mTvButton2.setOnClickListener(this);
        mTvButtons = findViewById(R.id.buttons_group);
        mTvButtons.setVisibility(View.GONE);
        mTvButton.setText((signedBitmaps != null && signedBitmaps.size() > 0) ? R.string.sign_again_title : R.string.sign_title);

        initAdapter(pdfPath, signedBitmaps);
    }

    private void initAdapter(String pdfPath, ArrayList<Bitmap> signedBitmaps) {
        // The dialog shown here is dismissed in callback whether or not building the adapter
        // failed; on failure or a null adapter the pager is simply left empty.
        showLoadingDialog();
        TaskHelper.exec(new TaskHelper.Task() {
            @Override
            public void execute() throws Exception {
                mAdapter = new PDFPagerAdapter(PdfViewerActivity.this, pdfPath, signedBitmaps);
            }

            @Override
            public void callback(Exception exception) {
                dismissLoadingDialog();
                if (exception != null || mAdapter == null) {
                    return;
                }
                mPdfViewPager.setAdapter(mAdapter);
                mPdfViewPager.setOffscreenPageLimit(mAdapter.getCount());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // tv_button is the only button visible before a signature is mixed in, and tv_button1 sits
        // in the group shown afterwards; both open SignActivity again.
        if (v.getId() == R.id.tv_button || v.getId() == R.id.tv_button1) {
            SignActivity.openSignActivity(this, OPEN_SIGN_ACTIVITY_REQUEST_CODE);
        } else if (v.getId() == R.id.tv_button2) {
            saveFinish();
        }
    }

    private void saveFinish() {
        Intent intent = new Intent();
        // The caller reads the result pages from ObjectStore with this key; the extra name
        // sign_img matches the one SignActivity uses for its single bitmap.
        String key = ObjectStore.add(mResultBitmaps);
        intent.putExtra("sign_img", key);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void noSaveFinish() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void showQuitTip() {
        // The dialog is built only once, so its text, which wraps the name in 《》 and depends on
        // the re-sign flag, is fixed at the first show.
        if (mTipsDialog == null) {
            mTipsDialog = new Dialog(PdfViewerActivity.this);
            View diaView = View.inflate(PdfViewerActivity.this, R.layout.pdf_common_tips_popup, null);
            mTipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mTipsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mTipsDialog.setContentView(diaView);

            String replaceText = "《" + mPdfName + "》";
            String text = getResources().getString(mIsReSign ? R.string.common_sign_tips2 : R.string.common_sign_tips1, replaceText);
            ((TextView) diaView.findViewById(R.id.tips_text)).setText(text);
            TextView yesBtn = diaView.findViewById(R.id.yes_btn);
            yesBtn.setText(R.string.common_save_exit);
            TextView noBtn = diaView.findViewById(R.id.no_btn);
            noBtn.setText(R.string.common_no_save);
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTipsDialog.dismiss();
                    saveFinish();
                }
            });

            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTipsDialog.dismiss();
                    noSaveFinish();
                }
            });
        }
        mTipsDialog.show();
    }

    private void dismissQuitTip() {
        if (mTipsDialog != null) {
            mTipsDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OPEN_SIGN_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            // SignActivity returns the signature as an ObjectStore key; an empty key or a missing
            // entry is ignored, and the pages stay as they were.
            String signStr = data.getStringExtra("sign_img");
            if (!TextUtils.isEmpty(signStr)) {
                // 通过key从ObjectStore取出签名Bitmap
                Bitmap signStrBitmap = (Bitmap) ObjectStore.remove(signStr);
                if (signStrBitmap != null) {
                    handleSignData(signStrBitmap);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleSignData(Bitmap bitmap) {
        if (mAdapter != null) {
            TaskHelper.exec(new TaskHelper.Task() {
                @Override
                public void execute() throws Exception {
                    // Passes the signature, mSize and mLocType to the adapter; the returned pages
                    // replace the previous result, so a new signature discards the last one.
                    ArrayList<Bitmap> pdfBitmaps = mAdapter.getMixedBitmap(bitmap, mSize.first, mSize.second, mLocType);
                    mResultBitmaps.clear();
                    mResultBitmaps.addAll(pdfBitmaps);
                }

                @Override
                public void callback(Exception e) {
                    // Success is judged only by the result list being non-empty; the pager then
                    // shows the signed pages, and the single sign button gives way to the button
                    // group.
                    if (mResultBitmaps != null && mResultBitmaps.size() > 0) {
                        mAdapter.updateSignedBitmaps(mResultBitmaps);
                        mTvButtons.setVisibility(View.VISIBLE);
                        mTvButton.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving without a signed result finishes directly; with a result, the user chooses
        // between saving and discarding.
        if (mResultBitmaps != null && mResultBitmaps.size() > 0) {
            showQuitTip();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the adapter only if it was built; it stays null when building failed.
        if (mAdapter != null) {
            mAdapter.close();
        }
        super.onDestroy();
    }
}
