/*
 * Shows a list of strings with BaseQuickAdapter, inflating item_chassis for each row and putting
 * the string into tv_chassis.
 */
package com.yk.bj.realname.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yk.bj.realname.R;

import java.util.List;

/**
 * <pre>
 *     @desc:  Chassis 底盘
 * </pre>
 */
public class ChassisAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    
    public ChassisAdapter(@Nullable List<String> data) {
        super(R.layout.item_chassis, data);
        
    }
    
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The text is set on every bind because recycled rows would otherwise keep the previous
        // item's text.
        helper.setText(R.id.tv_chassis, item);
    }
}
