/*
 * Shows EnterpriseNatureBean items as item_down rows with each name in tv_item. A row is colored
 * c_FF003DE3 when the bean's isClick() is true and c_FF393C43 otherwise, so the selection is kept
 * in the beans themselves.
 */
package com.yk.bj.realname.adapter;

import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yk.bj.realname.R;
import com.yk.bj.realname.bean.EnterpriseNatureBean;
import com.yk.bj.realname.utils.YkAppUtils;

import java.util.List;

/**
 * 企业性质下拉列表，选中项高亮
 */
public class EnterpriseNatureAdapter1 extends BaseQuickAdapter<EnterpriseNatureBean, BaseViewHolder> {
    
    
    public EnterpriseNatureAdapter1(@Nullable List<EnterpriseNatureBean> data) {
        super(R.layout.item_down, data);
    }

    /**
     * Context.getColor(int) exists from API 23, which this annotation records. Both colors are
     * written on every bind so that a recycled row never keeps the highlight of an earlier item.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void convert(BaseViewHolder helper, EnterpriseNatureBean item) {
        helper.setText(R.id.tv_item, item.getName()).
                setTextColor(R.id.tv_item, item.isClick() ? YkAppUtils.getApp().getColor(R.color.c_FF003DE3) : YkAppUtils.getApp().getColor(R.color.c_FF393C43));
    }
}
