package com.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivik.fax.production.R;

/**
 * Title bar of {@link TitlebarActivity}: back and close buttons, an optional extra left image or
 * text button, the centred title, and on the right a text button and two image buttons (the
 * pages and web bridge put their actions there).
 */
public class TitleBarView extends RelativeLayout {

    private final ImageView backButton;
    private final TextView closeButton;
    private final ImageView leftImage;
    private final TextView leftText;
    private final TextView textviewTitle;
    private final TextView rightText;
    private final ImageView rightImage;
    private final ImageView rightMoreImage;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_title_bar_view, this, true);
        backButton = (ImageView) findViewById(R.id.titlebar_back);
        closeButton = (TextView) findViewById(R.id.titlebar_close);
        leftImage = (ImageView) findViewById(R.id.titlebar_left_image);
        leftText = (TextView) findViewById(R.id.titlebar_left_text);
        textviewTitle = (TextView) findViewById(R.id.titlebar_title);
        rightText = (TextView) findViewById(R.id.titlebar_right_text);
        rightImage = (ImageView) findViewById(R.id.titlebar_right_image);
        rightMoreImage = (ImageView) findViewById(R.id.titlebar_right_more_image);
    }

    public void setTitle(String title) {
        textviewTitle.setText(title);
    }

    public TextView getTextview_title() {
        return textviewTitle;
    }

    /** Removes what pages added: left and right buttons; the back button shows again. */
    public void clearTitleView() {
        leftImage.setVisibility(GONE);
        leftImage.setOnClickListener(null);
        leftText.setVisibility(GONE);
        leftText.setOnClickListener(null);
        rightText.setVisibility(GONE);
        rightText.setOnClickListener(null);
        rightImage.setVisibility(GONE);
        rightImage.setOnClickListener(null);
        rightMoreImage.setVisibility(GONE);
        rightMoreImage.setOnClickListener(null);
        backButton.setVisibility(VISIBLE);
    }

    /** First right image button. */
    public void setRightImageButton(int resId, OnClickListener listener) {
        rightImage.setImageResource(resId);
        rightImage.setOnClickListener(listener);
        rightImage.setVisibility(VISIBLE);
    }

    /** Second right image button. */
    public void setRightMoreImageButton(int resId, OnClickListener listener) {
        rightMoreImage.setImageResource(resId);
        rightMoreImage.setOnClickListener(listener);
        rightMoreImage.setVisibility(VISIBLE);
    }

    public void showRightText(String text, OnClickListener listener) {
        rightText.setText(text);
        rightText.setOnClickListener(listener);
        rightText.setVisibility(VISIBLE);
    }

    /** Shows or hides the first right image button and returns it. */
    public ImageView setOneRightImageVisibility(boolean visible) {
        rightImage.setVisibility(visible ? VISIBLE : GONE);
        return rightImage;
    }

    /** Shows or hides the second right image button and returns it. */
    public ImageView setMoreRightImageVisibility(boolean visible) {
        rightMoreImage.setVisibility(visible ? VISIBLE : GONE);
        return rightMoreImage;
    }

    public void setRightTextVisibility(boolean visible) {
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showOneLeftImageButton(int resId, OnClickListener listener) {
        leftImage.setImageResource(resId);
        leftImage.setOnClickListener(listener);
        leftImage.setVisibility(VISIBLE);
    }

    public void showLeftText(String text, OnClickListener listener) {
        leftText.setText(text);
        leftText.setOnClickListener(listener);
        leftText.setVisibility(VISIBLE);
    }

    public void enableBackButton(boolean enable) {
        backButton.setVisibility(enable ? VISIBLE : GONE);
    }

    public void enableCloseButton(boolean enable) {
        closeButton.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setOnBackButtonClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnCloseButtonClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
