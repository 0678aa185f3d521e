/*
 * Shows a fixed "不限" (id "-1") entry followed by the given CommonType items as TextView tags, and
 * records which positions are checked in a SparseBooleanArray keyed by adapter position. Each
 * tag's click handler updates that map, then notifyDataSetChanged redraws every row so backgrounds
 * reflect the new state. Callers read the result through getSelectedItem or getSelectedParam. In
 * single-choice mode every click leaves exactly one item checked; in multiple mode "不限" is dropped
 * whenever another item is clicked.
 */
package com.welvivik.fax.production.activity.orderinfo.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.orderinfo.bean.CommonType;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见类型选择，首项固定为"不限"
 */

public class CommonTypeSelectAdapter extends RecyclerView.Adapter<CommonTypeSelectAdapter.ViewHolder> {
    private String TAG = this.getClass().getSimpleName();
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    private boolean multipleChoose = false;
    private LayoutInflater mInflater;
    private List<CommonType> mList;

    /**
     * The "不限" entry is inserted first, so each caller item at index i sits at adapter position i
     * + 1. list must be non-null because size() is called on it. Every position starts unchecked.
     */
    public CommonTypeSelectAdapter(LayoutInflater inflate, List<CommonType> list) {
        mInflater = inflate;
        mList = new ArrayList<>();
        CommonType commonType = new CommonType();
        commonType.setId("-1");
        commonType.setValue("不限");
        mList.add(commonType);
        if (list.size() > 0) {
            mList.addAll(list);
        }
        for (int i = 0; i < mList.size(); i++) {
            setItemChecked(i, false);
        }
    }

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    /**
     * Returns "" when only "不限" is selected or nothing is selected; otherwise the selected ids
     * joined by commas, e.g. ids "3" and "7" give "3,7," and the trailing comma is cut to "3,7".
     */
    public String getSelectedParam() {
        StringBuilder builder = new StringBuilder();
        ArrayList<CommonType> selectedItem = getSelectedItem();
        if (selectedItem.size() == 1) {
            CommonType commonType = selectedItem.get(0);
            String id = commonType.getId();
            if (id.equals("-1")) {
                return "";
            }
        }
        for (CommonType commonType :
                selectedItem) {
            builder.append(commonType.getId()).append(",");
        }
        String param = builder.toString();
        if (param.length() > 0) {
            param = param.substring(0, param.length() - 1);
        }
        return param;
    }

    public ArrayList<CommonType> getSelectedItem() {
        ArrayList<CommonType> selectList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (isItemChecked(i)) {
                CommonType carCode = mList.get(i);
                selectList.add(carCode);
            }
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "selectList.size():" + selectList.size());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "selectList:" + selectList);
        return selectList;


    }

    /**
     * SparseBooleanArray.get returns false for a position never stored.
     */
    private boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    @Override
    public CommonTypeSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.tv, parent, false);
        return new CommonTypeSelectAdapter.ViewHolder(view);
    }

    //数据的绑定显示
    @Override
    public void onBindViewHolder(CommonTypeSelectAdapter.ViewHolder holder, final int position) {
        // Text size must be set on every bind because holders are recycled and would otherwise
        // keep the size from an earlier item.
        final CommonType mVals = mList.get(position);
        final String text = mVals.getValue();
        if ("我经手工单".equals(text)) {
            holder.tvName.setTextSize(11);
        } else if ("服务站全部工单".equals(text)) {
            holder.tvName.setTextSize(8);
        } else {
            // getTextSize returned pixels, so the default is restored in COMPLEX_UNIT_PX rather
            // than the sp unit used by setTextSize(int).
            holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize);
        }
        holder.tvName.setText(text);
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "v:" + v + ",text:" + text);

                // Clicking "不限", or any click while multipleChoose is false, clears all positions
                // first; in multiple mode only "不限" is cleared so the two never coexist.
                if ("不限".equals(text) || !multipleChoose) {
                    for (int i = 0; i < mList.size(); i++) {
                        setItemChecked(i, false);
                    }

                } else {
                    setItemChecked(0, false);
                }

                // After a full clear this position reads false and becomes checked, so in single
                // mode clicking the selected tag keeps it selected; only multiple mode lets a
                // second click uncheck it.
                if (isItemChecked(position)) {
                    setItemChecked(position, false);
                } else {
                    setItemChecked(position, true);
                }
                notifyDataSetChanged();
                // Called here only for its log output of the new selection; the returned list is
                // discarded.
                getSelectedItem();
            }
        });
        if (isItemChecked(position)) {
            holder.tvName.setBackgroundResource(R.drawable.tag_flow_checked_bg);
        } else {
            //为视图控件添加背景图片
            holder.tvName.setBackgroundResource(R.drawable.tag_flow_normal_bg);
        }
    }


    //Item的数量
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        float defaultTextSize;

        public ViewHolder(View view) {
            super(view);
            // The inflated layout's root must itself be a TextView for this cast to succeed.
            tvName = (TextView) view;
            defaultTextSize = tvName.getTextSize();
        }
    }
}
