/*
 * Toast-like popup shown in the centre of an activity's window that dismisses itself after a
 * delay. setContent picks the delay from the text length, and setShowTime can override it
 * afterwards. show anchors the popup to the decor view and posts the timed dismissal. The popup
 * does not take focus, so the activity keeps key input.
 */
package com.yk.bj.realname.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yk.bj.realname.R;

public class ToastPop extends PopupWindow {

    /**
     * Milliseconds before auto-dismiss. setContent overwrites it, so a custom time must be set
     * after the content.
     */
    private  long showTime = 3000;
    private final TextView tvToast;
    private Activity mContext;
    public ToastPop(Activity context) {
        super(context);
        this.mContext = context;
        View mContentView = LayoutInflater.from(context).inflate(R.layout.common_toast_pop_layout, null);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //不获取焦点
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(false);//点击屏幕其他位置不消失
        //透明背景
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        tvToast = mContentView.findViewById(R.id.tv_toast);
    }

    /**
     * 设置文本
     *
     * @param content 内容
     */
    public ToastPop setContent(String content){
        if(!TextUtils.isEmpty(content)){
            tvToast.setText(content);
            // Text longer than 20 characters stays 5000 ms and shorter text 3000 ms; empty content
            // leaves both text and time untouched.
            showTime = content.length()>20?5000:3000;
        }
        return this;
    }

    public ToastPop setShowTime(long time){
        // Zero or negative times are ignored and the previous value kept.
        if(time>0){
            showTime = time;
        }
        return this;
    }

    /**
     * 显示在中间
     */
    public void show(){
        // If the popup is already showing, show does nothing, so a second call neither restarts
        // nor extends the timer.
        if (!isShowing()) {
            showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            // new Handler() binds to the calling thread's Looper, so show must run on a thread
            // that has one, normally the main thread. The delay is the showTime value at this
            // moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            },showTime);
        }
    }


    @Override
    public void dismiss(){
        super.dismiss();
    }
}
