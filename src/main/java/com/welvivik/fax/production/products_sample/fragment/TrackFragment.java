/*
 * Shows a map of a vehicle's recorded track above a swipeable pager of vehicle statistics, loaded
 * from a car-list request. onCreate reads the search arguments, and onCreateView wires the map and
 * its buttons. The car-list request starts only after the map reports it has loaded. Its response
 * is stored in messsageBodyObject and then drives the pager: initVPOne builds one page per car,
 * while initVP adds a summary page in front. Building either pager requests the first car's track
 * through showroomRouteDataTrack, which parses the coordinate strings with getTripInfo and draws
 * them with addLine2Map, storing the points that the locate button refits to. The adapters read
 * messsageBodyObject on every page, so it must be set before either pager is built.
 */
package com.welvivik.fax.production.products_sample.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.products_sample.AnalysisLogic;
import com.welvivik.fax.production.products_sample.adapter.MultipleItemQuickAdapter;
import com.welvivik.fax.production.products_sample.bean.TrackBean;
import com.welvivik.fax.production.products_sample.bean.TripInfo;
import com.welvivik.fax.production.products_sample.bean.TripOilInfoItem;
import com.welvivik.fax.production.products_sample.bean.TripSpeedInfoListItem;
import com.welvivik.fax.production.products_sample.bean.TripTrackDetailedListItem;
import com.welvivik.fax.production.products_sample.entity.TrackDataBean;
import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.welvivik.zh_map.map.ZHMapUtils;
import com.welvivik.zh_map.map.ZHMapView;
import com.welvivik.zh_map.map.bean.MapPointBean;
import com.common.ui.ProgressDialogIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link TrackFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TrackFragment extends BaseFragment {
    /**
     * Log tag shared by every LogUtil call in this fragment.
     */
    private static final String TAG = TrackFragment.class.getSimpleName();

    /**
     * Host activity callback, set in onAttach and cleared in onDetach; onButtonPressed uses it
     * only while it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Filled from the fragment arguments in onCreate. When beginCity and endCity are both empty
     * the pages use the nationwide layouts, otherwise the route layouts. A non-empty carId selects
     * initVPOne and is sent as an extra request parameter.
     */
    private String searchNum, carId, beginCity, endCity;

    /**
     * Root of the inflated layout, kept so the pager can be looked up later, when the asynchronous
     * response arrives after onCreateView has returned.
     */
    private View view;
    private ZHMapView mapView;
    private ImageView iv_my_loc;
    private ImageView iv_zoom_in;
    private ImageView iv_zoom_out;
    private ViewPager viewPager;
    private MultipleItemQuickAdapter multipleItemAdapter;
    private RecyclerView rv;
    /**
     * Whichever PagerAdapter was built last; getList calls notifyDataSetChanged on it after
     * patching a car's route figures.
     */
    private PagerAdapter adapter;
    /**
     * Created in onCreate and handed to both the car-list request and the track request as their
     * progress indicator; released in onDestroy.
     */
    private ProgressDialogIndicator dialog;
    /**
     * Last response from getListNew. It is null until that response arrives, which is why the
     * pagers are built only inside its success callback; getCount, instantiateItem, initHeadData
     * and the page listener all dereference it.
     */
    private TrackDataBean messsageBodyObject;
    /**
     * Track most recently parsed by getTripInfo, replaced on every successful track response.
     */
    private TripInfo tripinfo;
    /**
     * Points of the line currently drawn, rebuilt by addLine2Map; it stays null until the first
     * track is drawn.
     */
    private List<MapPointBean> points;
    /**
     * 200dp converted to pixels in onAttach; at a display density of 3 this is 600 pixels.
     */
    private float rvHeight;

    /**
     * The framework recreates fragments through a public no-argument constructor, so one must
     * exist.
     */
    public TrackFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment TrackFragment.
     */
    public static TrackFragment newInstance() {
        // No arguments are attached here; the caller has to set them, otherwise every field read
        // in onCreate stays null and getListNew stops at its empty-searchNum check.
        TrackFragment fragment = new TrackFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them all four fields remain null and nothing is
        // requested.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            searchNum = arguments.getString("searchNum");
            beginCity = arguments.getString("beginCity");
            endCity = arguments.getString("endCity");
            carId = arguments.getString("carId");
            LogUtil.i(TAG, "接收到参数：" + searchNum);
        }
        // Built here so the indicator exists before any request that passes it is started.
        dialog = new ProgressDialogIndicator(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_track, container, false);
        // initMap needs mapView assigned first, because it registers the load callback that starts
        // all data loading.
        mapView = (ZHMapView) view.findViewById(R.id.zh_mapview);
        initMap();

        iv_my_loc = (ImageView) view.findViewById(R.id.iv_my_loc);
        iv_zoom_in = (ImageView) view.findViewById(R.id.iv_zoom_in);

        iv_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zoom steps are delegated to ZHMapUtils; no state in this fragment changes.
                ZHMapUtils.zoomIn(mapView);
            }
        });
        iv_zoom_out = (ImageView) view.findViewById(R.id.iv_zoom_out);

        iv_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZHMapUtils.zoomOut(mapView);
            }
        });

        iv_my_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refits the view to the last drawn track; points is passed as it stands, null
                // before any track has been drawn.
                ZHMapUtils.fitScreen(mapView, points);
            }
        });
        return view;
    }

    /**
     * Pager used when a carId was given: one page per car and no summary page, so page p shows car
     * p. No page-change listener is added, so only the first car's track is ever drawn from here.
     */
    private void initVPOne() {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        adapter = new PagerAdapter() {
            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every live page,
                // which is how patched values become visible.
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = null;
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Nationwide mode, with both cities empty, shows today's and last month's figures;
                // route mode shows the accumulated route figures instead.
                if (TextUtils.isEmpty(beginCity) && TextUtils.isEmpty(endCity)) {// 全国车辆
                    view = inflater.inflate(R.layout.item_item_view_full, container, false);
                    List<TrackDataBean.CarListBean> carList = messsageBodyObject.getCarList();
                    // getCount already returns 0 for a null list, so a page is only requested when
                    // the list has entries; the page index is the list index directly.
                    if (carList != null && carList.size() > 0) {
                        TrackDataBean.CarListBean itemData = carList.get(position);

                        TextView tv_chassisNum = (TextView) view.findViewById(R.id.tv_chassisNum);
                        tv_chassisNum.setText(itemData.getChassisNum());// 底盘号

                        // 今日里程
                        String todayMileage = itemData.getTodayMileage();
                        TextView tv_todayMileage = (TextView) view.findViewById(R.id.tv_todayMileage);
                        tv_todayMileage.setText(getCorrectValue(todayMileage, null));

                        // 即时车速
                        String currentSpeed = itemData.getCurrentSpeed();
                        TextView tv_currentSpeed = (TextView) view.findViewById(R.id.tv_currentSpeed);
                        tv_currentSpeed.setText(getCorrectValue(currentSpeed, null));

                        // 上月里程
                        TextView tv_beforeMonthMileage = (TextView) view.findViewById(R.id.tv_beforeMonthMileage);
                        tv_beforeMonthMileage.setText(getCorrectValue(itemData.getBeforeMonthMileage(), null));// 上月里程

                        // 上月平均车速
                        TextView tv_beforeMonthAvgSpeed = (TextView) view.findViewById(R.id.tv_beforeMonthAvgSpeed);
                        tv_beforeMonthAvgSpeed.setText(getCorrectValue(itemData.getBeforeMonthAvgSpeed(), null));// 上月平均车速

                        // 上月百公里燃料
                        TextView tv_beforeMonthAvgOil = (TextView) view.findViewById(R.id.tv_beforeMonthAvgOil);
                        tv_beforeMonthAvgOil.setText(getCorrectValue(itemData.getBeforeMonthAvgOil(), null));// 上月百公里燃料

                        // 司机信息
                        String driverName = itemData.getDriverName();
                        // The driver block is made visible only when a name is present; otherwise
                        // it keeps the visibility it was inflated with.
                        if (!TextUtils.isEmpty(driverName)) {
                            LinearLayout ll_user_info = (LinearLayout) view.findViewById(R.id.ll_user_info);
                            ll_user_info.setVisibility(View.VISIBLE);

                            TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
                            tv_user_name.setText(getCorrectValue(itemData.getDriverName(), null));

                            TextView tv_user_phone = (TextView) view.findViewById(R.id.tv_user_phone);
                            tv_user_phone.setText(getCorrectValue(itemData.getDriverPhone(), null));
                        }
                    }
                    // The pager requires the page to be added to the container here, and the
                    // returned view is the key that isViewFromObject later compares.
                    container.addView(view);
                } else {
                    view = inflater.inflate(R.layout.item_item_view, container, false);
                    List<TrackDataBean.CarListBean> carList = messsageBodyObject.getCarList();
                    if (carList != null && carList.size() > 0) {
                        TrackDataBean.CarListBean itemData = carList.get(position);

                        TextView tv_chassisNum = (TextView) view.findViewById(R.id.tv_chassisNum);
                        tv_chassisNum.setText(itemData.getChassisNum());// 底盘号

                        // 线路累计里程
                        TextView tv_lineMileage = (TextView) view.findViewById(R.id.tv_lineMileage);
                        tv_lineMileage.setText(getCorrectValue(itemData.getRouteMileage(), null));

                        // 线路累计油耗
                        TextView tv_lineOil = (TextView) view.findViewById(R.id.tv_lineOil);
                        tv_lineOil.setText(getCorrectValue(itemData.getRouteOil(), null));

                        // 线路百公里燃料
                        TextView tv_lineAvgOil = (TextView) view.findViewById(R.id.tv_lineAvgOil);
                        tv_lineAvgOil.setText(getCorrectValue(itemData.getAvgOil(), null));// 线路百公里燃料

                        // 线路平均车速
                        TextView tv_lineAvgSpeed = (TextView) view.findViewById(R.id.tv_lineAvgSpeed);
                        tv_lineAvgSpeed.setText(getCorrectValue(itemData.getAvgSpeed(), null));// 线路平均车速

                        // 司机信息
                        String driverName = itemData.getDriverName();
                        if (!TextUtils.isEmpty(driverName)) {
                            LinearLayout ll_user_info = (LinearLayout) view.findViewById(R.id.ll_user_info);
                            ll_user_info.setVisibility(View.VISIBLE);

                            TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
                            tv_user_name.setText(getCorrectValue(itemData.getDriverName(), null));

                            TextView tv_user_phone = (TextView) view.findViewById(R.id.tv_user_phone);
                            tv_user_phone.setText(getCorrectValue(itemData.getDriverPhone(), null));
                        }
                    }
                    container.addView(view);
                }

                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes exactly the view that instantiateItem returned as the key for this
                // position.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                List<TrackDataBean.CarListBean> carList = messsageBodyObject.getCarList();
                // One page per car, and 0 pages when the list is null.
                return carList != null ? carList.size() : 0;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };
        viewPager.setAdapter(adapter);

        // Page 0 is shown first, so the first car's track is drawn straight away.
        List<TrackDataBean.CarListBean> carList = messsageBodyObject.getCarList();
        if (carList != null && carList.size() > 0) {
            final TrackDataBean.CarListBean itemData = carList.get(0);
            showroomRouteDataTrack(itemData.getCarId(), itemData.getBeginDate(), itemData.getEndDate());
        }
    }

    /**
     * Pager used without a carId: position 0 is a summary page built from the response's top-level
     * figures, and position p, for p of 1 or more, shows car p-1.
     */
    private void initVP() {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(1);
        adapter = new PagerAdapter() {
            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = null;
                LayoutInflater inflater = LayoutInflater.from(getContext());
                if (TextUtils.isEmpty(beginCity) && TextUtils.isEmpty(endCity)) {// 全国车辆
                    // The summary page comes first; every car page is shifted by one position.
                    if (position == 0) {
                        view = inflater.inflate(R.layout.item_summerize_view, container, false);
                        initHeadData(view, position);
                    } else {
                        view = inflater.inflate(R.layout.item_item_view_full, container, false);
                        List<TrackDataBean.CarListBean> carList = messsageBodyObject.getCarList();
                        if (carList != null && carList.size() > 0) {
                            // Position 1 maps to list index 0, position 2 to index 1, and so on.
                            TrackDataBean.CarListBean itemData = carList.get(position - 1);

                            TextView tv_chassisNum = (TextView) view.findViewById(R.id.tv_chassisNum);
                            tv_chassisNum.setText(itemData.getChassisNum());// 底盘号

                            // 今日里程
                            String todayMileage = itemData.getTodayMileage();
                            TextView tv_todayMileage = (TextView) view.findViewById(R.id.tv_todayMileage);
                            tv_todayMileage.setText(getCorrectValue(todayMileage, null));

                            // 即时车速
                            String currentSpeed = itemData.getCurrentSpeed();
                            TextView tv_currentSpeed = (TextView) view.findViewById(R.id.tv_currentSpeed);
                            tv_currentSpeed.setText(getCorrectValue(currentSpeed, null));

                            // 上月里程
                            TextView tv_beforeMonthMileage = (TextView) view.findViewById(R.id.tv_beforeMonthMileage);
                            tv_beforeMonthMileage.setText(getCorrectValue(itemData.getBeforeMonthMileage(), null));// 上月里程

                            // 上月平均车速
                            TextView tv_beforeMonthAvgSpeed = (TextView) view.findViewById(R.id.tv_beforeMonthAvgSpeed);
                            tv_beforeMonthAvgSpeed.setText(getCorrectValue(itemData.getBeforeMonthAvgSpeed(), null));// 上月平均车速

                            // 上月百公里燃料
                            TextView tv_beforeMonthAvgOil = (TextView) view.findViewById(R.id.tv_beforeMonthAvgOil);
                            tv_beforeMonthAvgOil.setText(getCorrectValue(itemData.getBeforeMonthAvgOil(), null));// 上月百公里燃料

                            // 司机信息
                            String driverName = itemData.getDriverName();
                            if (!TextUtils.isEmpty(driverName)) {
                                LinearLayout ll_user_info = (LinearLayout) view.findViewById(R.id.ll_user_info);
                                ll_user_info.setVisibility(View.VISIBLE);

                                TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
                                tv_user_name.setText(getCorrectValue(itemData.getDriverName(), null));

                                TextView tv_user_phone = (TextView) view.findViewById(R.id.tv_user_phone);
                                tv_user_phone.setText(getCorrectValue(itemData.getDriverPhone(), null));
                            }
                        }
                    }
                } else {
                    // In route mode, car pages use the route layout, which initItemData fills.
                    if (position == 0) {
                        view = inflater.inflate(R.layout.item_summerize_view, container, false);
                        initHeadData(view, position);
                    } else {
                        view = inflater.inflate(R.layout.item_item_view, container, false);
                        initItemData(view, position);
                    }
                }

                // Both modes share one addView and return, unlike initVPOne, which adds the view
                // inside each branch.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                List<TrackDataBean.CarListBean> carList = messsageBodyObject.getCarList();
                // Adds one for the summary page, so 3 cars give 4 pages; a null list gives 0
                // pages, with no summary page either.
                return carList != null ? carList.size() + 1 : 0;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };
        viewPager.setAdapter(adapter);

        // The first car's track is drawn even though the summary page is the one shown at position
        // 0.
        List<TrackDataBean.CarListBean> carList = messsageBodyObject.getCarList();
        if (carList != null && carList.size() > 0) {
            final TrackDataBean.CarListBean itemData = carList.get(0);
            showroomRouteDataTrack(itemData.getCarId(), itemData.getBeginDate(), itemData.getEndDate());
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the summary page leaves whatever track is on the map unchanged.
                if (position >= 1) {
                    List<TrackDataBean.CarListBean> carList = messsageBodyObject.getCarList();
                    final TrackDataBean.CarListBean itemData = carList.get(position - 1);

                    // Route mode first refreshes the selected car's route figures, which getList
                    // writes into the same bean the page reads from.
                    if (!TextUtils.isEmpty(beginCity) || !TextUtils.isEmpty(endCity)) {

                        getList(searchNum, itemData.getCarId(), itemData, position);
                    }
                    // Draws the selected car using the dates stored on its bean; the map updates
                    // only when the response arrives.
                    showroomRouteDataTrack(itemData.getCarId(), itemData.getBeginDate(), itemData.getEndDate());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Re-requests the car list filtered to one car and copies the four route figures of the first
     * returned car into itemData, the bean held in messsageBodyObject's list. The adapter is then
     * told to rebuild, so the visible page picks up the new values.
     */
    private void getList(String searchNum, String carId, final TrackDataBean.CarListBean itemData, final int position) {
        if (TextUtils.isEmpty(searchNum)) {
            LogUtil.e(TAG, "线路数据页面入参为空！");
            return;
        }

        String url = "http://api.example:8081/api/vendor/sellbusiness/showroomCarList";
        RequestBuilder builder = RequestBuilder.with(getContext())
                .URL(url)
                .para("searchNum", searchNum)
                .para("carId", carId)
                .onSuccess(new CommonCallback<TrackDataBean>(TrackDataBean.class) {
                    @Override
                    public void onSuccess(TrackDataBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        // A null body leaves itemData and the pages unchanged.
                        if (messsageBodyObject == null) {
                            return;
                        }
                        List<TrackDataBean.CarListBean> carList = messsageBodyObject.getCarList();
                        if (carList != null && carList.size() > 0) {
                            // Only the first returned car is used, on the assumption that the
                            // carId filter matched it.
                            TrackDataBean.CarListBean carListBean = carList.get(0);

                            itemData.setRouteMileage(carListBean.getRouteMileage());
                            itemData.setRouteOil(carListBean.getRouteOil());
                            itemData.setAvgOil(carListBean.getAvgOil());
                            itemData.setAvgSpeed(carListBean.getAvgSpeed());

                            // Combined with POSITION_NONE, this recreates every live page from the
                            // patched beans.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        // Parameters and the callback must all be set before this call sends the request.
        builder.excute();
    }

    /**
     * Fills a route-mode car page; it expects a position of 1 or more, because page 0 is the
     * summary and the list index is position-1.
     */
    private void initItemData(View view, int position) {
        if (view == null) {
            return;
        }
        List<TrackDataBean.CarListBean> carList = messsageBodyObject.getCarList();
        if (carList != null && carList.size() > 0) {
            TrackDataBean.CarListBean itemData = carList.get(position - 1);

            TextView tv_chassisNum = (TextView) view.findViewById(R.id.tv_chassisNum);
            tv_chassisNum.setText(itemData.getChassisNum());// 底盘号

            // 线路累计里程
            TextView tv_lineMileage = (TextView) view.findViewById(R.id.tv_lineMileage);
            tv_lineMileage.setText(getCorrectValue(itemData.getRouteMileage(), null));

            // 线路累计油耗
            TextView tv_lineOil = (TextView) view.findViewById(R.id.tv_lineOil);
            tv_lineOil.setText(getCorrectValue(itemData.getRouteOil(), null));

            // 线路百公里燃料
            TextView tv_lineAvgOil = (TextView) view.findViewById(R.id.tv_lineAvgOil);
            tv_lineAvgOil.setText(getCorrectValue(itemData.getAvgOil(), null));// 线路百公里燃料

            // 线路平均车速
            TextView tv_lineAvgSpeed = (TextView) view.findViewById(R.id.tv_lineAvgSpeed);
            tv_lineAvgSpeed.setText(getCorrectValue(itemData.getAvgSpeed(), null));// 线路平均车速

            // 司机信息
            String driverName = itemData.getDriverName();
            if (!TextUtils.isEmpty(driverName)) {
                LinearLayout ll_user_info = (LinearLayout) view.findViewById(R.id.ll_user_info);
                ll_user_info.setVisibility(View.VISIBLE);

                TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
                tv_user_name.setText(getCorrectValue(itemData.getDriverName(), null));

                TextView tv_user_phone = (TextView) view.findViewById(R.id.tv_user_phone);
                tv_user_phone.setText(getCorrectValue(itemData.getDriverPhone(), null));
            }
        }
    }

    /**
     * Turns empty, null or the literal text "null" into "--", then appends unit if it is
     * non-empty. For example, ("12.5", "km") gives "12.5km", (null, null) gives "--", and ("null",
     * "km") gives "--km". Every caller here passes a null unit.
     */
    private String getCorrectValue(String value, String unit) {
        String resultValue = (TextUtils.isEmpty(value) || "null".equals(value)) ? "--" : value;
        resultValue = TextUtils.isEmpty(unit) ? resultValue : resultValue + unit;
        return resultValue;
    }

    /**
     * Fills the summary page from the response's top-level fields rather than from any single car;
     * the title wording depends on whether a route was given.
     */
    private void initHeadData(View view, int position) {
        if (view == null) {
            return;
        }

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(beginCity) && TextUtils.isEmpty(endCity)) {
            tv_title.setText("全国运营车辆上月行驶数据");
        } else {
            tv_title.setText(beginCity + "至" + endCity + "车辆行驶数据");
        }

        // 上月车速
        TextView tv_beforeMonthAvgSpeed = (TextView) view.findViewById(R.id.tv_beforeMonthAvgSpeed);
        tv_beforeMonthAvgSpeed.setText(getCorrectValue(messsageBodyObject.getBeforeMonthAvgSpeed(), null));// 上月车速

        // 百公里燃料
        TextView tv_beforeMonthAvgOil = (TextView) view.findViewById(R.id.tv_beforeMonthAvgOil);
        tv_beforeMonthAvgOil.setText(getCorrectValue(messsageBodyObject.getBeforeMonthAvgOil(), null));// 上月百公里燃料

        // 途经站点数
        TextView tv_beforeMonthStationCnt = (TextView) view.findViewById(R.id.tv_beforeMonthStationCnt);
        tv_beforeMonthStationCnt.setText(getCorrectValue(messsageBodyObject.getBeforeMonthStationCnt(), null));// 上月途经站点数

        // 行驶车辆数
        TextView tv_beforeMonthCarCnt = (TextView) view.findViewById(R.id.tv_beforeMonthCarCnt);
        tv_beforeMonthCarCnt.setText(getCorrectValue(messsageBodyObject.getBeforeMonthCarCnt(), null));// 上月行驶车辆数

        // 平均运行时长
        TextView tv_beforeMonthAvgRunTime = (TextView) view.findViewById(R.id.tv_beforeMonthAvgRunTime);
        tv_beforeMonthAvgRunTime.setText(getCorrectValue(messsageBodyObject.getBeforeMonthAvgRunTime(), null));

        // The average run-time row is shown only in nationwide mode; in route mode it keeps its
        // inflated visibility.
        View ll_agvRunTime = view.findViewById(R.id.ll_agvRunTime);
        if (TextUtils.isEmpty(beginCity) && TextUtils.isEmpty(endCity)) {
            ll_agvRunTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the built-in map controls, which the fragment replaces with its own buttons, and
     * defers data loading until the map reports it is loaded, so drawing never targets a map that
     * is not ready.
     */
    private void initMap() {
        // 设置显示缩放按钮区域
        mapView.showZoomControls(false);

        // 设置显示比例尺区域
        mapView.showScaleControl(false);

        // 设置指南针显示
        mapView.showCompass(false);

        // 设置地图加载完成回调接口
        mapView.setOnMapLoadedCallback(new ZHMapView.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The only entry point to the car-list request, so nothing loads until the map has
                // loaded.
                initData();
            }
        });
    }

    private void initData() {
        getListNew(searchNum);
    }

    /**
     * Main request. It returns early on an empty searchNum, shows dialog while running, adds carId
     * only when present, and on success stores the body and builds the matching pager.
     */
    private void getListNew(String searchNum) {
        if (TextUtils.isEmpty(searchNum)) {
            LogUtil.e(TAG, "线路数据页面入参为空！");
            return;
        }

        String url = "http://api.example:8081/api/vendor/sellbusiness/showroomCarList";
        RequestBuilder builder = RequestBuilder.with(getContext())
                .URL(url)
                .para("searchNum", searchNum)
                .progress(dialog)
                .onSuccess(new CommonCallback<TrackDataBean>(TrackDataBean.class) {
                    @Override
                    public void onSuccess(TrackDataBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        // The field is assigned before the null check, so a null body clears any
                        // earlier response but builds no pager.
                        TrackFragment.this.messsageBodyObject = messsageBodyObject;
                        if (messsageBodyObject != null) {
                            // A specific car gives one page per car with no summary; otherwise the
                            // summary-first pager is built.
                            if (!TextUtils.isEmpty(carId)) {
                                initVPOne();
                            } else {
                                initVP();
                            }
                        }
                    }
                });
        // Adding the parameter after onSuccess is set is fine, because the request is only sent by
        // excute below.
        if (!TextUtils.isEmpty(carId)) {
            builder.para("carId", carId);
        }
        builder.excute();
    }

    /**
     * Requests a car's track for the given date range through AnalysisLogic. The longitudes,
     * latitudes and speeds arrive as comma-separated integer strings, which are parsed into
     * parallel lists, converted by getTripInfo and drawn by addLine2Map.
     */
    public void showroomRouteDataTrack(String carId, String beginDate, String endDate) {
        AnalysisLogic.showroomRouteNewTrack(getContext(), carId, beginDate, endDate, dialog, new CommonCallback<TrackBean>(TrackBean.class) {
            @Override
            public void onSuccess(TrackBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                // Drops the response once the host activity is gone or finishing, so the map is
                // not touched after teardown.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                LogUtil.i(TAG, "onSuccess dayCallback");
                if (messsageBodyObject != null) {
                    String separater = ",";

                    String lons = messsageBodyObject.getLons();
                    List<Integer> lonList = new ArrayList<>();
                    // A string without a comma, such as a single value, is left as an empty list;
                    // the track then has no points and addLine2Map only clears the map.
                    if (!TextUtils.isEmpty(lons) && lons.contains(separater)) {
                        String[] stringList = lons.split(separater);
                        lonList = convertToList(stringList);
                    }

                    String lats = messsageBodyObject.getLats();
                    List<Integer> latList = new ArrayList<>();
                    if (!TextUtils.isEmpty(lats) && lats.contains(separater)) {
                        String[] stringList = lats.split(separater);
                        latList = convertToList(stringList);
                    }

                    String speeds = messsageBodyObject.getSpeeds();
                    List<Integer> speedList = new ArrayList<>();
                    if (!TextUtils.isEmpty(speeds) && speeds.contains(separater)) {
                        String[] stringList = speeds.split(separater);
                        speedList = convertToList(stringList);
                    }
                    // getTripInfo sizes everything by lonList and indexes latList and speedList at
                    // the same positions, so those two lists must be at least as long.
                    tripinfo = getTripInfo(lonList, latList, speedList);
                    addLine2Map(tripinfo);
                }
            }
        });
    }

    /**
     * Parses each element with Integer.parseInt, which throws NumberFormatException for any
     * non-numeric or blank element; a null or empty array gives an empty list.
     */
    private List<Integer> convertToList(String[] stringList) {
        List<Integer> list = new ArrayList<>();
        if (stringList != null && stringList.length > 0) {
            for (String s : stringList) {
                list.add(Integer.parseInt(s));
            }
            return list;
        }
        return list;
    }

    private void addLine2Map(TripInfo tripInfo) {
        // 绘制的点集合
        points = new ArrayList<>();
        for (TripTrackDetailedListItem p : tripInfo.trackDetailedList) {
            MapPointBean mapPointBean = new MapPointBean();
            mapPointBean.lat = p.latitude;
            mapPointBean.lon = p.longitude;
            points.add(mapPointBean);
        }

        // 绘制的颜色集合
        List<Integer> colors = new ArrayList<>();
        for (TripSpeedInfoListItem tripSpeedInfoListItem : tripInfo.speedinfoList) {
            colors.add(tripSpeedInfoListItem.colour);
        }
        // Clearing happens before the size check, so a track with fewer than two points still
        // removes the previous line and markers.
        ZHMapUtils.clearAll(mapView);
        if (points.size() < 2) {
            return;
        }
        // Draws the coloured polyline with width 12.
        ZHMapUtils.drawLine(mapView, points, colors, 12);

        // 起点
        MapPointBean start = new MapPointBean();
        start.lon = points.get(0).lon;
        start.lat = points.get(0).lat;
        start.resId = R.drawable.ic_start_small;
        // An anchor of (0.5, 0.5) centres the icon on the coordinate; the same anchor object is
        // reused for the end marker.
        MapPointBean.Ancher ancher = new MapPointBean.Ancher();
        ancher.x = 0.5f;
        ancher.y = 0.5f;
        start.ancher = ancher;
        ZHMapUtils.addMarker(mapView, start);

        // 终点
        MapPointBean end = new MapPointBean();
        end.lon = points.get(points.size() - 1).lon;
        end.lat = points.get(points.size() - 1).lat;
        end.resId = R.drawable.ic_end_small;
        end.ancher = ancher;
        ZHMapUtils.addMarker(mapView, end);

        // Fits the camera to the full track after both markers are placed.
        ZHMapUtils.fitScreen(mapView, points);
    }

    /**
     * 分割颜色集合
     */
    private ArrayList[] splitColorList(TripSpeedInfoListItem[] speedinfoList, int sec) {
        // Splits the colours into sec sections of size n/sec in order, with the remainder going to
        // the last section. For 10 colours and sec 3: indices 0-2 go to section 0, 3-5 to section
        // 1, and 6-9 to section 2. When there are fewer colours than sections the size is 0, so
        // each colour advances a section and leading slots stay null. For example, 2 colours with
        // sec 3 leave slot 0 null. A sec of 0 or less is treated as 1.
        if (sec <= 0) {
            sec = 1;
        }
        ArrayList[] sectionsColor = new ArrayList[sec];
        int sizeColor = speedinfoList.length;
        int sectionSizeColor = sizeColor / sec;
        int x = 1;
        for (int i = 0; i < sizeColor; i++) {
            if (i < sectionSizeColor * x) {
                ArrayList<Integer> temp = sectionsColor[x - 1];
                if (temp == null) {
                    temp = new ArrayList<>();
                    temp.add(speedinfoList[i].colour);
                    sectionsColor[x - 1] = temp;
                } else {
                    temp.add(speedinfoList[i].colour);
                }

            } else {
                // x stops at sec, so every overflow element lands in the last section instead of
                // going past the array.
                if (x < sec) {
                    x++;
                }
                ArrayList<Integer> temp = sectionsColor[x - 1];
                if (temp == null) {
                    temp = new ArrayList<>();
                    temp.add(speedinfoList[i].colour);
                    sectionsColor[x - 1] = temp;
                } else {
                    temp.add(speedinfoList[i].colour);
                }
            }
        }
        return sectionsColor;
    }

    /**
     * Same sectioning as splitColorList, applied to map points: n/secs points per section, any
     * remainder in the last section, and null leading slots when there are fewer points than
     * sections.
     */
    private ArrayList[] splitList(List<MapPointBean> points, int secs) {
        if (secs <= 0) {
            secs = 1;
        }
        ArrayList[] sections = new ArrayList[secs];
        int size = points.size();
        int sectionSize = size / secs;
        int x = 1;
        for (int i = 0; i < points.size(); i++) {
            if (i < sectionSize * x) {
                ArrayList<MapPointBean> pointBeans = sections[x - 1];
                if (pointBeans == null) {
                    pointBeans = new ArrayList<>();
                    pointBeans.add(points.get(i));
                    sections[x - 1] = pointBeans;
                } else {
                    pointBeans.add(points.get(i));
                }

            } else {
                if (x < secs) {
                    x++;
                }
                ArrayList<MapPointBean> pointBeans = sections[x - 1];
                if (pointBeans == null) {
                    pointBeans = new ArrayList<>();
                    pointBeans.add(points.get(i));
                    sections[x - 1] = pointBeans;
                } else {
                    pointBeans.add(points.get(i));
                }
            }
        }

        return sections;
    }

    /**
     * Builds one track item, one speed-colour item and one empty oil item per longitude, all three
     * arrays sized by lonList. Coordinates arrive as integers scaled by 100000 and are divided
     * back into degrees.
     */
    public TripInfo getTripInfo(List<Integer> lonList, List<Integer>
            latList, List<Integer> speedList) {
        TripInfo tripInfo = new TripInfo();
        tripInfo.trackDetailedList = new TripTrackDetailedListItem[lonList.size()];
        tripInfo.speedinfoList = new TripSpeedInfoListItem[lonList.size()];
        tripInfo.oilinfoList = new TripOilInfoItem[lonList.size()];
        for (int i = 0; i < lonList.size(); i++) {
            TripTrackDetailedListItem tripItem = new TripTrackDetailedListItem();
            TripSpeedInfoListItem speedItem = new TripSpeedInfoListItem();
            TripOilInfoItem oilItem = new TripOilInfoItem();

            int preLon = lonList.get(i);
            int preLat = latList.get(i);
            int preSpeed = speedList.get(i);

            // For example, 11640000 becomes 116.4 and 3990000 becomes 39.9.
            tripItem.longitude = preLon / 100000d;
            tripItem.latitude = preLat / 100000d;
            tripItem.speed = preSpeed;
            tripInfo.trackDetailedList[i] = tripItem;

            // Speed bands are 0-30, 31-60, 61-80 and 81-100, with a fifth colour for anything
            // outside those, negatives included. For example, 45 falls in the second band, 100 in
            // the fourth and -5 in the last.
            if (preSpeed >= 0 && preSpeed <= 30)
                speedItem.colour = Color.parseColor("#FFBA25");
            else if (30 < preSpeed && preSpeed <= 60)
                speedItem.colour = Color.parseColor("#FF8400");
            else if (60 < preSpeed && preSpeed <= 80)
                speedItem.colour = Color.parseColor("#3EB6AD");
            else if (80 < preSpeed && preSpeed <= 100)
                speedItem.colour = Color.parseColor("#02B9F2");
            else
                speedItem.colour = Color.parseColor("#9176BD");

            tripInfo.speedinfoList[i] = speedItem;
            // Oil items are created without any values set.
            tripInfo.oilinfoList[i] = oilItem;
        }
        return tripInfo;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the map view, which was assigned in onCreateView.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Releases the progress indicator created in onCreate, after the map has been destroyed.
        dialog.release();
    }

    /**
     * Forwards an interaction to the host activity, and does nothing after detach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; attaching to any other context throws a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // Converts 200dp to pixels with the current display metrics; at density 2 this gives 400.
        rvHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                200, getResources().getDisplayMetrics());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the detached activity is not kept through this field.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
