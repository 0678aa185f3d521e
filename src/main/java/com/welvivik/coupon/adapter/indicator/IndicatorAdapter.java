/*
 * Supplies the tabs and pages of an indicator-backed fragment pager from a list of items. Each
 * item gives one tab, labelled with its title, and one page, which is a new CouponListFragment.
 * Every page receives the same "type" from the constructor and a "state" chosen by its position,
 * so the pages differ only in that state.
 */
package com.welvivik.coupon.adapter.indicator;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.view.viewpagerindicator.view.indicator.adapter.IndicatorFragmentPagerAdapter;
import com.welvivik.coupon.manager.CouponListFragment;
import com.welvivik.fax.production.R;

import java.util.List;

/**
 * 带指示器的页签适配器
 */
public class IndicatorAdapter extends IndicatorFragmentPagerAdapter {

    private static final String TAG = "IndicatorAdapter";

    private List<IndicatorItem> lists;
    private LayoutInflater inflate;
    private String type = "";

    public IndicatorAdapter(Context context, FragmentManager fragmentManager, List<IndicatorItem> lists, String type) {
        super(fragmentManager);
        this.lists = lists;
        // The inflater is built from the application context, so the adapter keeps no reference to
        // the Context passed in.
        inflate = LayoutInflater.from(context.getApplicationContext());
        this.type = type;
    }



    @Override
    public int getCount() {
        // The tab count and the page count both follow the list's size. The list is held by
        // reference, so changes the caller makes to it show on the next call.
        return lists.size();
    }
    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // A recycled tab view is reused as is and only relabelled. The layout's root must be a
        // RelativeLayout, because the cast below requires it.
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.yuyue_title_bar_middle, container, false);
        }

        IndicatorItem category = getCategory(position);
        RelativeLayout relativeLayout= (RelativeLayout)convertView;
        TextView tv= (TextView)relativeLayout.findViewById(R.id.tv);
        tv.setText(category.getTitle());

        return convertView;
    }

    private IndicatorItem getCategory(int position) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        return lists.get(position);
    }

    @Override
    public Fragment getFragmentForPage(int position) {

        LogUtils.logd(TAG, LogUtils.getThreadName());
        Bundle bundle = new Bundle();

        // Position 0 maps to state "1", 1 to "0" and 2 to "2". Any other position gets no "state"
        // key and only the "type".
        if (position == 0) {
            bundle.putString("state", "1");
        } else if (position == 1) {
            bundle.putString("state", "0");
        } else if (position == 2) {
            bundle.putString("state", "2");
        }

        bundle.putString("type", type);

        // Each call builds a new fragment and does not reuse an earlier one.
        CouponListFragment fragment = new CouponListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }



}
