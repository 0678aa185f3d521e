/*
 * Binds each sub-list entry of a CarToolsInfo into a RecyclerView row, showing the entry's model
 * name and model code in the row's two text views.
 */
package com.welvivik.fax.production.activity.tool.adapter;

import android.support.v7.widget.RecyclerView;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.tool.bean.CarToolsInfo;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

public class ToolSearchCarInfoAdapter extends BaseQuickAdapter<CarToolsInfo.SubListBean,BaseViewHolder> {

    public ToolSearchCarInfoAdapter(RecyclerView recyclerView, int layoutResId, List<CarToolsInfo.SubListBean> data) {
        super(recyclerView, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarToolsInfo.SubListBean item, int position, boolean isScrolling) {
        // BaseViewHolder's setText returns the holder, which lets both texts be set in one chained
        // call.
        helper.setText(R.id.tv_tool_name,item.getModelName())
                .setText(R.id.tv_code,item.getModelCode());
    }
}
