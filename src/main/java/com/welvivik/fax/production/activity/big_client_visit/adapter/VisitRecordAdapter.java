/*
 * Fills each visit-record row with the job content, address and creation time taken directly from
 * its data item.
 */
package com.welvivik.fax.production.activity.big_client_visit.adapter;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.big_client_visit.bean.VisitRecordBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VisitRecordAdapter extends BaseQuickAdapter<VisitRecordBean.ListBean, BaseViewHolder> {
    public VisitRecordAdapter() {
        super(R.layout.layout_visit_record_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitRecordBean.ListBean item) {

        // Values are set as given, with no empty or null handling.
        helper.setText(R.id.tv_main_job, item.getJobContent());
        helper.setText(R.id.tv_visit_address, item.getPhoneAddress());
        helper.setText(R.id.tv_visit_time, item.getCreateTime());

    }
}
