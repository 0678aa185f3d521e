/*
 * Shows a single-choice list of car types as tag-like text views, with a "不限" entry at the head.
 * mSelectedPositions stores the checked flag per list position. The constructor starts with the
 * placeholder selected, and a tap clears every flag, sets the tapped row and redraws the full
 * list. onBindViewHolder paints each row from its flag, and callers get the choice from
 * getSelectedItem.
 */
package com.welvivik.fax.production.activity.salerecordLite.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.salerecordLite.entity.CarTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：选择车辆类型的Adapter
 */

public class CarTypeAdapter extends RecyclerView.Adapter<CarTypeAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    private List<CarTypeInfo> mList;
    private Context context;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Checked flag per position; missing keys read as false, and each tap leaves exactly one true
     * entry.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    /**
     * mDatas must be non-null; the placeholder takes position 0 and the given types follow, so 2
     * types make 3 rows. Rows for which the placeholder's equals is true start checked, position 0
     * included when equals is reflexive.
     */
    public CarTypeAdapter(Context context, LayoutInflater mInflater, List<CarTypeInfo> mDatas) {
        this.context = context;
        this.mInflater = mInflater;
        mList = new ArrayList<>();
        CarTypeInfo carTypeInfo = new CarTypeInfo();
        carTypeInfo.setCarType("不限");
        mList.add(carTypeInfo);
        if (mDatas.size() > 0) {
            mList.addAll(mDatas);
        }

        for (int i = 0; i < mList.size(); i++) {
            if (carTypeInfo.equals(mList.get(i))) {
                setItemChecked(i, true);
            } else {
                setItemChecked(i, false);
            }
        }
    }

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    //获取被选中的项
    public ArrayList<CarTypeInfo> getSelectedItem() {
        // Collects checked rows in position order; after a tap the list has a single element, and
        // it is empty only when no flag is true.
        ArrayList<CarTypeInfo> selectList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (isItemChecked(i)) {
                selectList.add(mList.get(i));
            }
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "selectList.size():" + selectList.size());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "selectList:" + selectList);
        return selectList;
    }


    private boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root view of R.layout.tv is cast to TextView by the ViewHolder, so it has to be a
        // TextView.
        View view = mInflater.inflate(R.layout.tv, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CarTypeInfo info = mList.get(position);
        final String text = info.getCarType();
        holder.tvName.setText(text);

        // The handler keeps the position from this bind; every tap triggers notifyDataSetChanged,
        // which rebinds all rows, and mList stays fixed after construction, so that position
        // remains accurate.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "v:" + v + ",text:" + text);

                for (int i = 0; i < mList.size(); i++) {
                    setItemChecked(i, false);
                }
                setItemChecked(position, true);

                notifyDataSetChanged();
                getSelectedItem();
            }
        });

        // Colour and background are set on both paths because RecyclerView reuses views that still
        // carry another row's styling.
        if (isItemChecked(position)) {
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvName.setBackgroundResource(R.drawable.tag_flow_checked_bg);
        } else {
            holder.tvName.setTextColor(Color.parseColor("#999999"));
            holder.tvName.setBackgroundResource(R.drawable.tag_flow_normal_bg);
        }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
