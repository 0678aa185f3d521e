package com.welvivik.fax.production.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytevel.model.CarStatusAndCount;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页网格：
 * "operate" 模式显示功能菜单（名称 + 图标，图标为 0 的是分组标题），有未读时显示红点数量；
 * "process" 模式显示生产作业进度（流程名称 + 车辆数）。
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String MODE_OPERATE = "operate";
    public static final String MODE_PROCESS = "process";
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final String mode;
    private List mDatas;
    private List<String> strings = new ArrayList<>();
    private List<Integer> imageList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerViewAdapter(Context context, List datas, String mode) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.mode = mode;
    }

    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setStrings(List<String> strings) {
        this.strings = strings;
    }

    public void setImageList(List<Integer> imageList) {
        this.imageList = imageList;
    }

    public void setmDatas(List datas) {
        this.mDatas = datas;
    }

    private boolean isOperate() {
        return MODE_OPERATE.equals(mode);
    }

    @Override
    public int getItemViewType(int position) {
        if (isOperate() && position < imageList.size() && imageList.get(position) == 0) {
            return TYPE_TITLE;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isOperate()) {
            if (viewType == TYPE_TITLE) {
                return new TitleHolder(mInflater.inflate(R.layout.item_index_title, parent, false));
            }
            return new ItemHolder(mInflater.inflate(R.layout.item_index_operate, parent, false));
        }
        return new ItemHolder(mInflater.inflate(R.layout.item_index_process, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).tvTitle.setText(strings.get(position));
            return;
        }
        ItemHolder itemHolder = (ItemHolder) holder;
        if (isOperate()) {
            String name = strings.get(position);
            itemHolder.tvName.setText(name);
            itemHolder.ivIcon.setImageResource(imageList.get(position));
            setCount(itemHolder.tvCount, unreadCount(name));
        } else {
            CarStatusAndCount item = (CarStatusAndCount) mDatas.get(position);
            itemHolder.tvName.setText(item.getProcessName());
            itemHolder.tvCount.setVisibility(View.VISIBLE);
            itemHolder.tvCount.setText(String.valueOf(item.getCount()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            }
        });
    }

    private void setCount(TextView tv, int count) {
        if (count > 0) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * 各菜单的未读数量（首页请求后写入 MyApplication）。
     */
    private int unreadCount(String name) {
        if (name == null) {
            return 0;
        }
        switch (name) {
            case "转发图文":
                return MyApplication.forwardingGraph;
            case "考试问卷":
                return MyApplication.examinationMessage;
            case "培训及通知":
                return MyApplication.trainingMaterial;
            case "信息反馈":
                return MyApplication.fdCnt;
            case "考试答题":
                return MyApplication.agentCnt;
            case "培训宣讲":
                return MyApplication.agentTrainCnt;
            case "数字营销":
                return MyApplication.scrmPushCount;
            case "优质建议":
                return MyApplication.adviceCount;
            case "暖心基金":
                return MyApplication.fundCount;
            case "邀约到店确认":
                return MyApplication.inviteCount;
            case "推荐购车确认":
                return MyApplication.recommendCount;
            default:
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        if (isOperate()) {
            return strings == null ? 0 : strings.size();
        }
        return mDatas == null ? 0 : mDatas.size();
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        TitleHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_group_title);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvCount;

        ItemHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_process_icon);
            tvName = (TextView) itemView.findViewById(R.id.process_name);
            tvCount = (TextView) itemView.findViewById(R.id.process_count);
        }
    }
}
