/*
 * Base activity whose onCreate fixes the setup order for subclasses. It sets the layout from
 * getRes, styles the system bars and looks up title_bar. If the layout has a title bar, it gives
 * it the page background, makes its left button finish the activity and calls initTitle; initView
 * is called afterwards in every case. It also offers a single loading dialog that is shown and
 * hidden through the fragment manager.
 */
package com.rendara.pdfviewer.library.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.rendara.pdfviewer.library.R;
import com.rendara.pdfviewer.library.TitleBar;
import com.rendara.pdfviewer.library.loading.LoadingDialog;

public abstract class BaseFragmentActivity extends FragmentActivity{
    protected TitleBar mTitleBar;

    private LoadingDialog mLoadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getRes());
        initImmersion();
        initTitleBar();
        if (mTitleBar != null) {
            mTitleBar.setBackgroundResource(R.color.page_bg);
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            initTitle();
        }
        initView();
    }

    protected void initTitle() {

    }

    protected void initView() {

    }

    protected abstract int getRes();

    private void initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar);
    }

    protected void initImmersion() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.page_bg)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.page_bg)
                .navigationBarDarkIcon(true)
                .init();
    }

    public void showLoadingDialog() {
        // A new dialog is created only when none is held, or when the held one's dialog exists and
        // is no longer showing; while getDialog() is still null nothing new is shown, so repeated
        // calls do not stack dialogs.
        if (mLoadingDialog == null || (mLoadingDialog.getDialog() != null && !mLoadingDialog.getDialog().isShowing())) {
            mLoadingDialog = new LoadingDialog();
            mLoadingDialog.setLoadingInformation("");
            mLoadingDialog.show(getSupportFragmentManager(), "loading_dialog");
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null && mLoadingDialog.getDialog().isShowing()) {
            mLoadingDialog.stopAnim();
            mLoadingDialog.dismiss();
            // Dropping the reference makes the next show create a fresh dialog.
            mLoadingDialog = null;
        }
    }
}
