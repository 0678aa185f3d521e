/*
 * Fills list rows with client names and a selection mark, reading the selected state stored on
 * each data item.
 */
package com.welvivik.fax.production.activity.big_client_visit.adapter;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.big_client_visit.bean.BigClientInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BigClientAdapter extends BaseQuickAdapter<BigClientInfo.ListBean, BaseViewHolder> {
    public BigClientAdapter(List<BigClientInfo.ListBean> list) {
        super(R.layout.layout_client_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BigClientInfo.ListBean item) {
        helper.setText(R.id.tv_big_name, item.getKaName());
        // Both branches set visibility because row views are reused; with true the mark is shown,
        // with false it is removed from the layout.
        if (item.isSelected()) {
            helper.setGone(R.id.iv_select, true);
        }else{
            helper.setGone(R.id.iv_select, false);
        }
    }
}
