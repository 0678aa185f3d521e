package com.welvivik.fax.production.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytevel.model.CommonType;
import com.welvivik.fax.production.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选类型多选：首项固定为“不限”（id "-1"），选“不限”时清除其它选择，选其它项时取消“不限”。
 */
public class CommonTypeSelectAdapter extends RecyclerView.Adapter<CommonTypeSelectAdapter.ViewHolder> {
    protected final Activity mActivity;
    protected final LayoutInflater mInflater;
    protected final List<CommonType> mList = new ArrayList<>();
    protected final SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    public CommonTypeSelectAdapter(Activity activity, LayoutInflater inflater, List<CommonType> list) {
        mActivity = activity;
        mInflater = inflater;
        mList.add(new CommonType("-1", "不限"));
        if (list != null) {
            mList.addAll(list);
        }
    }

    protected void setChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    protected boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    /**
     * 选中项 id 以逗号连接；没有选择或只选“不限”时为空串。
     */
    public String getSelectedParam() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            CommonType type = mList.get(i);
            if (isItemChecked(i) && !"-1".equals(type.getId())) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(type.getId());
            }
        }
        return builder.toString();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_common_type_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CommonType type = mList.get(position);
        holder.tvName.setText(type.getValue());
        holder.tvName.setSelected(isItemChecked(position));
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(position);
            }
        });
    }

    protected void onItemClicked(int position) {
        boolean checked = !isItemChecked(position);
        if (position == 0) {
            for (int i = 0; i < mList.size(); i++) {
                setChecked(i, false);
            }
            setChecked(0, checked);
        } else {
            setChecked(0, false);
            setChecked(position, checked);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_type_name);
        }
    }
}
