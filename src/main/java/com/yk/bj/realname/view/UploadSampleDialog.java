/*
 * Builds a dialog that shows one of two sets of sample images for an upload step, chosen by a
 * string flag set on the nested Builder. The Builder inflates the layout and loads either the
 * front or the back drawables into four image views. It wires both the close icon and the OK
 * button to dismiss, then sets the window width to a fraction of the screen width and returns the
 * dialog without showing it.
 */
package com.yk.bj.realname.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yk.bj.realname.R;
import com.yk.bj.realname.utils.ImageLoader;
import com.yk.bj.realname.utils.ScreenUtils;

/**
 * description：认证上传示例对话框
 */
public class UploadSampleDialog extends Dialog {

    /**
     * Reached here only through Builder.create, which passes R.style.dialog as the theme.
     */
    public UploadSampleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String justOrBack; //1正面  2反面

        public Builder(Context context){
            this.context = context;
        }

        public Builder setJustOrBack(String justOrBack){
            this.justOrBack = justOrBack;
            return this;
        }

        /**
         * Returns a configured dialog but never calls show, so the caller must show it.
         */
        public UploadSampleDialog create(){
            final UploadSampleDialog dialog = new UploadSampleDialog(context, R.style.dialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.mine_auth_upload_sample_popup, null, false);

            ImageView sampleBg = contentView.findViewById(R.id.sample_bg);
            ImageView mSampleImg1 = contentView.findViewById(R.id.sample_img1);
            ImageView mSampleImg2 = contentView.findViewById(R.id.sample_img2);
            ImageView mSampleImg3 = contentView.findViewById(R.id.sample_img3);
            ImageView authSampleClose = contentView.findViewById(R.id.auth_sample_close);
            TextView  okBtn = contentView.findViewById(R.id.ok_btn);

            // TextUtils.equals accepts a null flag. So when setJustOrBack was never called, or was
            // given anything other than "1" or "2", no image is loaded and the four views keep
            // what the layout gives them.
            if(TextUtils.equals("1", justOrBack)){
                ImageLoader.load(context, R.drawable.auth_sample_up_bg, 0, 0, sampleBg);
                ImageLoader.load(context, R.drawable.auth_sample_up_img1, 0, 0, mSampleImg1);
                ImageLoader.load(context, R.drawable.auth_sample_up_img2, 0, 0, mSampleImg2);
                ImageLoader.load(context, R.drawable.auth_sample_up_img3, 0, 0, mSampleImg3);
            } else if(TextUtils.equals("2", justOrBack)){
                ImageLoader.load(context, R.drawable.auth_sample_down_bg, 0, 0, sampleBg);
                ImageLoader.load(context, R.drawable.auth_sample_down_img1, 0, 0, mSampleImg1);
                ImageLoader.load(context, R.drawable.auth_sample_down_img2, 0, 0, mSampleImg2);
                ImageLoader.load(context, R.drawable.auth_sample_down_img3, 0, 0, mSampleImg3);
            }

            // The close icon and the OK button both only dismiss the dialog, and neither tells the
            // caller which one was pressed.
            authSampleClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(contentView);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The cast truncates: on a screen 1080 pixels wide the width is 0.74 × 1080 = 799.2,
            // so 799 pixels. The height is left as the window already has it.
            lp.width = (int) (0.74 * ScreenUtils.getScreenWidth());
            dialogWindow.setAttributes(lp);

            return dialog;
        }
    }

}
