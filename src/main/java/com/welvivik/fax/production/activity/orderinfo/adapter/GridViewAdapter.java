package com.welvivik.fax.production.activity.orderinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welvivik.fax.production.R;

import java.util.List;

/**
 * 工单上传资料宫格：图片显示缩略图，".amr" 录音显示语音图标。
 */
public class GridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;

    public GridViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wo_grid_image, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_wo_grid_image);
        String url = list.get(position);
        if (url != null && url.trim().endsWith(".amr")) {
            Glide.with(context).clear(imageView);
            imageView.setImageResource(R.drawable.icon_wo_voice);
        } else {
            Glide.with(context)
                    .load(url == null ? null : url.trim())
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.in_out_page_title_image).error(R.drawable.in_out_page_title_image))
                    .into(imageView);
        }
        return convertView;
    }
}
