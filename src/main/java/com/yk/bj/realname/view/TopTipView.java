/*
 * Three-step header that inflates top_layout into itself and finds three image views. The
 * selectedTopNum XML attribute then decides which one gets its _blue drawable while the other two
 * get _gray ones. The selection is fixed at construction, because setNum is private and called
 * only from initAttrs.
 */
package com.yk.bj.realname.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yk.bj.realname.R;

public class TopTipView extends LinearLayout {

    private ImageView mFaceRecognition;
    private ImageView mIvBasicInfo;
    private ImageView mIvPutChassisNub;
    private final Context myContext;


    /**
     * Each constructor funnels into the three-argument one. Each is marked for Lollipop because
     * setNum calls Context.getDrawable, which needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopTipView(Context context) {
        this(context, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.myContext = context;
        // With this as root, the layout's views are attached directly to this LinearLayout, and
        // must exist before initView looks them up.
        View view = LayoutInflater.from(context).inflate(R.layout.top_layout,this);
        initView(view);
        // Attributes are read after initView, because setNum writes to the image views that
        // initView finds.
        initAttrs(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initAttrs(Context context, AttributeSet attrs) {

        // Without attrs, as from the one-argument constructor, the default 0 applies unless the
        // theme supplies a value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopTipView);
        int num = typedArray.getInteger(R.styleable.TopTipView_selectedTopNum, 0);
        setNum(num);
        // The TypedArray is recycled only after its single read.
        typedArray.recycle();
    }

    private void initView(View view) {
        mIvPutChassisNub = view.findViewById(R.id.iv_put_chassis_nub);
        mIvBasicInfo = view.findViewById(R.id.iv_basic_info);
        mFaceRecognition = view.findViewById(R.id.face_recognition);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setNum(int num) {
        // 1 selects mIvPutChassisNub, 2 selects mIvBasicInfo and 3 selects mFaceRecognition. Any
        // other value, including the default 0, leaves all three icons as top_layout defines them.
        if (num == 1) {
            mIvPutChassisNub.setImageDrawable(myContext.getDrawable(R.drawable.icon_put_chassis_nub_blue));
            mIvBasicInfo.setImageDrawable(myContext.getDrawable(R.drawable.icon_basic_info_gray));
            mFaceRecognition.setImageDrawable(myContext.getDrawable(R.drawable.icon_face_recognition_gray));
        } else if (num == 2) {
            mIvPutChassisNub.setImageDrawable(myContext.getDrawable(R.drawable.icon_put_chassis_nub_gray));
            mIvBasicInfo.setImageDrawable(myContext.getDrawable(R.drawable.icon_basic_info_blue));
            mFaceRecognition.setImageDrawable(myContext.getDrawable(R.drawable.icon_face_recognition_gray));
        } else if (num == 3) {
            mIvPutChassisNub.setImageDrawable(myContext.getDrawable(R.drawable.icon_put_chassis_nub_gray));
            mIvBasicInfo.setImageDrawable(myContext.getDrawable(R.drawable.icon_basic_info_gray));
            mFaceRecognition.setImageDrawable(myContext.getDrawable(R.drawable.icon_face_recognition_blue));
        }
    }

}
