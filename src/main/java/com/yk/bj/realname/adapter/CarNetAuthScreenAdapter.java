/*
 * Adapter over String items whose convert binds nothing, so each row shows the layout passed to
 * the constructor exactly as inflated.
 */
package com.yk.bj.realname.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class CarNetAuthScreenAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private static final int TYPE1 = 1;
    private static final int TYPE2 = 2;

    public CarNetAuthScreenAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, String bean) {
    }


}
