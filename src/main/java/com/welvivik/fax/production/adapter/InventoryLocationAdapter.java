package com.welvivik.fax.production.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.inventory.bean.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 库位定位上传记录：库位编号、经纬度、上传时间。
 */
public class InventoryLocationAdapter extends BaseAdapter {
    private final Context mContext;
    private final Activity mActivity;
    private final List<LocationBean> mList;

    public InventoryLocationAdapter(Context context, Activity activity, List<LocationBean> list) {
        this.mContext = context;
        this.mActivity = activity;
        this.mList = list != null ? list : new ArrayList<LocationBean>(); // InventoryLocationActivity hands over no list of its own
    }

    /** 清空列表 */
    public void removeAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    /** 追加到列表末尾 */
    public void addAll(List<LocationBean> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public LocationBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_inventory_location, parent, false);
            holder = new ViewHolder();
            holder.tvParkingCode = (TextView) convertView.findViewById(R.id.tv_parking_code);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tvUpdateTime = (TextView) convertView.findViewById(R.id.tv_update_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LocationBean bean = getItem(position);
        holder.tvParkingCode.setText("库位：" + nonNull(bean.getParkingCode()));
        holder.tvLocation.setText("经度：" + nonNull(bean.getDotLon()) + "  纬度：" + nonNull(bean.getDotLat()));
        holder.tvUpdateTime.setText("上传时间：" + nonNull(bean.getUpdateTime()));
        return convertView;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    static class ViewHolder {
        TextView tvParkingCode;
        TextView tvLocation;
        TextView tvUpdateTime;
    }
}
