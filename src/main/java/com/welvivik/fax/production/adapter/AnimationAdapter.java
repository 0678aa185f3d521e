/*
 * Binds feedback entries into rows of a BaseQuickAdapter list. Each row shows the update time, a
 * coloured status label, a type tag and the entry name. The status colour and background are
 * picked from the status value of each row.
 */
package com.welvivik.fax.production.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.feedback.bean.MessageFeedbackBean;
import com.welvivik.fax.production.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AnimationAdapter extends BaseQuickAdapter<MessageFeedbackBean.DataBean.ListBean, BaseViewHolder> {

    /**
     * Rows are inflated from layout_animation, and the given list becomes the adapter's backing
     * data.
     */
    public AnimationAdapter(List<MessageFeedbackBean.DataBean.ListBean> datas) {
        super(R.layout.layout_animation, datas);
    }

    /**
     * Status colour is decided before the text is set: either of the two listed status values
     * gives green text on a green rectangle, and any other value gives orange.
     */
    @Override
    protected void convert(BaseViewHolder helper, MessageFeedbackBean.DataBean.ListBean item) {
        helper.setText(R.id.tv_time, item.getUpdateTime());

        String opStatusValue = item.getOpStatusValue();
        Resources resources = helper.itemView.getResources();
        // Calling equals on the literals means a null status does not throw and falls into the
        // orange branch.
        if ("已受理".equals(opStatusValue) || "已答复".equals(opStatusValue)) {
            helper.setTextColor(R.id.tv_status, resources.getColor(R.color.color_03C718));
            helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_green_rectangle);
        } else {
            helper.setTextColor(R.id.tv_status, resources.getColor(R.color.color_FF9143));
            helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_orange_rectangle);
        }
        helper.setText(R.id.tv_status, opStatusValue);
        // The type value is wrapped in # signs, so a type "A" shows as "#A#".
        helper.setText(R.id.tv_topic_tag, "#" + item.getTypeValue() + "#");
        helper.setText(R.id.tv_topic, "                               " + item.getName());
    }

    private ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(final View widget) {
            ToastUtils.showShort("事件触发了 landscapes and nedes");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.GREEN);
            ds.setUnderlineText(true);
        }
    };

    /**
     * Empties the backing list in place without notifying the adapter, so callers must refresh the
     * list themselves for the change to show.
     */
    public void clearData() {
        getData().clear();
    }
}
