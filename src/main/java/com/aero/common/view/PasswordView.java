package com.aero.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * Code input drawn as a row of boxes, one character per box (VIN tail, terminal id, transport
 * order number...). The number of boxes is the field's maxLength (8 when none is set). The text
 * is read and set as with any EditText. Without maxLength the row grows past 8 boxes with
 * longer text.
 */
public class PasswordView extends EditText {

    private static final int DEFAULT_LENGTH = 8;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint passTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#999999"));
        borderPaint.setStrokeWidth(dp(1));
        passTextPaint.setColor(Color.parseColor("#333333"));
        passTextPaint.setTextAlign(Paint.Align.CENTER);
        passTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics()));
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        setLongClickable(false);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Text size (px) of the characters drawn in the boxes. */
    public void setPassTextPaintTextSize(float textSize) {
        passTextPaint.setTextSize(textSize);
        invalidate();
    }

    /** Box count: the maxLength filter of the field, else 8 (or more when the text is longer). */
    private int getBoxCount() {
        InputFilter[] filters = getFilters();
        if (filters != null) {
            for (InputFilter f : filters) {
                if (f instanceof InputFilter.LengthFilter) {
                    return ((InputFilter.LengthFilter) f).getMax();
                }
            }
        }
        return Math.max(DEFAULT_LENGTH, getText() == null ? 0 : getText().length());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = Math.max(1, getBoxCount());
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float gap = dp(4);
        float size = Math.min(height, (width - gap * (count - 1)) / count);
        float totalWidth = size * count + gap * (count - 1);
        float left = getPaddingLeft() + (width - totalWidth) / 2;
        float top = getPaddingTop() + (height - size) / 2;
        CharSequence text = getText();
        Paint.FontMetrics fm = passTextPaint.getFontMetrics();
        float baselineOffset = (fm.descent - fm.ascent) / 2 - fm.descent;
        for (int i = 0; i < count; i++) {
            float x = left + i * (size + gap);
            box.set(x, top, x + size, top + size);
            canvas.drawRect(box, borderPaint);
            if (text != null && i < text.length()) {
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(), box.centerY() + baselineOffset, passTextPaint);
            }
        }
    }
}
