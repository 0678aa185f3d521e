/*
 * Hosts the work-order history screen: a two-tab pager whose child fragments load order lists, a
 * title bar that opens a search activity, and a filter panel that takes the pager's place while it
 * is open. The three public static filter strings are the state shared with the child fragments,
 * which read them each time they build a query. They are reset to empty whenever the view is
 * built, and the submit button posts a "history" MessageEvent so the children reload with them.
 * The field type follows the selected tab and is passed to the search activity, while incoming "2"
 * and "1" messages move the pager to the matching tab.
 */
package com.welvivik.fax.production.activity.orderinfo.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.view.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.aero.common.view.viewpagerindicator.view.indicator.adapter.IndicatorFragmentPagerAdapter;
import com.aero.common.view.viewpagerindicator.view.indicator.indicator.Indicator;
import com.aero.common.view.viewpagerindicator.view.indicator.slidebar.ColorBar;
import com.aero.common.view.viewpagerindicator.view.indicator.transition.OnTransitionTextListener;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.orderinfo.WorkOrderSearchActivity;
import com.welvivik.fax.production.activity.orderinfo.adapter.CommonTypeSelectAdapter;
import com.welvivik.fax.production.activity.orderinfo.bean.CommonType;
import com.welvivik.fax.production.activity.orderinfo.eventbus.MessageEvent;
import com.common.ui.TitlebarFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderHistoryFragment extends TitlebarFragment {

    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;

    private String TAG = getClass().getSimpleName();

    private MyApplication myApplication;

    private LinearLayout tag_view;
    private View view_pager;
    private View fixedindicatorview;
    private LayoutInflater mInflater;
    private TextView textView;

    private CommonTypeSelectAdapter adapter2;

    /**
     * Read by OrderHistoryItemFragment.requestData for every query, and an empty value leaves that
     * filter out. Because they are static, they are shared by every instance and outlive this
     * fragment.
     */
    public static String types4workorder;
    public static String types4user;
    public static String types4data;

    /**
     * Starts as "2" because the pager opens on page 0. The page listener keeps it in step, so the
     * search button passes the order type of the visible tab.
     */
    private String type = "2"; // 订单类型  2：外出救援   1:进出站

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime so that posted MessageEvents reach
        // onMessageEvent until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "event:" + event.toString());
        String message = event.getMessage();
        // Messages use the same codes as type: "2" selects page 0 and "1" selects page 1, without
        // animation. Any other message, such as "history", is ignored here.
        if ("2".equals(message)) {
            // 外出救援
            indicatorViewPager.setCurrentItem(0, false);
        } else if ("1".equals(message)) {
            // 进出站
            indicatorViewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_history, null);
        myApplication = (MyApplication) getActivity().getApplication();
        mInflater = LayoutInflater.from(getActivity());

        // Order matters here. initTitleBar fills tag_view, fixedindicatorview and view_pager,
        // which initSearchOptions and setArrow use. initIndicator creates indicatorViewPager
        // before setAdapter below. mInflater and myApplication must already be set when
        // initSearchOptions builds the date grid.
        initTitleBar(view);
        initIndicator(view);

        // Tab titles in page order; MyAdapter.getCount returns their count, so the length of this
        // list fixes the number of pages.
        List<Category> lists = new ArrayList<>();
        lists.add(new Category("外出救援"));
        lists.add(new Category("进出站"));

        MyAdapter adapter = new MyAdapter(getChildFragmentManager(), lists);
        indicatorViewPager.setAdapter(adapter);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "currentItem:" + currentItem);
                // Maps page index to order type, the reverse of onMessageEvent: page 0 gives "2"
                // and page 1 gives "1". Any other index leaves type unchanged.
                if (currentItem == 0) {
                    // 外出救援
                    type = "2";
                } else if (currentItem == 1) {
                    // 进出站
                    type = "1";
                }
            }
        });

        initSearchOptions(view);

        return view;
    }

    private void initIndicator(View view) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        Indicator indicator = (Indicator) view.findViewById(R.id.fixedindicatorview);

        int select = getResources().getColor(R.color.news_item_select);
        int unSelect = getResources().getColor(R.color.news_item_unselect);
        // 设置滚动关联监听
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(select, unSelect).setSize(14, 14));
        // 设置滚动栏目下标样式
        indicator.setScrollBar(new ColorBar(getActivity(), getResources().getColor(R.color.news_scroll_bar), 6));
        // 设置viewpager保留界面不重新加载的页面数量
        viewPager.setOffscreenPageLimit(3);

        // Both tabs stay loaded when the other is shown, because there are only two pages and the
        // offscreen limit set just above is 3.
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

        // A separate inflater, kept for MyAdapter.getViewForTab to build the tab views.
        inflate = LayoutInflater.from(getActivity());
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar(View view) {
        tag_view = (LinearLayout) view.findViewById(R.id.tag_view);
        fixedindicatorview = view.findViewById(R.id.fixedindicatorview);
        view_pager = view.findViewById(R.id.view_pager);

        textView = (TextView) view.findViewById(R.id.title_bar_tv_title);
        String text = "工单查询";
        textView.setText(text);
        // The arrow on the right of the title shows the panel state; arrow_01 goes with the panel
        // closed, which matches isTagViewShow starting false.
        Drawable nav_up = getResources().getDrawable(R.drawable.history_wordorder_arrow_01);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());

        textView.setCompoundDrawables(null, null, nav_up, null); //设置右图标
        // Tapping the title opens or closes the filter panel through setArrow.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setArrow();
            }
        });

        ImageView left_image = (ImageView) view.findViewById(R.id.title_bar_left_image);
        left_image.setVisibility(View.VISIBLE);
        left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.title_bar_right_layout);
        linearLayout.setVisibility(View.VISIBLE);
        // 搜索
        ImageView image = (ImageView) view.findViewById(R.id.title_bar_right_image);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.title_bar_search);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search activity gets the current tab's order code, "2" or "1", under the key
                // "type".
                Intent intent = new Intent(getContext(), WorkOrderSearchActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    /**
     * True while the filter panel is shown and the indicator and pager are hidden. setArrow is the
     * only place that changes it.
     */
    private boolean isTagViewShow = false;

    // 设置标题栏上面小箭头变化
    public void setArrow() {
        // Flips between two states: panel hidden, with the indicator and pager visible and
        // arrow_01 shown; or panel visible, with both hidden and arrow_02 shown.
        if (isTagViewShow) {
            isTagViewShow = false;
            tag_view.setVisibility(View.GONE);
            fixedindicatorview.setVisibility(View.VISIBLE);
            view_pager.setVisibility(View.VISIBLE);

            Drawable nav_up = getResources().getDrawable(R.drawable.history_wordorder_arrow_01);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            textView.setCompoundDrawables(null, null, nav_up, null); //设置右图标

        } else {
            isTagViewShow = true;
            tag_view.setVisibility(View.VISIBLE);
            fixedindicatorview.setVisibility(View.GONE);
            view_pager.setVisibility(View.GONE);

            Drawable nav_up = getResources().getDrawable(R.drawable.history_wordorder_arrow_02);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            textView.setCompoundDrawables(null, null, nav_up, null); //设置右图标

        }
    }

    private void initSearchOptions(View view) {

        // The panel starts hidden, which matches isTagViewShow being false.
        tag_view.setVisibility(View.GONE);

        // Filters are cleared every time the view is built, so a recreated screen starts
        // unfiltered. Children that query before the user submits see empty strings and send no
        // filters.
        types4workorder = "";
        types4data = "";
        types4user = "";

        Button option_btn_submit = (Button) view.findViewById(R.id.option_btn_submit);
        option_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button sits in the open panel, so setArrow closes the panel and restores
                // arrow_01. hideSearchBar then applies the same visibilities again.
                setArrow();
                hideSearchBar();

                // 没有时间选项时不存在adapter2
                if (adapter2 != null) {
                    // Only the date filter is read from the panel. The other two statics keep the
                    // values they already had, which are empty after initSearchOptions.
                    types4data = adapter2.getSelectedParam();
                }
                LogUtils.logd(TAG, LogUtils.getThreadName() + "types4data:" + types4data);

                // Every MessageEvent subscriber receives this. The parent ignores "history", while
                // OrderHistoryFinishFragment clears its rows, copies the filters and reloads from
                // page 1.
                EventBus.getDefault().post(new MessageEvent("history"));
            }

        });
        Button option_btn_cancel = (Button) view.findViewById(R.id.option_btn_cancel);
        option_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the panel without changing any filter or posting an event, so the
                // lists keep their current rows.
                setArrow();
                hideSearchBar();
            }
        });

        initTimeTypes(view);
    }

    private void initTimeTypes(View view) {
        RecyclerView recycler2 = (RecyclerView) view.findViewById(R.id.recycler2);
        // The date grid stays hidden unless the application holds date options with at least one
        // entry. When it stays hidden, adapter2 is not created here and submit does not change
        // types4data.
        recycler2.setVisibility(View.GONE);

        if (myApplication.getOptions4date() != null) {
            List<CommonType> list = myApplication.getOptions4date().getList();
            if (list.size() > 0) {
                // Four date options per row.
                recycler2.setLayoutManager(new GridLayoutManager(getContext(), 4));
                adapter2 = new CommonTypeSelectAdapter(mInflater, list);
                recycler2.setAdapter(adapter2);
                recycler2.setVisibility(View.VISIBLE);
            } else {
                recycler2.setVisibility(View.GONE);
            }
        }
    }

    private void hideSearchBar() {
        tag_view.setVisibility(View.GONE);
        fixedindicatorview.setVisibility(View.VISIBLE);
        view_pager.setVisibility(View.VISIBLE);
    }

    /**
     * Supplies the tab views and creates one child fragment per page on demand. The number of
     * pages comes from lists.
     */
    private class MyAdapter extends IndicatorFragmentPagerAdapter {
        private List<Category> lists;

        public MyAdapter(FragmentManager fragmentManager, List<Category> lists) {
            super(fragmentManager);
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            LogUtils.logd(TAG, LogUtils.getThreadName());
            // Reuses the recycled tab view when one is given and inflates the layout only when it
            // is null.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.yuyue_title_bar_middle, container, false);
            }
            Category category = getCategory(position);
            RelativeLayout layout = (RelativeLayout) convertView;
            TextView textView = (TextView) layout.findViewById(R.id.tv);
            textView.setText(category.getTitle());
            return convertView;
        }

        private Category getCategory(int position) {
            LogUtils.logd(TAG, LogUtils.getThreadName());
            return lists.get(position);
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            LogUtils.logd(TAG, LogUtils.getThreadName());

            Bundle bundle = new Bundle();
            Fragment fragment;
            // Each child gets its order type in its arguments, which OrderHistoryItemFragment
            // reads in onCreateView. Page 0 is OrderHistoryFinishFragment with "2"; any other
            // position is OrderHistoryWorkingFragment with "1".
            if (position == 0) {
                fragment = new OrderHistoryFinishFragment();

                bundle.putString("type", "2");
                fragment.setArguments(bundle);
            } else {
                fragment = new OrderHistoryWorkingFragment();
                bundle.putString("type", "1");
                fragment.setArguments(bundle);
            }
            return fragment;
        }
    }

    /**
     * Serializable holder for a tab title, read by getViewForTab.
     */
    class Category implements Serializable {
        private static final long serialVersionUID = -1;

        public Category(String title) {
            this.title = title;
        }

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
