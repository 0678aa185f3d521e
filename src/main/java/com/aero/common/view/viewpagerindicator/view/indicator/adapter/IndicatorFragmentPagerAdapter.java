package com.aero.common.view.viewpagerindicator.view.indicator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of an IndicatorViewPager: the tab views of the indicator and the fragment pages of the
 * ViewPager, both counted by {@link #getCount()}.
 */
public abstract class IndicatorFragmentPagerAdapter {

    private final FragmentPagerAdapter pagerAdapter;

    public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
        pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return getFragmentForPage(position);
            }

            @Override
            public int getCount() {
                return IndicatorFragmentPagerAdapter.this.getCount();
            }
        };
    }

    /** The adapter the ViewPager shows. */
    public FragmentPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public abstract int getCount();

    /** The tab view for position; convertView is the earlier view of that tab, or null. */
    public abstract View getViewForTab(int position, View convertView, ViewGroup container);

    public abstract Fragment getFragmentForPage(int position);
}
