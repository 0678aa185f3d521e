/*
 * Shows a single-choice list of car series as tag-like text views, with a "不限" entry at the top.
 * Checked state is held in mSelectedPositions by list position. The constructor selects the
 * placeholder first, and a tap resets every flag, checks the tapped row and rebinds all rows.
 * onBindViewHolder styles each row from its flag, and getSelectedItem returns the checked rows to
 * callers.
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
import com.welvivik.fax.production.activity.salerecordLite.entity.CarSeriesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：车系的Adapter
 */

public class CarSeriesAdapter extends RecyclerView.Adapter<CarSeriesAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    private List<CarSeriesInfo> mList;
    private Context context;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Position to checked flag; unset positions read as false, and once a row is tapped only that
     * position is true.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    /**
     * mDatas must be non-null; its items follow the placeholder, so 5 series give 6 rows and
     * series k sits at position k+1. Rows equal to the placeholder by its equals start checked,
     * position 0 among them under a reflexive equals.
     */
    public CarSeriesAdapter(Context context, LayoutInflater mInflater, List<CarSeriesInfo> mDatas) {
        this.context = context;
        this.mInflater = mInflater;
        mList = new ArrayList<>();
        CarSeriesInfo carSeriesInfo = new CarSeriesInfo();
        carSeriesInfo.setCarSeries("不限");
        mList.add(carSeriesInfo);
        if (mDatas.size() > 0) {
            mList.addAll(mDatas);
        }

        for (int i = 0; i < mList.size(); i++) {
            if (carSeriesInfo.equals(mList.get(i))) {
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
    public ArrayList<CarSeriesInfo> getSelectedItem() {
        // Scans every position in order, so callers get checked rows in display order; after any
        // tap the result has exactly one element.
        ArrayList<CarSeriesInfo> selectList = new ArrayList<>();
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
        // R.layout.tv must have a TextView as its root, since the ViewHolder casts the whole view
        // to TextView.
        View view = mInflater.inflate(R.layout.tv, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CarSeriesInfo info = mList.get(position);
        final String text = info.getCarSeries();
        holder.tvName.setText(text);

        // The click handler uses the position captured at bind time; since notifyDataSetChanged
        // rebinds all rows and the list never changes after construction, that position stays
        // correct.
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

        // Styling is set in both branches so a recycled view never keeps a checked look from
        // another row.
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
