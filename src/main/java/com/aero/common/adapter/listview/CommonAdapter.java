package com.aero.common.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over one row layout. The list passed in is the adapter's own list (not a
 * copy): cleanData and appendBottom change it and return it, so callers keep one reference.
 * Subclasses fill each row in {@link #convert}.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected final int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /** Empties the list and returns it. */
    public List<T> cleanData() {
        mDatas.clear();
        return mDatas;
    }

    /** Adds items at the end of the list and returns it (null adds nothing). */
    public List<T> appendBottom(List<T> items) {
        if (items != null) {
            mDatas.addAll(items);
        }
        return mDatas;
    }

    protected abstract void convert(ViewHolder viewHolder, T item, int position);
}
