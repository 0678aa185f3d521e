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
 * 服务记录中检查/维修照片的缩略图宫格。
 */
public class RecordPhotoGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> photoUrls;

    public RecordPhotoGridViewAdapter(Context context, List<String> photoUrls) {
        this.context = context;
        this.photoUrls = photoUrls;
    }

    @Override
    public int getCount() {
        return photoUrls == null ? 0 : photoUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return photoUrls.get(position);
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
        Glide.with(context)
                .load(photoUrls.get(position))
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.in_out_page_title_image).error(R.drawable.in_out_page_title_image))
                .into(imageView);
        return convertView;
    }
}
