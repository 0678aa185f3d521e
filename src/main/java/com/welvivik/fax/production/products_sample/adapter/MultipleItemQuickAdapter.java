/*
 * Binds route statistics to a list with two row kinds: one summary row from a TrackDataBean and
 * vehicle rows from its CarListBean entries, each wrapped in a MultipleItem whose item type picks
 * the layout registered in the constructor. convert fills each row's views, routing most values
 * through getCorrectValue, which turns blank or "null" text into "--" and adds an optional unit.
 */
package com.welvivik.fax.production.products_sample.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.products_sample.entity.MultipleItem;
import com.welvivik.fax.production.products_sample.entity.TrackDataBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

    private final String searchNum;

    public MultipleItemQuickAdapter(Context context, List<MultipleItem> data, String searchNum) {
        super(data);
        this.searchNum = searchNum;
        // Each item type maps to one layout, and the view ids set in convert must exist in that
        // layout.
        addItemType(MultipleItem.ITEM_TYPE_SUMMARIZE, R.layout.item_summerize_view);
        addItemType(MultipleItem.ITEM_TYPE_ITEM, R.layout.item_item_view);
    }

    /**
     * Lets the caller supply both layouts; they need the same view ids that convert sets,
     * including tv_show_more in the summary layout.
     */
    public MultipleItemQuickAdapter(Context context, List<MultipleItem> data, String searchNum, @LayoutRes int summerize_layout, @LayoutRes int item_layout) {
        super(data);
        this.searchNum = searchNum;
        addItemType(MultipleItem.ITEM_TYPE_SUMMARIZE, summerize_layout);
        addItemType(MultipleItem.ITEM_TYPE_ITEM, item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        // The view type comes from MultipleItem.getItemType; each branch reads only the payload
        // that the matching MultipleItem constructor fills.
        switch (helper.getItemViewType()) {
            case MultipleItem.ITEM_TYPE_SUMMARIZE:
                TrackDataBean summarizeData = item.getSummarizeData();
                // 标题
                String beginCity = summarizeData.getBeginCity();
                String endCity = summarizeData.getEndCity();
                // The nationwide title is used only when both cities are empty; if just one is
                // empty the route title is still built from both values.
                if (TextUtils.isEmpty(beginCity) && TextUtils.isEmpty(endCity)) {
                    helper.setText(R.id.tv_title, "全国运营车辆上月行驶数据");
                }else{
                    helper.setText(R.id.tv_title, beginCity + "至" + endCity + "车辆上月行驶数据");
                }
                // 平均车速
                helper.setText(R.id.tv_beforeMonthAvgSpeed, getCorrectValue(summarizeData.getBeforeMonthAvgSpeed(), null));
                // 平均油耗
                helper.setText(R.id.tv_beforeMonthAvgOil, getCorrectValue(summarizeData.getBeforeMonthAvgOil(), null));
                // 运送站点总和
                helper.setText(R.id.tv_beforeMonthStationCnt, getCorrectValue(summarizeData.getBeforeMonthStationCnt(), null));
                // 车辆总数
                helper.setText(R.id.tv_beforeMonthCarCnt, getCorrectValue(summarizeData.getBeforeMonthCarCnt(), null));
                // 平均行驶时间
                helper.setText(R.id.tv_beforeMonthAvgRunTime, getCorrectValue(summarizeData.getBeforeMonthAvgRunTime(), "小时"));
                // Routes taps on the show-more view to the adapter's child click listener; only
                // summary rows register it.
                helper.addOnClickListener(R.id.tv_show_more);
                break;
            case MultipleItem.ITEM_TYPE_ITEM:
                // Vehicle rows read only itemData, which the CarListBean constructor of
                // MultipleItem sets.
                TrackDataBean.CarListBean itemData = item.getItemData();
                // 底盘编号
                helper.setText(R.id.tv_chassisNum, itemData.getChassisNum());
                // 行驶里程
                helper.setText(R.id.tv_lineMileage, getCorrectValue(itemData.getRouteMileage(), null));
                // 行驶油耗
                helper.setText(R.id.tv_lineOil, getCorrectValue(itemData.getRouteOil(), null));
                // 平均油耗
                helper.setText(R.id.tv_lineAvgOil, getCorrectValue(itemData.getAvgOil(), null));
                // 平均时速
                helper.setText(R.id.tv_lineAvgSpeed, getCorrectValue(itemData.getAvgSpeed(), null));
                break;
            // Rows of any other type are left as inflated, with no data bound.
            default:
                break;
        }
    }

    /**
     * Returns value unless it is null, empty or the literal text "null", in which case "--" is
     * used, then appends append when it is non-empty. For example ("42", "小时") gives "42小时", and
     * (null, "小时") gives "--小时".
     */
    private String getCorrectValue(String value, String append) {
        String result = "--";
        // The "null" comparison catches values that arrive as that text rather than as a real
        // null.
        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
            result = value;
        }
        result = TextUtils.isEmpty(append) ? result : (result + append);
        return result;
    }
}
