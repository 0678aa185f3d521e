/*
 * Binds each tool entry of a CarToolsInfo into a RecyclerView row showing code, name and count. An
 * eye icon appears next to codes or names long enough to be cut off, and tapping either text or
 * its icon shows the full value in a toast.
 */
package com.welvivik.fax.production.activity.tool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.tool.bean.CarToolsInfo;
import com.welvivik.fax.production.utils.ToastUtils;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

public class ToolSearchToolsInfoAdapter extends BaseQuickAdapter<CarToolsInfo.ToolsListBean, BaseViewHolder> {
    public ToolSearchToolsInfoAdapter(RecyclerView recyclerView, int layoutResId, List<CarToolsInfo.ToolsListBean> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarToolsInfo.ToolsListBean item, int position, boolean isScrolling) {
        // Kept in final locals so the click listeners below can read them.
        final String mToolsCode = item.getToolsCode();
        final String mToolsName = item.getToolsName();
        helper.setText(R.id.tv_code, mToolsCode)
                .setText(R.id.tv_name, mToolsName)
                .setText(R.id.tv_count, String.format("数量：%s", item.getNum()));
        View tvCodeEye = helper.getView(R.id.iv_code_eye);

        // Codes longer than ten characters show the icon, e.g. 11 characters show it and 10 do
        // not; INVISIBLE still keeps the icon's space so rows line up.
        if (mToolsCode.length() > 10) {
            tvCodeEye.setVisibility(View.VISIBLE);
        } else {
            tvCodeEye.setVisibility(View.INVISIBLE);
        }
        View tvNameEye = helper.getView(R.id.iv_name_eye);

        // Names of five or more characters show the icon, so the limit is lower than the code's.
        if (mToolsName.length() >= 5) {
            tvNameEye.setVisibility(View.VISIBLE);
        } else {
            tvNameEye.setVisibility(View.INVISIBLE);
        }

        TextView tvCode = helper.getView(R.id.tv_code);
        TextView tvName = helper.getView(R.id.tv_name);

        // Listeners are set again on every bind so a recycled row toasts its current item rather
        // than an earlier one.
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("工具图号：" + mToolsCode);
            }
        });

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("工具名称：" + mToolsName);
            }
        });

        tvCodeEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("工具图号：" + mToolsCode);
            }
        });

        tvNameEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("工具名称：" + mToolsName);
            }
        });
    }
}
