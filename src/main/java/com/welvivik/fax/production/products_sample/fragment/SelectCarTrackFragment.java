/*
 * Shows sample vehicles that ran a chosen route and drives a map view from them. Query values
 * arrive as fragment arguments, and once the map reports it has loaded, a GET request built from
 * them fetches a list of SelectCarBean records into messsageBodyObject, which feeds a ViewPager of
 * info cards. The first card, and each card selected later, triggers a track request whose
 * comma-separated longitudes, latitudes and speeds become a TripInfo, drawn as a speed-coloured
 * line with start and end markers. Tapping a card snapshots the map, stamps an icon in its corner,
 * saves it as a JPEG and uploads it in an AsyncTask. Once the upload yields a URL, a web page
 * opens carrying that URL and the card's route and model ids. The host activity must implement
 * OnFragmentInteractionListener.
 */
package com.welvivik.fax.production.products_sample.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.saleactivitymanage.SubscribeWebRequest;
import com.welvivik.fax.production.activity.saleactivitymanage.base.UploadFileBean;
import com.welvivik.fax.production.products_sample.AnalysisLogic;
import com.welvivik.fax.production.products_sample.bean.TrackBean;
import com.welvivik.fax.production.products_sample.bean.TripInfo;
import com.welvivik.fax.production.products_sample.bean.TripOilInfoItem;
import com.welvivik.fax.production.products_sample.bean.TripSpeedInfoListItem;
import com.welvivik.fax.production.products_sample.bean.TripTrackDetailedListItem;
import com.welvivik.fax.production.products_sample.entity.SelectCarBean;
import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.DialogProgressIndicator;
import com.welvivik.oknet2.RequestBuilder;
import com.welvivik.zh_map.map.ZHMapUtils;
import com.welvivik.zh_map.map.ZHMapView;
import com.welvivik.zh_map.map.bean.MapPointBean;
import com.baidu.mapapi.map.BaiduMap;
import com.common.ui.ProgressDialogIndicator;
import com.sytevel.model.UserInfo;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SelectCarTrackFragment extends BaseFragment {

    /**
     * Log tag used for the upload and track-callback log messages.
     */
    private static final String TAG = SelectCarTrackFragment.class.getSimpleName();
    /**
     * Set in onAttach from the host context and cleared in onDetach; onButtonPressed forwards to
     * it only while it is non-null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * The fields from carType through endCity hold the query values read from the arguments in
     * onCreate; getListNew passes each one on as a URL parameter and drops any that are null or
     * empty.
     */
    private String carType;
    private String carSeries; //车系
    private String carDrive; //车驱动
    private String engineTyp;
    private String engineModel;
    private String bsx;// 变速箱
    private String hq;
    private String carModelCode;
    private String fromProvince;
    private String fromCity;
    private String endCity;
    private String endProvince;
    /**
     * Map view found in onCreateView; the zoom buttons, the snapshot and the lifecycle forwarding
     * all act on this one instance, so it must be assigned before onResume runs.
     */
    private ZHMapView mapView;
    /**
     * dialog shows progress for the car-list and track requests and is released in onDestroy;
     * indicator brackets the snapshot upload in uploadFile.
     */
    private ProgressDialogIndicator dialog;
    private DialogProgressIndicator indicator;
    /**
     * Points of the track currently drawn; addLine2Map replaces the list on every track load, and
     * the recenter button fits the map to whichever list is current, which is null until the first
     * track arrives.
     */
    private List<MapPointBean> points;
    private TripInfo tripinfo;
    private View view;
    private ViewPager viewPager;
    private ImageView iv_my_loc,iv_zoom_in,iv_zoom_out;
    private RecyclerView rv;
    private String beginCity;
    private String searchNum;
    private PagerAdapter adapter;
    private float rvHeight;
    /**
     * Car list from the last successful list request; the pager adapter's count, each card's
     * content and the page listener all index into this list by page position.
     */
    private List<SelectCarBean> messsageBodyObject;
    private FrameLayout fl_none,fl_main;
    private String carId;
    /**
     * isZX switches each card between the oil rows and the total-mileage row, picks the isCarType
     * value sent to the web page and, together with isAllCountry, decides what the reset button
     * closes.
     */
    private String isZX;
    private TextView tv_reset;
    private TextView tv_tips;
    /**
     * isAllCountry equal to "1" swaps in a different tip text and, combined with isZX "2", makes
     * reset also close the top web page.
     */
    private String isAllCountry;
    /**
     * Only passed through to the web page URL built after an upload.
     */
    private String carTruckFlag;

    /**
     * Creates the fragment without arguments; the caller must set a Bundle with the keys read in
     * onCreate before the fragment is created, otherwise every query field stays null and the list
     * request carries only the token.
     */
    public static SelectCarTrackFragment newInstance() {
        SelectCarTrackFragment fragment = new SelectCarTrackFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every key is optional: getString yields null for a missing key, and appendParams later
        // leaves that parameter out of the request.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            carType = arguments.getString("carType");
            carSeries = arguments.getString("carSeries");
            carDrive = arguments.getString("carDrive");
            engineTyp = arguments.getString("engineTyp");
            engineModel = arguments.getString("engineModel");
            bsx = arguments.getString("bsx");
            hq = arguments.getString("hq");
            carModelCode = arguments.getString("carModelCode");
            fromProvince = arguments.getString("fromProvince");
            fromCity = arguments.getString("fromCity");
            endProvince = arguments.getString("endProvince");
            endCity = arguments.getString("endCity");
            carTruckFlag = arguments.getString("carTruckFlag");
            isZX = arguments.getString("isZX");
            isAllCountry = arguments.getString("isAllCountry");
        }
        dialog = new ProgressDialogIndicator(getActivity());
        indicator = new DialogProgressIndicator(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_track_select_car, container, false);
        mapView = (ZHMapView) view.findViewById(R.id.zh_mapview);
        fl_none = view.findViewById(R.id.fl_none);
        fl_main = view.findViewById(R.id.fl_main);
        tv_reset = view.findViewById(R.id.tv_reset);
        tv_tips = view.findViewById(R.id.tv_tips);
        // When isAllCountry is "1" the tip text is replaced with a message asking the user to
        // choose again.
        if ("1".equals(isAllCountry)){
            tv_tips.setText("当前线路车辆样本量不足，请重新选择机箱桥");
        }
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the combination of isZX "2" and isAllCountry "1" also closes the most
                // recent WebViewActivity held on the application's stack before finishing the
                // host; every other combination just finishes the host activity.
                if ("2".equals(isZX)&&"1".equals(isAllCountry)){
                    Stack<WebViewActivity> stack = MyApplication.getApplication().getStack();
                    // The emptiness check keeps pop from throwing EmptyStackException when no web
                    // page is on the stack.
                    if (!stack.isEmpty()){
                        //出栈
                        WebViewActivity webviewActivity = stack.pop();
                        if (webviewActivity != null){
                            webviewActivity.finish();
                        }
                    }
                    FragmentActivity fragmentActivity = getActivity();
                    if (fragmentActivity != null){
                        fragmentActivity.finish();
                    }
                }else {
                    FragmentActivity fragmentActivity = getActivity();
                    if (fragmentActivity != null){
                        fragmentActivity.finish();
                    }
                }
            }
        });
        // initMap needs mapView already assigned; it hides the built-in controls and defers the
        // data request until the map has loaded.
        initMap();


        iv_my_loc = (ImageView) view.findViewById(R.id.iv_my_loc);
        iv_zoom_in = (ImageView) view.findViewById(R.id.iv_zoom_in);
        iv_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Refits the map to the current track's points; before any track has loaded, points is
        // still null.
        iv_my_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZHMapUtils.fitScreen(mapView, points);
            }
        });
        return view;
    }

    /**
     * Runs only from the list request's success path with a non-empty list; it wires the pager to
     * messsageBodyObject and immediately loads the first car's track.
     */
    private void initVP() {
        viewPager = view.findViewById(R.id.viewPager);
        // Keeps one page alive on each side of the current one, so neighbouring cards are not
        // re-inflated on every swipe.
        viewPager.setOffscreenPageLimit(1);
        adapter = new PagerAdapter() {

            // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page
            // instead of keeping views bound to old data.
            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The page is inflated without attaching and then added by hand; the view itself
                // is the page key, which isViewFromObject compares by identity and destroyItem
                // removes.
                View rootView = LayoutInflater.
                        from(getContext())
                        .inflate(R.layout.select_car_item_view, container,false);
                initItemData(rootView, position);
                container.addView(rootView);
                return rootView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return messsageBodyObject == null ? 0 : messsageBodyObject.size();
            }
            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view==object;
            }
        };
        viewPager.setAdapter(adapter);
        // Setting the adapter does not fire onPageSelected for page 0, so the first car's track is
        // requested here explicitly; later pages load from the listener below.
        List<SelectCarBean> list = this.messsageBodyObject;
        if (list != null) {
            if (list.size() > 0){
                SelectCarBean selectCarBean = list.get(0);
                showroomRouteDataTrack(String.valueOf(selectCarBean.getTid()),
                        String.valueOf(selectCarBean.getStartTimeStr()),
                        String.valueOf(selectCarBean.getEndTimeStr()));
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection clears the previous line through addLine2Map and draws the
                // selected car's track; tid and both time strings go through String.valueOf, so a
                // null becomes the text "null" rather than an exception.
                SelectCarBean selectCarBean = messsageBodyObject.get(position);
                showroomRouteDataTrack(String.valueOf(selectCarBean.getTid()),
                        String.valueOf(selectCarBean.getStartTimeStr()),
                        String.valueOf(selectCarBean.getEndTimeStr()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Fills one pager card from the car at position and makes a tap on the card start the
     * snapshot-and-share flow for that car; it returns early on a null view and does nothing when
     * the list is null or empty.
     */
    private void initItemData(View itemView,int position) {
        if (itemView == null) {
            return ;
        }
        List<SelectCarBean> list = messsageBodyObject;
        if (list!= null) {
            if (list.size() > 0) {
                SelectCarBean selectCarBean = list.get(position);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mapView != null) {
                            // The listener captures this card's SelectCarBean, whose route id and
                            // model id end up in the web page URL after the upload.
                            snapShotAll(mapView, selectCarBean);
                        }
                    }
                });
                TextView tv_carModel = itemView.findViewById(R.id.tv_carModel);
                tv_carModel.setText(selectCarBean.getCarModel());
                //车架号
                System.out.println("========itemData========="+selectCarBean.toString());
                TextView tv_chassisNum = itemView.findViewById(R.id.tv_chassisNum);
                // Without a plate number the chassis number is shown as is; otherwise characters
                // at indexes 3 and 4 are masked, e.g. "ABC12345" becomes "ABC**345". A value
                // shorter than three characters makes replace throw, which is caught and leaves
                // the text view unchanged.
                String carNum = selectCarBean.getCarNum();
                if (TextUtils.isEmpty(carNum)){
                    tv_chassisNum.setText(selectCarBean.getChassisNum());
                }else {
                    StringBuilder sb = null;
                    try {
                        sb = new StringBuilder(carNum);
                        sb.replace(3, 5, "**");
                        tv_chassisNum.setText(sb.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }



                TextView tv_lineMileage = itemView.findViewById(R.id.tv_lineMileage);
                // getCorrectValue turns a missing value into "--"; the second argument is null at
                // every call here, so no suffix is appended.
                tv_lineMileage.setText(getCorrectValue(String.valueOf(selectCarBean.getMileage()), null));
                //路线油耗
                LinearLayout ll_lineOil = itemView.findViewById(R.id.ll_lineOil);
                TextView tv_lineOil = itemView.findViewById(R.id.tv_lineOil);
                tv_lineOil.setText(getCorrectValue(String.valueOf(selectCarBean.getRouteOil()), null));
                //综合油耗
                LinearLayout ll_lineAvgOil = itemView.findViewById(R.id.ll_lineAvgOil);
                TextView tv_lineAvgOil = itemView.findViewById(R.id.tv_lineAvgOil);
                tv_lineAvgOil.setText(getCorrectValue(String.valueOf(selectCarBean.getAvgOil()), null));
                //平均速度
                TextView tv_lineAvgSpeed = itemView.findViewById(R.id.tv_lineAvgSpeed);
                tv_lineAvgSpeed.setText(getCorrectValue(String.valueOf(selectCarBean.getAvgSpeed()), null));

                //累计里程
                LinearLayout ll_total_mileage_layout = itemView.findViewById(R.id.ll_total_mileage_layout);
                TextView tv_total_mileage_text = itemView.findViewById(R.id.tv_total_mileage_text);
                tv_total_mileage_text.setText(getCorrectValue(String.valueOf(selectCarBean.getTotalMileage()), null));

                String driverName = selectCarBean.getDriverName();
                if (!TextUtils.isEmpty(driverName)) {
                    LinearLayout ll_user_info = itemView.findViewById(R.id.ll_user_info);
                    ll_user_info.setVisibility(View.VISIBLE);
                    TextView tv_user_name = itemView.findViewById(R.id.tv_user_name);
                    // Only the first character of the driver's name is shown, followed by a fixed
                    // honorific.
                    tv_user_name.setText(driverName.charAt(0)+"先生");
                    TextView tv_user_phone = itemView.findViewById(R.id.tv_user_phone);
                    StringBuilder sb = null;
                    try {
                        // Characters at indexes 3 to 6 are masked, e.g. "13812345678" becomes
                        // "138****5678". A null phone makes the StringBuilder constructor throw
                        // and one shorter than three characters makes replace throw; both are
                        // caught and leave the phone text unset.
                        String driverPhone = selectCarBean.getDriverPhone();
                        sb = new StringBuilder(driverPhone);
                        sb.replace(3, 7, "****");
                        tv_user_phone.setText(sb.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // isZX "1" hides the route-oil and average-oil rows and shows total mileage; any
                // other value, null included, does the reverse.
                if (TextUtils.equals(isZX,"1")){
                    ll_lineOil.setVisibility(View.GONE);
                    ll_lineAvgOil.setVisibility(View.GONE);
                    ll_total_mileage_layout.setVisibility(View.VISIBLE);
                }else {
                    ll_lineOil.setVisibility(View.VISIBLE);
                    ll_lineAvgOil.setVisibility(View.VISIBLE);
                    ll_total_mileage_layout.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Joins a display value with an optional suffix. str1 falls back to "--" when empty or equal
     * to "null", the text String.valueOf gives for a null reference, so missing fields show as
     * "--"; e.g. ("12.5", "km") gives "12.5km" and ("null", "km") gives "--km".
     */
    private String getCorrectValue(String str1,String str2) {
        String tmp_str1 = "--";
        String tmp_str2 = "";
        if (!TextUtils.isEmpty(str1) && !"null".equals(str1)) {
            tmp_str1 = str1 ;
        }
        if (!TextUtils.isEmpty(str2)) {
            tmp_str2 = str2;
        }
        return tmp_str1+tmp_str2;
    }

    /**
     * Hides the map's built-in zoom, scale and compass controls, since the layout has its own zoom
     * and recenter buttons, and starts the data load only from the map-loaded callback, so tracks
     * are drawn onto a ready map.
     */
    private void initMap() {
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        mapView.showCompass(false);
        mapView.setOnMapLoadedCallback(new ZHMapView.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                initData();
            }
        });
    }

    /**
     * Captures the current map image asynchronously; the callback composes it with a corner icon,
     * writes a JPEG into the external cache directory and hands the file and the tapped car to
     * uploadFile. Nothing is written if the fragment has no context by then or the snapshot bitmap
     * is null.
     */
    public void snapShotAll(ZHMapView mapView, final SelectCarBean selectCarBean) {
        if (mapView != null){
            BaiduMap baiduMap = mapView.getMap();
            baiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    Context context = getContext();
                    File file ;
                    FileOutputStream outputStream = null;
                    if (context != null && bitmap != null){
                        try {
                            File mFile = context.getExternalCacheDir();//默认生成缓存路径
                            String filename = String.valueOf(System.currentTimeMillis()).concat(".jpeg") ;
                            file = new File(mFile, filename);
                            outputStream = new FileOutputStream(file);
                            //建立一个空的Bitmap用来画背景图
                            Bitmap backbit = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                            Canvas canvas = new Canvas(backbit);
                            canvas.drawBitmap(bitmap, new Matrix(), null);//将地图画上去

                            Bitmap ill_bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_ill);

                            // 创建操作图片用的matrix对象
                            Matrix matrix = new Matrix();
                            //缩放图片
                            float scaleWidth = 0.5f;//图片的缩放比例
                            float scaleHeight = 0.5f;
                            matrix.postScale(scaleWidth, scaleHeight);

                            // The offsets use the icon's unscaled size. After scaling by 0.5 it is
                            // width/2 wide, so translating to mapWidth - width/2 - width/10 leaves
                            // a gap of width/10 at the right edge. For a 1080x1920 map and a
                            // 200x100 icon, the 100x50 result lands at (960, 1860), 20 px from the
                            // right and 10 px from the bottom.
                            int width = ill_bitmap.getWidth();
                            int height = ill_bitmap.getHeight();

                            //平移图片，放到地图右下角
                            matrix.postTranslate(bitmap.getWidth() - (width / 2.0f) - width / 10.0f,
                                    bitmap.getHeight() - (height / 2.0f) - height / 10.0f);

                            canvas.drawBitmap(ill_bitmap, matrix, null);//将图标画到地图上

                            // JPEG quality is 80, and the file is uploaded only when compress
                            // reports success; the finally block closes the stream on every path,
                            // including after the explicit close here.
                            boolean bophoto = backbit.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);

                            if (bophoto) {
                                outputStream.flush();
                                outputStream.close();
                                uploadFile(file, selectCarBean);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Uploads the snapshot in an AsyncTask with indicator shown around it. url is filled by the
     * upload's success callback, and onPostExecute opens the detail web page only when url is
     * non-empty, so after a failed upload it only ends the progress indicator.
     */
    private void uploadFile(final File file, final SelectCarBean itemData) {
        if (file == null) {
            return;
        }
        // Logs the file and its size in whole kilobytes; integer division makes 2500 bytes log as
        // 2k.
        LogUtil.d(
                TAG,
                String.format("准备上传 file=%s, size=%sk", file,
                        file.length() / 1024));
        new AsyncTask<Void, Void, Void>() {

            // Written by the upload success callback and read in onPostExecute; it stays null
            // unless onSuccess has run.
            private String url;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (indicator != null) {
                    indicator.onProgressStart();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                SubscribeWebRequest.upLoadFile(getContext(), "1", file,
                        new CommonCallback<UploadFileBean>() {

                            @Override
                            public void onSuccess(UploadFileBean response,
                                                  CommonMessage responseMessage, String allResponseString) {
                                url = response.getFullPath();
                                response.getFileName();
                            }

                            @Override
                            public boolean onFailure(int errCode, Exception ex,
                                                     CommonMessage responseMessage, String allResponseString) {
                                return super.onFailure(errCode, ex, responseMessage,
                                        allResponseString);
                            }
                        });



                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (indicator != null) {
                    indicator.onProgressEnd();
                }
                if (!TextUtils.isEmpty(url)){

                    UserInfo userInfo = MyApplication.getApplication().getUserInfo();

                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    String baseUrl = "https://wx.app-host.example/qqWeChatOfficialRelease3/web/";
                    // The initial "1" is always overwritten: isZX "1" sends isCarType 1 and any
                    // other value sends 2.
                    String isCarType = "1";
                    if (TextUtils.equals(isZX,"1")){
                        isCarType = "1";
                    }else {
                        isCarType = "2";
                    }
                    // Only the shared image URL and the account nickname pass through Uri.encode,
                    // so characters such as & or / in them cannot split the query; the token,
                    // phone and ids are inserted raw.
                    String url1 = String.format("%s/producer-Intelligent/ListDetail.html?token=%s&carTruckFlag=%s&routeId=%s&shareUrl=%s&username=%s&phone=%s&isCarType=%s&carModelId=%s", baseUrl, userInfo.getToken(),carTruckFlag,itemData.getRouteId(),Uri.encode(url),Uri.encode(userInfo.getAccountNickname()),userInfo.getPhone(),isCarType,itemData.getCarModelId());
                    intent.putExtra("url", url1);
                    // getContext returns null once the fragment is detached, so the page is opened
                    // only while it is still attached.
                    Context context = getContext();
                    if (context != null) {
                        context.startActivity(intent);
                    }

                }
            }

        }.execute();
    }

    /**
     * Builds the car-list request from the logged-in user's token and the argument fields; it runs
     * from the map-loaded callback.
     */
    private void initData() {
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        getListNew(userInfo.getToken(), carType, carSeries, carDrive, engineTyp, engineModel, bsx, hq,
                carModelCode, fromProvince, fromCity, endProvince, endCity);
    }

    /**
     * Sends a GET for the car list with dialog as progress. On success the list replaces
     * messsageBodyObject and either the main panel with the pager or the empty panel is shown,
     * with a null or empty list counting as no data. On failure the empty panel is shown on the UI
     * thread before the default failure handling runs.
     */
    private void getListNew(String token, String carType, String carSeries, String carDrive, String engineTyp,
                            String engineModel, String bsx, String hq,
                            String carModelCode, String fromProvince, String fromCity, String endProvince, String endCity) {

        String url = "http://api.app-host.example:8081/api/qingqi/sellbusiness/recommendCar/carRouteList";
        // Parameters are appended in this fixed order and any null or empty value is dropped; e.g.
        // token "t", carType null and carSeries "X" produce the query ?token=t&carSeries=X.
        url = appendParams(url, "token", token);
        url = appendParams(url, "carType", carType);
        url = appendParams(url, "carSeries", carSeries);
        url = appendParams(url, "carDrive", carDrive);
        url = appendParams(url, "engineTyp", engineTyp);
        url = appendParams(url, "engineModel", engineModel);
        url = appendParams(url, "bsx", bsx);
        url = appendParams(url, "hq", hq);
        url = appendParams(url, "carModelCode", carModelCode);
        url = appendParams(url, "fromProvince", fromProvince);
        url = appendParams(url, "fromCity", fromCity);
        url = appendParams(url, "endProvince", endProvince);
        url = appendParams(url, "endCity", endCity);


        // The anonymous TypeToken subclass keeps the generic List<SelectCarBean> type at runtime,
        // so the callback can parse the response body into that list.
        TypeToken<List<SelectCarBean>> typeToken = new TypeToken<List<SelectCarBean>>() {};
        RequestBuilder builder = RequestBuilder.with(getContext())
                .URL(url)
                .useGetMethod()
                .progress(dialog)
                .onSuccess(new CommonCallback<List<SelectCarBean>> (typeToken) {
                    @Override
                    public void onSuccess(List<SelectCarBean> messsageBodyObject, CommonMessage responseMessage, String allResponseString) {
                        // The list is stored before the size check, so even an empty result
                        // replaces the previous list.
                        SelectCarTrackFragment.this.messsageBodyObject = messsageBodyObject;
                        if (messsageBodyObject != null && messsageBodyObject.size() > 0) {
                            fl_none.setVisibility(View.GONE);
                            fl_main.setVisibility(View.VISIBLE);
                            initVP();
                        }else {
                            fl_none.setVisibility(View.VISIBLE);
                            fl_main.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public boolean onFailure(int errCode, Exception ex, CommonMessage responseMessage, String allResponseString) {

                        // getActivity may already be null if the request fails after the fragment
                        // is detached; the panel update is then skipped.
                        FragmentActivity fragmentActivity = getActivity();
                        if (fragmentActivity != null){
                            fragmentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fl_none.setVisibility(View.VISIBLE);
                                    fl_main.setVisibility(View.GONE);
                                }
                            });
                        }
                        return super.onFailure(errCode, ex, responseMessage, allResponseString);
                    }

                });
        builder.excute();
    }

    /**
     * Appends key=value with both parts passed through Uri.encode, using ? when the URL has none
     * yet and & afterwards. An empty value leaves the URL unchanged, and an empty URL always
     * returns an empty string.
     */
    private String appendParams(String url, @NonNull String key, String value) {

        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                if (!TextUtils.isEmpty(value)) {
                    url = url.concat("&" + Uri.encode(key) + "=" + Uri.encode(value));
                }
            } else {
                if (!TextUtils.isEmpty(value)) {
                    url = url.concat("?" + Uri.encode(key) + "=" + Uri.encode(value));
                }
            }
        } else {
            url = "";
        }
        return url;
    }


    private void filterEmpty(RequestBuilder builder, @NonNull String key, String value) {
        if (builder != null) {
            if (!TextUtils.isEmpty(value)) {
                builder.para(key, value);
            }
        }
    }

    /**
     * Requests one car's track between two time strings and draws it. The callback returns early
     * if the activity is gone or finishing; otherwise the comma-separated lons, lats and speeds
     * are parsed, turned into a TripInfo kept in tripinfo, and drawn.
     */
    public void showroomRouteDataTrack(String carId, String beginDate, String endDate) {
        AnalysisLogic.showroomRouteNewTrack(getContext(), carId, beginDate, endDate, dialog,new CommonCallback<TrackBean>(TrackBean.class) {
            @Override
            public void onSuccess(final TrackBean messsageBodyObject,
                                  CommonMessage response, String messageBody) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                LogUtil.i(TAG, "onSuccess dayCallback");
                if (messsageBodyObject != null) {

                    String separater = ",";

                    String lons = messsageBodyObject.getLons();
                    List<Integer> lonList = new ArrayList<>();
                    // A string without a comma, including a single value, gives an empty list;
                    // that ends with nothing drawn, because addLine2Map needs at least two points.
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
                    tripinfo = getTripInfo(lonList, latList, speedList);
                    addLine2Map(tripinfo);
                }

            }
        });
    }

    @NonNull
    private List<Integer> convertToList(String[] stringList) {
        List<Integer> tmpList = new ArrayList<>();
        if (stringList != null && stringList.length > 0) {
            for (String tmpStr : stringList) {
                int tmp = Integer.parseInt(tmpStr);
                tmpList.add(tmp);
            }
            return tmpList;
        }
        return tmpList;
    }

    /**
     * Rebuilds points from the trip's coordinates, with one colour per point, and clears the map
     * first so the previous car's line disappears. With fewer than two points it stops there;
     * otherwise it draws a line of width 12, adds start and end markers on the first and last
     * points, and fits the view to the track.
     */
    private void addLine2Map(TripInfo tripInfo) {
        points = new ArrayList<>();
        for (TripTrackDetailedListItem p : tripInfo.trackDetailedList) {
            MapPointBean mapPointBean = new MapPointBean();
            mapPointBean.lat = p.latitude;
            mapPointBean.lon = p.longitude;
            points.add(mapPointBean);
        }
        List<Integer> colors = new ArrayList<>();
        for (TripSpeedInfoListItem tripSpeedInfoListItem : tripInfo.speedinfoList) {
            colors.add(tripSpeedInfoListItem.colour);
        }
        ZHMapUtils.clearAll(mapView);

        if (points.size() < 2) {
            return;
        }
        ZHMapUtils.drawLine(mapView, points, colors, 12);
        MapPointBean mapPointBean = new MapPointBean();
        mapPointBean.lon = points.get(0).lon;
        mapPointBean.lat = points.get(0).lat;
        mapPointBean.resId = R.drawable.ic_start_small;
        // An anchor of (0.5, 0.5) centres each marker icon on its point; the same anchor object is
        // shared by both markers.
        MapPointBean.Ancher ancher = new MapPointBean.Ancher();
        ancher.x = 0.5f;
        ancher.y = 0.5f;
        mapPointBean.ancher = ancher;
        ZHMapUtils.addMarker(mapView, mapPointBean);

        MapPointBean mapPointBean1 = new MapPointBean();
        mapPointBean1.lon = points.get(points.size() - 1).lon;
        mapPointBean1.lat = points.get(points.size() - 1).lat;
        mapPointBean1.resId = R.drawable.ic_end_small;
        mapPointBean1.ancher = ancher;
        ZHMapUtils.addMarker(mapView, mapPointBean1);

        ZHMapUtils.fitScreen(mapView, points);
    }

    private ArrayList[] splitColorList(TripSpeedInfoListItem[] speedinfoList, int sec) {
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
     * Builds three parallel arrays sized by the longitude count from integer coordinates and
     * speeds. latList and speedList are read at every longitude index, so each needs at least as
     * many entries as lonList. oilinfoList receives only empty items.
     */
    public TripInfo getTripInfo(List<Integer> lonList, List<Integer> latList, List<Integer> speedList) {
        TripInfo tripInfo = new TripInfo();
        tripInfo.trackDetailedList = new TripTrackDetailedListItem[lonList.size()];
        tripInfo.speedinfoList = new TripSpeedInfoListItem[lonList.size()];
        tripInfo.oilinfoList = new TripOilInfoItem[lonList.size()];

        for (int i = 0; i < lonList.size(); i++) {
            TripTrackDetailedListItem trackDetailedListItem = new TripTrackDetailedListItem();
            TripSpeedInfoListItem speedinfoListItem = new TripSpeedInfoListItem();
            TripOilInfoItem oilinfoItem = new TripOilInfoItem();
            int preLon = lonList.get(i);
            int preLat = latList.get(i);
            int preSpeed = speedList.get(i);

            // Coordinates arrive scaled by 100000, e.g. 11639123 becomes 116.39123.
            double longitude = (double) preLon / 100000;
            trackDetailedListItem.longitude = longitude;
            double latitude = (double) preLat / 100000;
            trackDetailedListItem.latitude = latitude;
            trackDetailedListItem.speed = preSpeed;
            tripInfo.trackDetailedList[i] = trackDetailedListItem;
            // With integer speeds, the buckets are 0-30, 31-60, 61-80 and 81-100, each with its
            // own colour; anything negative or above 100 gets the last colour. A speed of 60 takes
            // the second colour and 61 the third.
            if (preSpeed >= 0 && preSpeed <= 30) {
                speedinfoListItem.colour = Color.parseColor("#FFBA25");
            } else if (30 < preSpeed && preSpeed <= 60) {
                speedinfoListItem.colour = Color.parseColor("#FF8400");
            } else if (60 < preSpeed && preSpeed <= 80) {
                speedinfoListItem.colour = Color.parseColor("#3EB6AD");
            } else if (80 < preSpeed && preSpeed <= 100) {
                speedinfoListItem.colour = Color.parseColor("#02B9F2");
            } else {
                speedinfoListItem.colour = Color.parseColor("#9176BD");
            }
            tripInfo.speedinfoList[i] = speedinfoListItem;

            tripInfo.oilinfoList[i] = oilinfoItem;
        }
        return tripInfo;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view gets the fragment's resume, pause and destroy calls forwarded, so its
        // rendering follows the fragment's lifecycle.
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
        dialog.release();
    }

    /**
     * Forwards a Uri to the host listener; it does nothing after onDetach has cleared the
     * listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; any other context makes attaching
        // throw a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        rvHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback the host activity implements; onAttach enforces it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
