/*
 * Base activity that runs a fixed startup order. BaseRootActivity.onCreate inflates the layout;
 * then the title bar is looked up, the immersive status bar is applied, and the subclass hooks
 * initView, initVM, initData and initEvent run in that order. After that the activity is
 * registered with ActivityManager and its title bar is configured. It also hands out ViewModels
 * through VmFactory and tracks one loading dialog in mLoadingDialog, which showLoadingDialog and
 * dismissLoadingDialog share.
 */
package com.yk.bj.realname.base;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.yk.bj.realname.R;
import com.yk.bj.realname.manager.ActivityManager;
import com.yk.bj.realname.net.VmFactory;
import com.yk.bj.realname.view.YkTitleBar;
import com.yk.bj.realname.view.loading.YkLoadingDialog;

import org.jetbrains.annotations.Nullable;

/**
 * 自定义 Activity
 *
 */
public abstract class BaseActivity extends BaseRootActivity {

    private YkLoadingDialog mLoadingDialog;
    protected YkTitleBar mTitleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This call must come first because it calls setContentView; before it, findViewById in
        // initTitleBar and initView would find nothing.
        super.onCreate(savedInstanceState);
        initTitleBar();
        initImmersion();
        initView(savedInstanceState);
        initVM();
        initData(savedInstanceState);
        initEvent();
        ActivityManager.getManager().addActivity(this);
        // The title bar is optional, and layouts without yk_title_bar skip this block. initTitle
        // runs only when a title bar exists, and it runs after initData.
        if (mTitleBar != null) {
            mTitleBar.setBackgroundResource(R.color.c_DFE2E8);
            mTitleBar.setLeftClickListener(v -> finish());
            initTitle();
        }
    }

    /**
     * 获取 TitleBar
     */
    private void initTitleBar() {
        mTitleBar = findViewById(R.id.yk_title_bar);
    }

    /**
     * 初始化沉浸式状态栏
     */
    private void initImmersion() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.c_4171c3)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.page_bg_f4)
                .navigationBarDarkIcon(true)
                .init();
    }

    /**
     * get ViewModel
     *
     * @param tClass T : ViewModel
     * @param <T>    T
     * @return T
     */
    public <T extends ViewModel> T getVM(Class<T> tClass) {
        // A new provider is built on each call, but ViewModelProvider looks the class up in this
        // activity's ViewModelStore. Repeated calls therefore return the same instance, and
        // VmFactory creates it only on the first request.
        ViewModelProvider provider = new ViewModelProvider(this, new VmFactory());
        return provider.get(tClass);
    }

    /**
     * findViewById
     *
     * @param savedInstanceState 缓存数据
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化 ViewModel
     */
    protected void initVM() {
    }

    /**
     * fill data
     *
     * @param savedInstanceState 缓存数据
     */
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 初始化 TitleBar
     */
    protected void initTitle() {
    }

    /**
     * init listener
     */
    protected void initEvent() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showLoadingDialog() {
        // Returns early when the current dialog is showing, or when its Dialog is not created yet
        // because show was called but has not run. This keeps quick repeated calls from stacking
        // two dialogs.
        if (mLoadingDialog != null && (mLoadingDialog.getDialog() == null
                || mLoadingDialog.getDialog().isShowing())) {
            return;
        }
        mLoadingDialog = new YkLoadingDialog();
        mLoadingDialog.setLoadingInformation("");
        mLoadingDialog.show(getSupportFragmentManager(), "loading_dialog");
    }

    public void showLoadingDialog(int msgResId) {
    }

    public void dismissLoadingDialog() {
        // A showing or still pending dialog is dismissed; one hidden while the screen is stopped
        // is left. Clearing the field lets the next show create a fresh one.
        if (mLoadingDialog == null || (mLoadingDialog.getDialog() != null
                && !mLoadingDialog.getDialog().isShowing())) {
            return;
        }
        if (mLoadingDialog.getDialog() != null) {
            mLoadingDialog.stopAnim();
        }
        mLoadingDialog.dismiss();
        mLoadingDialog = null;
    }

}
