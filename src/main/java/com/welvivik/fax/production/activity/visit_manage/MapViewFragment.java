/*
 * Shows a map with the phone's current position and the customer addresses from a
 * KAVisitAddressBean. newInstance puts the bean into the fragment arguments, and onCreate reads it
 * back. onCreateView inflates the layout and calls initView, which wires the zoom and my-location
 * buttons and sets up the map. Only when the map reports it has loaded does loadData request a
 * location and add one marker per address, then fit the view to them. The fragment's resume, pause
 * and destroy are passed on to the map view.
 */
package com.welvivik.fax.production.activity.visit_manage;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.visit_manage.beans.KAVisitAddressBean;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.zh_map.map.ZHMapUtils;
import com.welvivik.zh_map.map.ZHMapView;
import com.welvivik.zh_map.map.bean.MapPointBean;
import com.common.ui.TitlebarFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link MapViewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MapViewFragment extends TitlebarFragment {

    private ZHMapView zh_mapview;
    private ImageView iv_my_loc;
    private ImageView iv_zoom_in;
    private ImageView iv_zoom_out;
    /**
     * Stays null until the first successful location fix, so a my-location click before then
     * centers on null.
     */
    private MapPointBean currentLoc;
    private KAVisitAddressBean kaVisitAddressBean;

    private static final String ARG_PARAM1 = "param1";
    /**
     * The key under which newInstance stores the address bean and onCreate reads it.
     */
    public static final String ARG_PARAM2 = "param2";

    public MapViewFragment() {

    }

    public static MapViewFragment newInstance(KAVisitAddressBean kaVisitAddressBean) {
        MapViewFragment fragment = new MapViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM2, kaVisitAddressBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the bean stays null, and the map shows only the current position.
        if (getArguments() != null) {
            kaVisitAddressBean = (KAVisitAddressBean) getArguments().getSerializable(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_map_view, container, false);
        initView(inflate);

        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();



    }



    private void loadData() {

        // The same anchor object is shared by the current-location marker and every address
        // marker.
        final MapPointBean.Ancher ancher = new MapPointBean.Ancher();
        ancher.x = 0.5f;
        ancher.y = 0.5f;
        ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
        // The code after this call does not wait for the callback. The callback adds only the
        // current-position marker, and may do so after the address markers.
        zhLocationUtils.startLocation(getContext(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {
                currentLoc = new MapPointBean();
                currentLoc.lon = zhLocationBean.lon;
                currentLoc.lat = zhLocationBean.lat;
                currentLoc.resId = R.mipmap.icon_current_location;
                currentLoc.ancher = ancher;
                Bundle bundle = new Bundle();
                bundle.putString("showExtra", "当前位置");
                currentLoc.extraBundle = bundle;

                ZHMapUtils.addMarkerWithDrawable(getContext(), zh_mapview, currentLoc, R.layout.marker_with_text);

                // The view is centered on the phone only when there are no addresses; otherwise
                // fitScreen below has already framed them.
                if (kaVisitAddressBean == null || kaVisitAddressBean.getList() == null || kaVisitAddressBean.getList().size() <= 0) {
                    ZHMapUtils.centerScreen(zh_mapview, currentLoc, -1);
                }

            }

            @Override
            public void onFailure() {
                // The failure toast is posted to the UI thread. If the fragment is no longer
                // attached, getActivity is null and nothing is shown.
                final FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort("获取手机位置失败！");
                        }
                    });
                }
            }
        });

        List<MapPointBean> mapPointBeans = new ArrayList<>();
        if (kaVisitAddressBean != null && kaVisitAddressBean.getList() != null && kaVisitAddressBean.getList().size() > 0) {
            for (KAVisitAddressBean.ListBean i : kaVisitAddressBean.getList()) {
                final MapPointBean mapPointBean = new MapPointBean();
                // The coordinates arrive as strings. A null or non-numeric value makes parseDouble
                // throw, and nothing here catches it.
                mapPointBean.lon = Double.parseDouble(i.getLon());
                mapPointBean.lat = Double.parseDouble(i.getLat());
                mapPointBean.resId = R.drawable.point_home;
                mapPointBean.ancher = ancher;
                Bundle b = new Bundle();
                b.putString("showExtra", "客户地址");
                mapPointBean.extraBundle = b;
                mapPointBeans.add(mapPointBean);
            }
        }else {
            // With no addresses the map is centered on currentLoc as it is at this moment, which
            // is null unless a location fix has already set it.
            ZHMapUtils.centerScreen(zh_mapview, currentLoc, -1);
        }

        // With no addresses an empty list is passed to both calls.
        ZHMapUtils.addMarkersWithDrawable(getContext(), zh_mapview, mapPointBeans, R.layout.marker_with_text_orange);
        ZHMapUtils.fitScreen(zh_mapview, mapPointBeans);

    }


    private void initView(View view) {
        iv_my_loc = (ImageView) view.findViewById(R.id.iv_my_loc);
        iv_zoom_in = (ImageView) view.findViewById(R.id.iv_zoom_in);
        iv_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ZHMapUtils.zoomIn(zh_mapview);

            }
        });
        iv_zoom_out = (ImageView) view.findViewById(R.id.iv_zoom_out);
        iv_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZHMapUtils.zoomOut(zh_mapview);
            }
        });
        iv_my_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZHMapUtils.centerScreen(zh_mapview, currentLoc, -1);

            }
        });

        // Assigned after the click listeners are created; they read the field only when clicked,
        // and initMap below needs it set.
        zh_mapview = (ZHMapView) view.findViewById(R.id.zh_mapview);

        initMap();
    }

    private void initMap() {
        // Markers and location are loaded only after the map has finished loading, so they are
        // drawn on a ready map.
        zh_mapview.setOnMapLoadedCallback(new ZHMapView.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                loadData();
            }
        });

        zh_mapview.showZoomControls(false);
        zh_mapview.showScaleControl(true);
        zh_mapview.showCompass(true);

        zh_mapview.setMyLocationEnabled(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view needs the fragment's resume and pause forwarded to it.
        zh_mapview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        zh_mapview.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /**
         * 在 activity 销毁 MapView 时调用 onDestroy()
         */
        zh_mapview.onDestroy();
    }


}
