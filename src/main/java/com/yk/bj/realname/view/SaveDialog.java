/*
 * Two-button confirmation dialog assembled by a builder. The setters only store text, colour and
 * listeners. create inflates the layout, binds those values to its content and button views, and
 * sets the window width. create does not show the dialog; the caller calls show on the result.
 * Each create call builds a new dialog from the builder's current values.
 */
package com.yk.bj.realname.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yk.bj.realname.R;
import com.yk.bj.realname.utils.ScreenUtils;

public class SaveDialog extends Dialog {


    /**
     * Public so Builder can pass the dialog style; the dialog itself holds no extra state.
     */
    public SaveDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {


        private Context context;
        private String content;
        private String leftStr;
        private String rightStr;
        /**
         * A value of 0 leaves the layout's own colour on the left button, so 0 itself cannot be
         * applied as a colour.
         */
        private int leftColor;
        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;

        public Builder(Context mContext) {
            this.context = mContext;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftStr(String leftStr) {
            this.leftStr = leftStr;
            return this;
        }

        public Builder setRightStr(String rightStr) {
            this.rightStr = rightStr;
            return this;
        }

        public Builder setLeftColor(int leftColor) {
            this.leftColor = leftColor;
            return this;
        }

        public Builder setOnRightListener(View.OnClickListener rightListener) {
            this.rightListener = rightListener;
            return this;
        }

        public Builder setOnLeftListener(View.OnClickListener leftListener) {
            this.leftListener = leftListener;
            return this;
        }

        public SaveDialog create() {
            SaveDialog dialog = new SaveDialog(context, R.style.dialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the root view's own layout_width and layout_height
            // are not applied. The window width set below governs the size instead.
            View v = inflater.inflate(R.layout.common_car_dialog, null, false);
            TextView tv_dialog_content;
            TextView tv_no_agree;
            TextView tv_ok_agree;
            tv_dialog_content = v.findViewById(R.id.tv_dialog_content);
            tv_no_agree = v.findViewById(R.id.tv_no_agree);
            tv_ok_agree = v.findViewById(R.id.tv_ok_agree);

            if (leftColor != 0) {
                tv_no_agree.setTextColor(leftColor);
            }

            // Strings that were never set are null, which TextView shows as empty text.
            tv_no_agree.setText(leftStr);
            tv_ok_agree.setText(rightStr);


            // A caller's listener replaces the default entirely, so the dialog closes on that
            // click only if the listener dismisses it. Without a listener, the button just
            // dismisses.
            if (leftListener != null) {
                tv_no_agree.setOnClickListener(leftListener);
            }else{
                tv_no_agree.setOnClickListener((View view)->{
                    dialog.dismiss();
                });
            }

            if (rightListener != null) {
                tv_ok_agree.setOnClickListener(rightListener);
            }else {
                tv_ok_agree.setOnClickListener((View view)->{
                    dialog.dismiss();
                });
            }

            tv_dialog_content.setText(content);
            // The content view is set before the window attributes are read. Only the width is
            // then changed, to 80% of the screen width (1080 pixels gives 864); the height is left
            // unchanged.
            dialog.setContentView(v);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();   //获取对话框当前的参数值
            p.width = (int) (ScreenUtils.getScreenWidth() * 0.8);    //宽度设置为屏幕的0.8
            dialogWindow.setAttributes(p);
            return dialog;
        }

    }
}
