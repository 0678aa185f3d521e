/*
 * Presents car types as single-select tags, putting a "不限" row before the supplied types.
 * Construction fills mList and sets the starting flags. A click on any row clears all flags, sets
 * that row's flag and calls notifyDataSetChanged so every row redraws with its state.
 * getSelectedItem returns the flagged rows.
 */
package com.welvivik.fax.production.activity.salerecord.adapter;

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
import com.welvivik.fax.production.activity.salerecord.entity.CarTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class CarTypeAdapter extends RecyclerView.Adapter<CarTypeAdapter.ViewHolder> {
    private String TAG = this.getClass().getSimpleName();
    private LayoutInflater mInflater;
    private List<CarTypeInfo> mList;
    /**
     * Holds one checked flag per position; SparseBooleanArray.get answers false for positions it
     * lacks.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    private Context context;


    public CarTypeAdapter(Context context, LayoutInflater layoutInflater, List<CarTypeInfo> mDatas) {
        this.context = context;
        mInflater = layoutInflater;
        mList = new ArrayList<CarTypeInfo>();
        CarTypeInfo carTypeInfo = new CarTypeInfo();
        carTypeInfo.setCarType("不限");
        mList.add(carTypeInfo);
        // Throws if mDatas is null; with no data the list is just the "不限" row.
        if(mDatas.size()>0){
            mList.addAll(mDatas);
        }
        // Flags start true for the leading row and for any data item equal to it under
        // CarTypeInfo.equals, false otherwise.
        for (int i = 0 ; i < mList.size(); i++) {
            if(carTypeInfo.equals(mList.get(i))){
                setItemChecked(i, true);
            } else {
                setItemChecked(i, false);
            }
        }
    }

    private void setItemChecked(int position, boolean isChecked){
        mSelectedPositions.put(position, isChecked);
    }

    /**
     * Walks every position of mList and keeps those flagged true; with the initial flags this is
     * the "不限" row.
     */
    public ArrayList<CarTypeInfo> getSelectedItem() {
        ArrayList<CarTypeInfo> selectList = new ArrayList<CarTypeInfo>();
        for (int i = 0 ; i < mList.size(); i++) {
            if(isItemChecked(i)){
                selectList.add(mList.get(i));
            }
        }
        LogUtils.logd(TAG,LogUtils.getThreadName() + "selectList.size():" + selectList.size());
        LogUtils.logd(TAG,LogUtils.getThreadName() + "selectList:" + selectList);
        return selectList;
    }

    private boolean isItemChecked(int position){
        return mSelectedPositions.get(position);
    }

    @Override
    public CarTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.tv, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CarTypeAdapter.ViewHolder holder, final int position) {
        final CarTypeInfo carTypeInfo = mList.get(position);
        final String text = carTypeInfo.getCarType();
        holder.tvName.setText(text);
        // position was fixed when the row was bound, which is safe only because mList is not
        // modified later.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logd(TAG,LogUtils.getThreadName() + "v:" + v + ",text:" + text);
                // Resetting all flags first makes the selection exclusive: row 1 clicked after row
                // 3 leaves only row 1 set.
                for (int i = 0; i < mList.size(); i++){
                    setItemChecked(i, false);
                }
                setItemChecked(position, true);
                // All rows are redrawn so the row that lost its check also changes style.
                notifyDataSetChanged();
                // Only the logging side effect is used; the returned list is dropped.
                getSelectedItem();
            }
        });
        if(isItemChecked(position)){
            holder.tvName.setTextColor(ContextCompat.getColor(context,R.color.white));
            holder.tvName.setBackgroundResource(R.drawable.tag_flow_checked_bg);
        }else{
            // Unchecked rows show grey #999999 text over the normal tag background.
            holder.tvName.setTextColor(Color.parseColor("#999999"));
            holder.tvName.setBackgroundResource(R.drawable.tag_flow_normal_bg);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        public ViewHolder(View view){
            super(view);
            // The inflated view itself is treated as the TextView, so the layout root must be one.
            tvName = (TextView) view;
        }
    }
}
