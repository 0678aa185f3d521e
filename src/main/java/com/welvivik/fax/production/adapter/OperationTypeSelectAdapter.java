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
 * 操作类型多选（没有“不限”项）：每项单独勾选，可由调用方预先勾选。
 */
public class OperationTypeSelectAdapter extends RecyclerView.Adapter<OperationTypeSelectAdapter.ViewHolder> {
    private final Activity mActivity;
    private final LayoutInflater mInflater;
    private final List<CommonType> mList = new ArrayList<>();
    private final SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    public OperationTypeSelectAdapter(Activity activity, LayoutInflater inflater, List<CommonType> list) {
        mActivity = activity;
        mInflater = inflater;
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
        notifyItemChanged(position);
    }

    private boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    /**
     * 选中项 id 以逗号连接，没有选择时为空串。
     */
    public String getSelectedParam() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            if (isItemChecked(i)) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(mList.get(i).getId());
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
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CommonType type = mList.get(position);
        holder.tvName.setText(type.getValue());
        holder.tvName.setSelected(isItemChecked(position));
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    setItemChecked(pos, !isItemChecked(pos));
                }
            }
        });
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
