/*
 * Shows a single-choice list of drive forms as tag-like text views, with a "不限" entry placed
 * first. Selection lives in mSelectedPositions, keyed by list position. The constructor marks the
 * placeholder as chosen, and each click clears all flags, sets the tapped one and redraws the
 * whole list. onBindViewHolder colours each row from those flags, and callers read the choice
 * through getSelectedItem.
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
import com.welvivik.fax.production.activity.salerecordLite.entity.CarDriveFormInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：选择车辆的驱动形式Adapter
 */

public class CarDriveFormAdapter extends RecyclerView.Adapter<CarDriveFormAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    private List<CarDriveFormInfo> mList;
    private Context context;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Maps position to checked flag; a position never put reads as false, and after any click
     * exactly one position is true.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    /**
     * mDatas must be non-null; its items are copied after the placeholder, so a list of 3 gives 4
     * rows with the data at positions 1 to 3. Rows for which the placeholder's equals returns true
     * start checked, including position 0 under a reflexive equals.
     */
    public CarDriveFormAdapter(Context context, LayoutInflater mInflater, List<CarDriveFormInfo> mDatas) {
        this.context = context;
        this.mInflater = mInflater;
        mList = new ArrayList<>();

        CarDriveFormInfo carDriveFormInfo = new CarDriveFormInfo();
        carDriveFormInfo.setCarDriveForm("不限");
        mList.add(carDriveFormInfo);
        if (mDatas.size() > 0) {
            mList.addAll(mDatas);
        }

        for (int i = 0; i < mList.size(); i++) {
            if (carDriveFormInfo.equals(mList.get(i))) {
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
    public ArrayList<CarDriveFormInfo> getSelectedItem() {
        // Walks positions in order, so the result keeps list order; after a click it holds one
        // item, and it is empty only if no flag is set.
        ArrayList<CarDriveFormInfo> selectList = new ArrayList<>();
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
        // The inflated root of R.layout.tv is cast to TextView in the ViewHolder, so that layout's
        // root must be a TextView.
        View view = mInflater.inflate(R.layout.tv, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CarDriveFormInfo info = mList.get(position);
        final String text = info.getCarDriveForm();
        holder.tvName.setText(text);

        // The listener captures this bind's position; notifyDataSetChanged rebinds every row, and
        // mList is not changed after construction, so captured positions stay valid.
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

        // Both branches set colour and background because recycled views keep the previous row's
        // styling.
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
