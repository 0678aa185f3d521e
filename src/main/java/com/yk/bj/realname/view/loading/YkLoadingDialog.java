/*
 * Shows a loading animation with an optional text line inside a DialogFragment. The text may be
 * supplied before or after the view exists: onCreateView applies whatever was stored, and
 * setLoadingInformation updates the label directly once it is there. onStart then makes the window
 * background transparent, sets a light dim and blocks dismissal by outside touches.
 */
package com.yk.bj.realname.view.loading;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yk.bj.realname.R;

import org.jetbrains.annotations.Nullable;

public class YkLoadingDialog extends DialogFragment {


    private TextView mTvContent;
    /**
     * 自定义的动画
     */
    private YkLoadingView mFLoadingView;
    /**
     * 加载过程中显示的提示语
     */
    private String loadingInfo;

    //重写onStart方法，修改窗口背景和灰度
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();//去除默认背景边框
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.dimAmount = 0.2f;//背景灰度
        // Outside touches do not cancel the dialog, but setCancelable(true) in onCreateView still
        // lets the back key cancel it.
        getDialog().setCanceledOnTouchOutside(false);//点击空白区域不取消弹框
        window.setAttributes(wl);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yk_common_dialog_loading, container, false);
        mFLoadingView = view.findViewById(R.id.yk_lv_loading);
        mTvContent = (TextView) view.findViewById(R.id.tv_common_dialog);
        // Null or empty text hides the label entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(loadingInfo)){
            mTvContent.setVisibility(View.GONE);
        }else{
            mTvContent.setText(loadingInfo);
        }
        setCancelable(true);
        Dialog dialog = getDialog();
        // The null check covers a fragment that has no dialog. The title bar has to be removed
        // before the dialog's content is set.
        if (dialog != null) {
            //去除标题栏
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return view;
    }

    public void setLoadingInformation(String loadingInformation){
        this.loadingInfo = loadingInformation;
        // Empty text is stored but neither shows the label nor hides one that is already visible.
        // Non-empty text is shown at once only if the label already exists; otherwise onCreateView
        // applies it later.
        if (!TextUtils.isEmpty(loadingInfo)){
            if (mTvContent != null){
                mTvContent.setText(loadingInformation);
                mTvContent.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Must be called only after onCreateView, since the loading view field is assigned only there.
     */
    public void stopAnim(){
        mFLoadingView.smoothToHide();
    }
}
