package com.yk.bj.realname.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 17 位 VIN 输入框：每位一个格子，输入（字母自动转大写，只收字母和数字）变化时回调当前内容。
 */
public class VinInView extends FrameLayout {
    public static final int VIN_LENGTH = 17;

    private final EditText mEditText;
    private final List<TextView> mBoxes = new ArrayList<>();
    private OnInputListener mOnInputListener;

    public VinInView(Context context) {
        this(context, null);
    }

    public VinInView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VinInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        int boxHeight = dp(36);
        int margin = dp(1);
        for (int i = 0; i < VIN_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setStroke(dp(1), 0xFFCCCCCC);
            bg.setCornerRadius(dp(2));
            box.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, boxHeight, 1f);
            lp.setMargins(margin, 0, margin, 0);
            boxes.addView(box, lp);
            mBoxes.add(box);
        }
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, boxHeight));

        mEditText = new EditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mEditText.setCursorVisible(false);
        mEditText.setBackground(null);
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setFilters(new InputFilter[]{new VinFilter(), new InputFilter.LengthFilter(VIN_LENGTH)});
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCode(s.toString());
                if (mOnInputListener != null) {
                    mOnInputListener.onInput(s.toString());
                }
            }
        });
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, boxHeight));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mEditText, 0);
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        mOnInputListener = listener;
    }

    /**
     * 用逐位的字符填入输入框（例如扫码得到的 VIN），多于 17 位的部分丢弃。
     */
    public void setEditData(ArrayList<String> data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (String s : data) {
                if (s != null) {
                    sb.append(s);
                }
            }
        }
        String code = sb.toString();
        if (code.length() > VIN_LENGTH) {
            code = code.substring(0, VIN_LENGTH);
        }
        mEditText.setText(code);
        mEditText.setSelection(mEditText.getText().length());
    }

    private void showCode(String code) {
        for (int i = 0; i < mBoxes.size(); i++) {
            mBoxes.get(i).setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 只留字母和数字，字母转大写。
     */
    private static class VinFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                    sb.append(c);
                }
            }
            String out = sb.toString().toUpperCase(Locale.US);
            return out.equals(source.subSequence(start, end).toString()) ? null : out;
        }
    }

    public interface OnInputListener {
        void onInput(String code);
    }
}
