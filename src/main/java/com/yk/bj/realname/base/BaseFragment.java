/*
 * Base fragment that runs one-time view setup the first time its view is created. Loading is split
 * into lazyLoad, which fires once per instance, and everyLoad, which fires on each resume. The
 * flags isViewInitiated, isVisibleToUser and isDataInitiated are shared by onViewCreated,
 * onResume/onPause and loadData, and loading happens only once the view exists and the fragment is
 * resumed. It also provides VmFactory ViewModels and tracks a single loading dialog.
 */
package com.yk.bj.realname.base;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.yk.bj.realname.R;
import com.yk.bj.realname.net.VmFactory;
import com.yk.bj.realname.view.YkTitleBar;
import com.yk.bj.realname.view.loading.YkLoadingDialog;

import org.jetbrains.annotations.Nullable;

/**
 * 自定义 Fragment
 */
public abstract class BaseFragment extends BaseRootFragment {

    protected YkTitleBar mTitleBar;
    //是否第一次加载
    protected boolean isDataInitiated;
    //是否将要展示
    protected boolean isVisibleToUser;
    /**
     * Set to true after the first onViewCreated and never cleared, so later view re-creations skip
     * the setup block.
     */
    protected boolean isViewInitiated;
    private YkLoadingDialog mLoadingDialog;

    public OnLazyLoadListener mOnLazyLoadListener;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the view is created again, for example on returning from the back stack, this block
        // is skipped. mTitleBar then still refers to the first view's title bar. initData, below,
        // runs on every view creation.
        if (!isViewInitiated) {
            mTitleBar = view.findViewById(R.id.yk_title_bar);
            if (mTitleBar != null) {
                mTitleBar.setBackgroundResource(R.color.page_bg_f4);
                initTitle();
            }
            initView(view);
            initVM();
            initEvent();
        }
        isViewInitiated = true;
        initData();
    }

    /**
     * 初始化View
     *
     * @param rootView 根布局
     */
    protected abstract void initView(View rootView);

    /**
     * 初始化 ViewModel
     */
    protected void initVM() {

    }

    /**
     * fill data
     */
    protected void initData() {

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


    /**
     * get ViewModel
     *
     * @param tClass T : ViewModel
     * @param <T>    T
     * @return T
     */
    public <T extends ViewModel> T getVM(Class<T> tClass) {
        ViewModelProvider provider = new ViewModelProvider(this, new VmFactory());
        return provider.get(tClass);
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleToUser = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisibleToUser = true;
        loadData();
    }

    private void loadData() {
        // Example: the first onResume after onViewCreated runs lazyLoad and then everyLoad. After
        // onPause and a later onResume, only everyLoad runs, because isDataInitiated is never
        // reset.
        if (isVisibleToUser && isViewInitiated) {
            if (!isDataInitiated) {
                isDataInitiated = true;
                lazyLoad();
            }
            everyLoad();
        }
    }

    public void setOnLazyLoadListener(OnLazyLoadListener onLazyLoadListener) {
        this.mOnLazyLoadListener = onLazyLoadListener;
    }

    /**
     * 懒加载
     */
    protected void lazyLoad() {
        // The listener is used only by this default; a subclass that overrides lazyLoad without
        // calling super bypasses it.
        if (mOnLazyLoadListener != null) {
            mOnLazyLoadListener.onLazyLoad();
        }
    }

    /**
     * 每次展示加载
     */
    protected void everyLoad() {

    }


    public interface OnLazyLoadListener {
        void onLazyLoad();
    }

    public void showLoadingDialog() {
        // getFragmentManager() returns null while the fragment is not attached, so nothing is
        // shown in that case.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (mLoadingDialog != null && (mLoadingDialog.getDialog() == null
                || mLoadingDialog.getDialog().isShowing())) {
            return;
        }
        mLoadingDialog = new YkLoadingDialog();
        mLoadingDialog.setLoadingInformation("");
        // show can throw IllegalStateException, for instance after the host state has been saved.
        // The field is cleared so that the next call tries again; otherwise a dialog whose
        // getDialog() stays null would make the early return above block every later call.
        try {
            mLoadingDialog.show(fragmentManager, "loading_dialog");
        } catch (IllegalStateException ignore) {
            mLoadingDialog = null;
        }
    }

    public void dismissLoadingDialog() {
        // A showing or still pending dialog is dismissed; one hidden while the screen is stopped
        // is left. Clearing the field lets the next show create a new one.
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
