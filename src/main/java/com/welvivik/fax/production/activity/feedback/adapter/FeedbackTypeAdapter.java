/*
 * Binds each FeedbackTypeBean in the given list to one row of layout_feedback_type_item. The
 * bean's name goes into the view with id btn, and BaseQuickAdapter handles inflating and reusing
 * rows.
 */
package com.welvivik.fax.production.activity.feedback.adapter;

import android.support.annotation.NonNull;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.feedback.bean.FeedbackTypeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FeedbackTypeAdapter extends BaseQuickAdapter<FeedbackTypeBean, BaseViewHolder> {
    public FeedbackTypeAdapter(List<FeedbackTypeBean> dataList) {
        super(R.layout.layout_feedback_type_item, dataList);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FeedbackTypeBean item) {
        helper.setText(R.id.btn, item.getName());
    }


}
