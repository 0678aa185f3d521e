/*
 * Binds CommonKeyValueBean items to rows through BaseQuickAdapter, showing each name and its
 * checked state; the row layout passed in must contain tv_name and checkbox.
 */
package com.welvivik.fax.production.activity.salerecord.adapter;

import android.support.annotation.Nullable;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.salerecord.entity.CommonKeyValueBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MainGoodsAdapter extends BaseQuickAdapter<CommonKeyValueBean, BaseViewHolder> {

    public MainGoodsAdapter(int layoutResId,@Nullable List<CommonKeyValueBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonKeyValueBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setChecked(R.id.checkbox, item.isChecked());
    }
}
