/*
 * Renders each visit-list entry as a row with name, last visit time, a level icon and a strip of
 * visit markers. The strip is rebuilt on every bind: it is cleared, then one filled marker per
 * actual visit and one empty marker per remaining required visit are added, each 30dp tall and 6dp
 * apart.
 */
package com.welvivik.fax.production.activity.big_client_visit.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.big_client_visit.bean.AppKAVisitListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BigClientVisitAdapter extends BaseQuickAdapter<AppKAVisitListBean.ListBean, BaseViewHolder> {
    private float dp6;
    private float dp30;

    public BigClientVisitAdapter() {
        super(R.layout.layout_bc_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppKAVisitListBean.ListBean item) {

        // Pixel sizes are recomputed from the display density on each bind; at density 2.0, 6dp
        // becomes 12px and 30dp becomes 60px.
        dp6 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, mContext.getResources().getDisplayMetrics());
        dp30 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mContext.getResources().getDisplayMetrics());

        //客户名称
        helper.setText(R.id.tv_big_name, item.getName());
        //最新拜访时间
        String lastVisitTime = item.getLastVisitTime();
        // Shows an empty string when the time is null or empty.
        helper.setText(R.id.tv_visit_time, TextUtils.isEmpty(lastVisitTime) ? "" : lastVisitTime);
        //等级
        String customerLevel = item.getCustomerLevel();
        // Codes "0" to "5" each select an icon; any other value sets no image here.
        switch (customerLevel) {
            case "0":
                helper.setImageResource(R.id.iv_level, R.mipmap.icon_aa);
                break;
            case "1":
                helper.setImageResource(R.id.iv_level, R.mipmap.icon_a);
                break;
            case "2":
                helper.setImageResource(R.id.iv_level, R.mipmap.icon_b);
                break;
            case "3":
                helper.setImageResource(R.id.iv_level, R.mipmap.icon_c);
                break;
            case "4":
                helper.setImageResource(R.id.iv_level, R.mipmap.icon_d);
                break;
            case "5":
                helper.setImageResource(R.id.iv_level, R.drawable.icon_level_c1);
                break;
        }
        //流程顺序
        try {
            LinearLayout ll_visit_process = helper.getView(R.id.ll_visit_process);
            // Clearing first is needed because the row may be reused from another item, whose
            // markers would otherwise remain.
            ll_visit_process.removeAllViews();
            //应拜访次数
            String requireVisitCnt = item.getRequireVisitCnt();
            // Both counts are parsed before any marker is added, so a null or non-numeric count
            // leaves the strip empty through the catch below.
            int iRequireVisitCnt = Integer.parseInt(requireVisitCnt);
            //实际拜访次数
            String actualVisitCnt = item.getActualVisitCnt();
            int iActualVisitCnt = Integer.parseInt(actualVisitCnt);
            for (int i = 0; i < iActualVisitCnt; i++) {
                View has_layout = LayoutInflater.from(mContext).inflate(R.layout.layout_has_visit, null, false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) dp30);
                // Only the first filled marker has no left margin, which keeps a 6dp gap between
                // neighbours.
                if (i != 0)
                    layoutParams.leftMargin = (int) dp6;
                ll_visit_process.addView(has_layout, layoutParams);
            }
            //添加未拜访的视图
            for (int i = 0; i < iRequireVisitCnt - iActualVisitCnt; i++) {
                View not_layout = LayoutInflater.from(mContext).inflate(R.layout.layout_not_visit, null, false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) dp30);
                layoutParams.leftMargin = (int) dp6;
                ll_visit_process.addView(not_layout, layoutParams);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
