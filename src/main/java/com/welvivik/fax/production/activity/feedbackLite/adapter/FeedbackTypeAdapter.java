/*
 * Binds a list of FeedbackTypeBean items to rows inflated from layout_feedback_type_item, showing
 * each item's name as the text of the view with id btn.
 */
package com.welvivik.fax.production.activity.feedbackLite.adapter;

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
        // BaseQuickAdapter calls this for each bound row, and only the name is written into the
        // row.
        helper.setText(R.id.btn, item.getName());
    }
}
