package com.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible window height to tell when the soft keyboard opens or closes.
 * Call onCreate after setContentView and onDestory when the screen goes away.
 */
public class KeyBoardHelper {

    public interface OnKeyBoardStatusChangeListener {
        void OnKeyBoardPop(int keyBoardheight);

        void OnKeyBoardClose(int oldKeyBoardheight);
    }

    private final Activity activity;
    private View contentView;
    private int blankHeight = 0;
    /** Blank height seen at the first layout (navigation bar etc.), the keyboard-closed state. */
    private int baseBlankHeight = -1;
    private int screenHeight;
    private OnKeyBoardStatusChangeListener onKeyBoardStatusChangeListener;

    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect rect = new Rect();
                    contentView.getWindowVisibleDisplayFrame(rect);
                    int visibleBlank = screenHeight - rect.bottom;
                    if (baseBlankHeight < 0) {
                        baseBlankHeight = visibleBlank;
                    }
                    int newBlankHeight = visibleBlank - baseBlankHeight;
                    if (newBlankHeight < 0) {
                        newBlankHeight = 0;
                    }
                    if (newBlankHeight != blankHeight) {
                        if (newBlankHeight > blankHeight) {
                            if (onKeyBoardStatusChangeListener != null) {
                                onKeyBoardStatusChangeListener.OnKeyBoardPop(newBlankHeight);
                            }
                        } else {
                            if (onKeyBoardStatusChangeListener != null) {
                                onKeyBoardStatusChangeListener.OnKeyBoardClose(blankHeight);
                            }
                        }
                    }
                    blankHeight = newBlankHeight;
                }
            };

    public KeyBoardHelper(Activity activity) {
        this.activity = activity;
        this.screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    }

    public void onCreate() {
        contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    public void onDestory() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    public void setOnKeyBoardStatusChangeListener(OnKeyBoardStatusChangeListener listener) {
        this.onKeyBoardStatusChangeListener = listener;
    }
}
