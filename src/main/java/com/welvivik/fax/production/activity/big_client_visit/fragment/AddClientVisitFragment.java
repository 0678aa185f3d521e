/*
 * Drives a form for reporting a visit to a key-account client. The user picks a client, writes a
 * topic and a description, attaches watermarked photos, and submits the record together with the
 * phone's location. The location comes from ZhLocationUtils and is reverse-geocoded into an
 * address line. Once both a location and a client exist, the nearby client addresses are fetched
 * into kaVisitAddressBean, and submission requires that list to be non-empty. With photos, one
 * thread uploads the files one at a time under a single-permit semaphore, while a second thread
 * waits on a CountDownLatch and then asks the main-thread handler to send the record; any upload
 * failure interrupts both threads, and the handler restores the submit button.
 */
package com.welvivik.fax.production.activity.big_client_visit.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.big_client_visit.adapter.BigClientAdapter;
import com.welvivik.fax.production.activity.big_client_visit.adapter.PhotoAdapter;
import com.welvivik.fax.production.activity.big_client_visit.bean.AppKAVisitListBean;
import com.welvivik.fax.production.activity.big_client_visit.bean.BigClientInfo;
import com.welvivik.fax.production.activity.big_client_visit.bean.KAVisitAddressBean;
import com.welvivik.fax.production.activity.big_client_visit.bean.PhotoBean;
import com.welvivik.fax.production.activity.big_client_visit.callback.CustomCallback;
import com.welvivik.fax.production.activity.big_client_visit.event.AddRecordSuccessEvent;
import com.welvivik.fax.production.activity.saleactivitymanage.base.TSRepairPhotosInfo;
import com.welvivik.fax.production.utils.DrawPicUtil;
import com.welvivik.fax.production.utils.PermissionsRequester;
import com.welvivik.fax.production.utils.ToastUtils;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.location.ZhInverseCallback;
import com.welvivik.location.ZhInverseUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.InverseLocationBean;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.ui.ProgressDialogIndicator;
import com.common.ui.TitlebarFragment;
import com.sytevel.Configuration;
import com.sytevel.core.AppAction;
import com.sytevel.model.UserInfo;
import com.netease.nim.uikit.common.permission.PermissionActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements View.OnClickListener so that a single onClick handles both the form's own views and
 * the buttons inside the photo-source popup.
 */
public class AddClientVisitFragment extends TitlebarFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String KEY_BIG_CLIENT_INFO = "big_client_info";
    private static final String KEY_PIC_LIST = "pic_list";
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private static final String TAG = AddClientVisitFragment.class.getSimpleName();
    /**
     * Request code for the camera intent. The result handler reads the photo from
     * currentPhotoPath, not from the returned intent, because the camera writes to the file passed
     * as EXTRA_OUTPUT.
     */
    private static final int PHOTO_GRAPH = 6;// 拍照
    /**
     * Request code for the gallery pick. The returned content URI is resolved to a file path
     * through the MediaStore DATA column.
     */
    private static final int PHOTO_PICTURE = 7;// 选中图片
    private static boolean isFilesSubmitSuccess = false;
    /**
     * Message code BlurHandler turns into submitFB once the latch reaches zero, meaning every
     * photo upload has counted down.
     */
    private static final int SUBMIT_SUCCESS = 222;
    /**
     * Request code whose result intent carries the chosen client as a Serializable under the
     * "picked_data" extra.
     */
    private static final int RQ_GET_CLIENT = 111;
    /**
     * Message code the waiting submit thread sends when it is interrupted; BlurHandler then hides
     * the progress bar, re-enables submit and clears the collected URLs.
     */
    private static final int HIDE_PROGRESS = 111;

    /**
     * Column count shared by the grid layout manager and the item decoration's spacing rule, so
     * changing it keeps both in step.
     */
    private int column = 3;
    private final int REQUESTCODE_GETRECORD = 203;
    private static final int MAX_PHOTO = 5;
    private PopupWindow mPopupWindow;
    private RecyclerView recyclerView;
    private ArrayList<PhotoBean> dataList;
    private Handler handler;
    private ZhLocationBean zhLocationBean;
    private TextView tv_client_name;
    private TextView tv_percent_indicator;
    private BigClientInfo.ListBean bigClientInfo;
    private LinearLayout ll_choose_client;
    private FrameLayout fl_root;
    private CardView card_view;
    private LinearLayout ll_position_container;
    private List<BigClientInfo.ListBean> bigClientInfoOrigin;
    private KAVisitAddressBean kaVisitAddressBean;
    private PhotoAdapter adapter;
    private EditText et_topic;
    private EditText et_description;
    private TextView tv_phone_location;
    private ProgressDialogIndicator progressDialogIndicator;
    private TextView tv_submit;
    private LinearLayout ll_record_descrbe;
    private LinearLayout ll_add_record;
    private LinearLayout ll_fb_type;
    private String mParam1;
    private String mParam2;
    private List<View> recordItems;
    private LinearLayout progressBar;
    private String token;
    private AppAction appAction;
    private ImageView tv_show_map;
    /**
     * Thread that walks the photo map and starts one upload per entry; the upload callbacks
     * interrupt it when an upload fails.
     */
    private Thread uploadT;
    private ExecutorService executorService;
    /**
     * Thread blocked on countDownLatch; the upload callbacks interrupt it on failure so that it
     * reports HIDE_PROGRESS instead of SUBMIT_SUCCESS.
     */
    private Thread submitThread;
    /**
     * Rebuilt on each photo submission with one count per distinct photo path; each successful
     * upload calls countDown once.
     */
    private CountDownLatch countDownLatch;
    //信号量用来限制最大并发量
    private Semaphore semaphore;
    private int lastPlayingPosition = -1;
    /**
     * Each successful upload appends its returned fullPath followed by a comma. submitFB trims the
     * final comma, and reset replaces both builders after a failure.
     */
    private StringBuilder picUrls = new StringBuilder();
    private StringBuilder voiceUrls = new StringBuilder();
    private Timer timer;
    private PermissionsRequester requester;

    public AddClientVisitFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments Bundle so onCreate can read them back after the system
     * recreates the fragment.
     */
    public static AddClientVisitFragment newInstance(String param1, String param2) {
        AddClientVisitFragment fragment = new AddClientVisitFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Undoes the setClickable(false) that onClick applies when a submission starts.
     */
    private void enableSubmit() {
        tv_submit.setClickable(true);
    }


    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Drops URLs from a failed attempt, so a retry does not send photos twice in picUrls.
     */
    private void reset() {
        picUrls = new StringBuilder();
        voiceUrls = new StringBuilder();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, fields such as bigClientInfo and dataList survive a
        // configuration change and only the view is rebuilt.
        setRetainInstance(true);

        // The chosen client comes back from the saved state when the fragment itself was recreated
        // rather than retained.
        if (savedInstanceState != null) {
            bigClientInfo = (BigClientInfo.ListBean) savedInstanceState.getSerializable(KEY_BIG_CLIENT_INFO);
        }
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The handler is created on the main thread, so both its posted Runnables and its handled
        // messages run there; the background threads and network callbacks use it to touch views.
        handler = new BlurHandler(this);
        executorService = Executors.newSingleThreadExecutor();
        semaphore = new Semaphore(1);
        progressDialogIndicator = new ProgressDialogIndicator(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_client_visit, container, false);
        initViews(view);

        // A null dataList means the instance was not retained, so photos come from the saved
        // Bundle. When the instance was retained, initRV has already re-added them from dataList.
        // Only TYPE_PHOTO entries are re-added.
        if (savedInstanceState != null && dataList == null) {
            ArrayList<PhotoBean> pics = savedInstanceState.getParcelableArrayList(KEY_PIC_LIST);
            if (pics != null) {
                for (PhotoBean p:pics) {
                    int type = p.getType();
                    if (type == PhotoBean.TYPE_PHOTO) {
                        adapter.addPhoto(new PhotoBean(PhotoBean.TYPE_PHOTO, p.getPhotoPath()));
                    }
                }
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_BIG_CLIENT_INFO, bigClientInfo);
        // The adapter's list, including any non-photo entries, is saved; onCreateView keeps only
        // TYPE_PHOTO entries when restoring.
        ArrayList<PhotoBean> dataList = (ArrayList<PhotoBean>) adapter.getDataList();
        outState.putParcelableArrayList(KEY_PIC_LIST, dataList);
    }

    @Override
    public void onResume() {
        super.onResume();

        getTitlebar().setTitle("拜访提报");
    }

    @Override
    public void onDestroyView() {
        // Captures the photos before the view goes away so that initRV can re-add them when a
        // retained instance builds its view again.
        dataList = (ArrayList<PhotoBean>) adapter.getDataList();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressDialogIndicator.release();
    }

    public void onBackPressed() {
        confirmBack();
    }

    /**
     * Closes the screen at once when nothing was entered; otherwise it asks for confirmation
     * first, and only the confirm button finishes the activity.
     */
    private void confirmBack() {
        List<PhotoBean> dataList = adapter.getDataList();
        if (TextUtils.isEmpty(et_topic.getText())
                && TextUtils.isEmpty(et_description.getText())
                && dataList.size() <= 1 ) {
            getActivity().finish();
        } else {
            MyMessageDialog myMessageDialog = getTitlebarActivity().showDialog("确认要退出吗？", "有填写内容，返回将丢失，请确认",
                    "退出", "取消", true);
            myMessageDialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                    getActivity().finish();
                }

                @Override
                public void cancelMethod() {

                }
            });
        }
    }

    /**
     * recyclerView must be found before initRV, and the text views before initET. getPhoneLocation
     * runs last so that its callbacks find every view it writes to already bound.
     */
    private void initViews(View view) {
        progressBar = (LinearLayout) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tv_client_name = (TextView) view.findViewById(R.id.tv_client_name);
        fl_root = (FrameLayout) view.findViewById(R.id.fl_root);
        initRV();
        et_topic = (EditText) view.findViewById(R.id.et_topic);
        et_description = (EditText) view.findViewById(R.id.et_description);
        tv_percent_indicator = (TextView) view.findViewById(R.id.tv_percent_indicator);
        initET();
        tv_phone_location = (TextView) view.findViewById(R.id.tv_phone_location);
        tv_show_map = (ImageView) view.findViewById(R.id.tv_show_map);
        tv_show_map.setOnClickListener(this);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        ll_choose_client = (LinearLayout) view.findViewById(R.id.ll_choose_client);
        ll_choose_client.setOnClickListener(this);
        ll_position_container = (LinearLayout) view.findViewById(R.id.ll_position_container);
        card_view = (CardView) view.findViewById(R.id.card_view);
        getPhoneLocation();
    }

    /**
     * On a fix, the location is stored, nearby addresses are requested if a client is already
     * chosen, and the reverse-geocoded address is shown. A client picked later triggers the
     * address request from the client-selection paths instead.
     */
    private void getPhoneLocation() {
        ZhLocationUtils utils = new ZhLocationUtils();
        utils.startLocation(getContext(), new ZhLocationCallback() {
            @Override
            public void onSuccess(final ZhLocationBean zhLocationBean) {
                if (zhLocationBean != null) {
                    AddClientVisitFragment.this.zhLocationBean = zhLocationBean;
                    if (bigClientInfo != null) {
                        getKAVisitAddressList(bigClientInfo.getKaId(),
                                String.format("%.6f", zhLocationBean.lon), String.format("%.6f", zhLocationBean.lat));
                    }
                    ZhInverseUtils.inverse(zhLocationBean.lat, zhLocationBean.lon, new ZhInverseCallback() {
                        @Override
                        public void onSuccess(InverseLocationBean inverseLocationBean) {
                            if (inverseLocationBean != null) {
                                // Joins city, district, town, village and road parts with no
                                // separators. The result is also read back as phoneAddress on
                                // submit and as the watermark location text.
                                final StringBuilder sb = new StringBuilder();
                                sb.append(inverseLocationBean.city.value);
                                sb.append(inverseLocationBean.dist.value);
                                sb.append(inverseLocationBean.town.value);
                                sb.append(inverseLocationBean.village.value);
                                sb.append(inverseLocationBean.road.roadname);
                                sb.append(inverseLocationBean.road.roadDirection);
                                sb.append(inverseLocationBean.road.roadDistance);
                                // Posted through the handler so the TextView is changed on the
                                // main thread whatever thread delivers the geocoding callback.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_phone_location.setText(sb.toString());
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure() {
                            // The activity may be gone by the time geocoding fails, so the toast
                            // is only scheduled while one is attached.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showLong("查询位置信息失败！");
                                    }
                                });
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure() {
                // With no fix, zhLocationBean stays null; submit then stops with a
                // location-not-ready toast, and the map button refuses to open.
                ToastUtils.showLong("定位失败，请检查手机设置");
            }
        });
    }

    private void initET() {
        et_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Shows the current length against 100; for example, 37 characters displays
                // "37/100".
                tv_percent_indicator.setText(String.format("%d/100", length));
            }
        });

    }

    private void initRV() {
        // The adapter calls back when its add entry is tapped, which opens the camera-or-gallery
        // popup.
        adapter = new PhotoAdapter(this, new PhotoAdapter.AdapterCommunicationListener() {
            @Override
            public void onAddPhoto() {
                showWindow();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), column));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Spacing of 7 dp despite the variable's name, converted to pixels with the
                // current display density.
                int dp8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, parent.getResources().getDisplayMetrics());
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int position = childAdapterPosition + 1;
                // Using the one-based position, an item whose position is a multiple of column
                // ends a row and gets no right gap. With 3 columns, index 2 (position 3) gets only
                // a bottom gap, while index 0 gets right and bottom gaps.
                if (position % column == 0) {
                    outRect.set(0, 0, 0, dp8);
                } else {
                    outRect.set(0, 0, dp8, dp8);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Non-null only on a retained instance whose view was destroyed; re-adds its photos into
        // the fresh adapter.
        if (dataList != null) {
            for (PhotoBean p:dataList) {
                int type = p.getType();
                if (type == PhotoBean.TYPE_PHOTO) {
                    adapter.addPhoto(new PhotoBean(PhotoBean.TYPE_PHOTO, p.getPhotoPath()));
                }
            }
        }
    }

    private void showWindow() {
        // The popup is built once and reused; its three buttons route to this fragment's onClick.
        if (mPopupWindow == null) {
            View contentView = View.inflate(this.getContext(), R.layout.activity_popupwindow_photo, null);
            // 初始化控件对象
            Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);// 取消按钮
            Button btnCapture = (Button) contentView.findViewById(R.id.btn_capture);// 拍照按钮
            Button btnPicture = (Button) contentView.findViewById(R.id.btn_picture);// 选中图库按钮
            // 设置按钮监听
            btnCancel.setOnClickListener(this);
            btnCapture.setOnClickListener(this);
            btnPicture.setOnClickListener(this);

            mPopupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setAnimationStyle(R.style.animation);
        }
        View parent = View.inflate(this.getContext(), R.layout.activity_main, null);
        //在popupwindow中，让输入框弹出来
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //设置popupWindow显示在屏幕下部
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Set by createImageFile just before the camera launches and read when the PHOTO_GRAPH result
     * arrives, which links the two steps.
     */
    String currentPhotoPath;

    /**
     * 创建保存图片的文件
     */
    private File createImageFile() throws IOException {
        // The timestamp uses the device's default locale and time zone.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        //创建一个包含时间戳的图片文件名
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds a unique suffix after the prefix, so two shots in the same second
        // still get different files in the app's external Pictures directory.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel: // 取消
                mPopupWindow.dismiss();
                break;
            case R.id.tv_submit:
                // The button is disabled and the progress bar shown first; every validation
                // failure below restores both before returning, so the user can retry.
                tv_submit.setClickable(false);
                progressBar.setVisibility(View.VISIBLE);
                if (MyApplication.getApplication().getUserInfo() == null) {
                    ToastUtils.showShort("token失效，请重新登录！");
                    tv_submit.setClickable(true);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                // Checks run in order: logged-in user, chosen client, topic, description, location
                // fix, address response, then a non-empty nearby-address list. The first failure
                // shows its toast and stops.
                if (bigClientInfo == null) {
                    ToastUtils.showShort("有必填项未填写，请检查");
                    tv_submit.setClickable(true);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                String jobContent = et_topic.getText().toString();
                if (TextUtils.isEmpty(jobContent)) {
                    ToastUtils.showShort("有必填项未填写，请检查");
                    tv_submit.setClickable(true);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                String workRecord = et_description.getText().toString();
                if (TextUtils.isEmpty(workRecord)) {
                    ToastUtils.showShort("有必填项未填写，请检查");
                    tv_submit.setClickable(true);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                if (zhLocationBean == null) {
                    ToastUtils.showShort("定位未完成！");
                    tv_submit.setClickable(true);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                if (kaVisitAddressBean == null){
                    ToastUtils.showShort("获取附近大客户地址失败！");
                    tv_submit.setClickable(true);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                List<KAVisitAddressBean.ListBean> beanList = kaVisitAddressBean.getList();
                // An empty list means the phone is not near any of the chosen client's addresses,
                // so the visit cannot be filed.
                if (beanList == null || beanList.size() <= 0) {
                    ToastUtils.showShort("请在大客户现场签到！");
                    tv_submit.setClickable(true);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                // Without photos the record goes straight to submitFB. With photos, submitFiles
                // uploads them first and submitFB runs from the handler once all uploads succeed.
                List<PhotoBean> dataList = adapter.getDataList();
                if (dataList == null || dataList.size() <=1) {
                    submitFB();//没有图片
                    return;
                }
                submitFiles();//有图片
                break;
            case R.id.btn_capture:
                // The camera opens only if the permission screen reports it as granted. The popup
                // is dismissed right away whatever the outcome.
                PermissionActivity.startActivityForResult(getActivity(), isAuth -> {
                    if (isAuth) {
                        startCamera();
                    }
                }, new String[]{Manifest.permission.CAMERA});
                mPopupWindow.dismiss();
                break;
            case R.id.btn_picture: // 选取图库
                Intent picture = new Intent(Intent.ACTION_PICK, null);// 调用android的图库
                picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(picture, PHOTO_PICTURE);
                mPopupWindow.dismiss();
                break;
            case R.id.ll_choose_client:
                // A previously fetched client list is reused; otherwise getData fetches it and
                // opens the picker itself.
                if (bigClientInfoOrigin != null) {
                    showPopWindow(bigClientInfoOrigin);
                    return;
                }
                getData();
                break;
            case R.id.tv_show_map:
                if (zhLocationBean != null) {
                    // kaVisitAddressBean may still be null here if the address request has not
                    // returned.
                    MapViewFragment visitDetailFragment = MapViewFragment.newInstance(zhLocationBean, kaVisitAddressBean);
                    getTitlebarActivity().showFragment(visitDetailFragment, true, true);
                    getTitlebar().setTitle("详细地址");
                } else {
                    com.aero.common.utils.ToastUtils.showToast(getContext(), "定位未完成");
                }

                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only acts when requester was set; once every permission is granted, it starts the
        // camera.
        if (requester != null) {
            requester.onRequestPermissionsResult(requestCode, permissions, grantResults,
                    new PermissionsRequester.PermissionsListener() {
                        @Override
                        public void allPermissionIsOk() {
                            startCamera();
                        }
                    });
        }
    }

    private void startCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens if no app can handle image capture.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // 创建保存图片的文件
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // 如果文件成功创建，启动相机应用
            if (photoFile != null) {
                Uri photoURI;
                // From Android N, file URIs passed to other apps raise FileUriExposedException, so
                // a FileProvider content URI is used there and a plain file URI below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = FileProvider.getUriForFile(getContext(),
                            "com.example.android.fileprovider", photoFile);
                } else {
                    photoURI = Uri.fromFile(photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, PHOTO_GRAPH);
            }
        }

    }

    /**
     * Fetches the user's key-account clients with the session token. A non-empty result is cached
     * in bigClientInfoOrigin so later taps skip the request.
     */
    private void getData() {
        UserInfo mUserInfo = MyApplication.getApplication().getUserInfo();
        if (mUserInfo == null) {
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }
        String token = mUserInfo.getToken();

        RequestBuilder.with(getActivity())
                .URL("http://api.example:8081/api/sellbusiness/getKAVisitList")
                .para("token", token)
                .progress(progressDialogIndicator)
                .onSuccess(new CustomCallback<BigClientInfo>(BigClientInfo.class) {
                    @Override
                    public void onSuccess(BigClientInfo messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        final List<BigClientInfo.ListBean> list = messsageBodyObject.getList();
                        if (list != null && list.size() > 0) {
                            bigClientInfoOrigin = list;
                            // The picker popup is shown through the main-thread handler.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showPopWindow(list);
                                }
                            });
                        } else {
                            com.aero.common.utils.ToastUtils.showToast(getContext(), "未查询到大客户");
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                }).excute();

    }

    private void showPopWindow(final List<BigClientInfo.ListBean> list) {
        // The popup's height is fixed at 300 dp converted to pixels; its width matches the parent.
        float dp300 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_choose_client, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, (int) dp300, true);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                float dp2px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics());
                outRect.set(0, 0, 0, (int) dp2px);
            }
        });
        final BigClientAdapter bigClientAdapter = new BigClientAdapter(list);
        bigClientAdapter.openLoadAnimation();
        // The first three rows are shown without the load animation; later rows animate as they
        // scroll in.
        int mFirstPageItemCount = 3;
        bigClientAdapter.setNotDoAnimationCount(mFirstPageItemCount);

        // Clears every flag before setting the tapped one, so at most one client is marked
        // selected.
        bigClientAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<BigClientInfo.ListBean> data = bigClientAdapter.getData();
                for (BigClientInfo.ListBean bean : data) {
                    bean.setSelected(false);
                }
                BigClientInfo.ListBean bigClientInfo = bigClientAdapter.getItem(position);
                bigClientInfo.setSelected(true);
                bigClientAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(bigClientAdapter);

        View tv_confirm = contentView.findViewById(R.id.tv_confirm);
        View tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first selected bean becomes the chosen client; with none selected, the popup
                // just closes and the earlier choice stays.
                List<BigClientInfo.ListBean> data = bigClientAdapter.getData();
                for (BigClientInfo.ListBean i : data) {
                    if (i.isSelected()) {
                        bigClientInfo = i;
                        tv_client_name.setText(bigClientInfo.getKaName());
                        if (zhLocationBean != null) {
                            getKAVisitAddressList(bigClientInfo.getKaId(), String.format("%.6f", zhLocationBean.lon), String.format("%.6f", zhLocationBean.lat));
                        }
                        break;
                    }
                }
                popupWindow.dismiss();
            }
        });
        //设置popupWindow显示在屏幕下部
        popupWindow.showAtLocation(fl_root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks the server which of the client's addresses are near the given coordinates. The response
     * is stored even when its list is empty, and submit's last check then reports that.
     */
    public void getKAVisitAddressList(String kaId, String lon, String lat) {
        UserInfo mUserInfo = MyApplication.getApplication().getUserInfo();
        if (mUserInfo == null) {
            ToastUtils.showShort("token失效，请重新登录！");
            return;
        }
        String token = mUserInfo.getToken();
        RequestBuilder.with(getActivity())
                .URL("http://api.example:8081/api/sellbusiness/getKAVisitAddressList")
                .para("token", token)
                .para("kaId", kaId)
                .para("lon", lon)
                .para("lat", lat)
                .progress(progressDialogIndicator)
                .onSuccess(new CustomCallback<KAVisitAddressBean>(KAVisitAddressBean.class) {
                    @Override
                    public void onSuccess(KAVisitAddressBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        // This response is what submit validates and what submitFB turns into
                        // nearbyAddressId.
                        kaVisitAddressBean = messsageBodyObject;
                        add2View(messsageBodyObject);
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                }).excute();
    }

    /**
     * Rebuilds the address card from scratch on each response. An empty or missing list hides the
     * card.
     */
    private void add2View(KAVisitAddressBean messsageBodyObject) {
        List<KAVisitAddressBean.ListBean> list = messsageBodyObject.getList();
        if (list != null && list.size() > 0) {
            card_view.setVisibility(View.VISIBLE);
            // Clears rows from a previous client so that switching clients does not stack old
            // addresses.
            ll_position_container.removeAllViews();
            for (KAVisitAddressBean.ListBean b : list) {
                TextView tv = new TextView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(lp);
                tv.setMaxLines(1);
                tv.setTextSize(12);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setText(b.getAddress());
                ll_position_container.addView(tv);
            }
        } else {
            card_view.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the visit record. It is called directly when there are no photos, or from BlurHandler
     * after all uploads succeed, and it relies on onClick's checks having passed, since it reads
     * kaVisitAddressBean, zhLocationBean and bigClientInfo without null checks.
     */
    public void submitFB() {
        UserInfo mUserInfo = MyApplication.getApplication().getUserInfo();
        List<KAVisitAddressBean.ListBean> list = kaVisitAddressBean.getList();
        StringBuilder sb = new StringBuilder();
        // Joins address ids with commas; for example, ids a1 and a2 become "a1,a2" once the
        // trailing comma is removed below.
        for (KAVisitAddressBean.ListBean bean : list) {
            String aId = bean.getAId();
            sb.append(aId);
            sb.append(",");
        }
        String nearbyAddressId;
        if (sb.length() > 0) {
            nearbyAddressId = sb.deleteCharAt(sb.length() - 1).toString();
        }else {
            nearbyAddressId = "";
        }

        String token = mUserInfo.getToken();
        String picUrls;
        // Trims the trailing comma from the shared builder in place; for example, "u1,u2," becomes
        // "u1,u2". reset later replaces the builder if the request fails.
        if (this.picUrls.length() == 0) {
            picUrls = "";
        } else {
            picUrls = this.picUrls.deleteCharAt(this.picUrls.length() - 1).toString();
        }

        String jobContent = et_topic.getText().toString();
        String workRecord = et_description.getText().toString();

        RequestBuilder requestBuilder = RequestBuilder.with(getActivity())
                .URL("http://api.example:8081/api/sellbusiness/addKAVisitInfo")
                .para("token", token)
                .para("kaId", bigClientInfo.getKaId())
                .para("jobContent", jobContent)
                .para("workRecord", workRecord)
                .para("phoneAddress", tv_phone_location.getText().toString())
                .para("lon",String.format("%.6f", zhLocationBean.lon))
                .para("lat", String.format("%.6f", zhLocationBean.lat))
                .progress(progressDialogIndicator)
                .onSuccess(new CustomCallback<AppKAVisitListBean>(AppKAVisitListBean.class) {
                    @Override
                    public void onSuccess(AppKAVisitListBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        com.aero.common.utils.ToastUtils.showToast(getContext(), "提交成功！");
                        EventBusManager.post(new AddRecordSuccessEvent());
                        getActivity().finish();
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, final CommonMessage responseMessage, String allResponseString) {
                        // The failure path runs on the main thread through the handler: it clears
                        // collected URLs, re-enables submit, hides the progress bar and shows the
                        // server's message.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                reset();
                                enableSubmit();
                                hideProgress();
                                com.aero.common.utils.ToastUtils.showToast(getContext(), responseMessage.message);
                            }
                        });
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                })
                .para("nearbyAddressId", nearbyAddressId);
        // picUrls is only sent when at least one upload produced a URL.
        if (!TextUtils.isEmpty(picUrls)) {
            requestBuilder.para("picUrls", picUrls);
        }
        requestBuilder.excute();
    }

    /**
     * 后台线程等待所有图片上传完成后通知提交
     */
    private void submitMessageFeedback() {
        // Waits off the main thread until every upload has counted down, then hands off to the
        // handler. It must be started after countDownLatch is assigned, because it reads the field
        // when it runs.
        submitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With a count of zero, for example when no photo had a path, await returns at
                    // once and the record is sent with no picUrls.
                    countDownLatch.await();
                    AddClientVisitFragment.this.handler.obtainMessage(SUBMIT_SUCCESS).sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt from a failed upload ends the wait, and the handler restores
                    // the form instead of submitting.
                    AddClientVisitFragment.this.handler.obtainMessage(HIDE_PROGRESS).sendToTarget();
                }
            }
        }, "Submit Thread.");
        submitThread.start();
    }

    /**
     * 提交照片
     */
    private void submitFiles() {
        // Keyed by path, so the same file listed twice is uploaded once and counted once in the
        // latch.
        final Map<String,String> files = new HashMap<>();
        List<PhotoBean> dataList = adapter.getDataList();
        if (dataList != null && dataList.size() > 0) {
            for (PhotoBean p:dataList) {
                int type = p.getType();
                if (type == PhotoBean.TYPE_PHOTO) {
                    String photoPath = p.getPhotoPath();
                    if (!TextUtils.isEmpty(photoPath)) {
                        files.put(photoPath,"image/jpg");
                    }
                }
            }
        }
        // The count must equal the number of map entries, because each successful upload counts
        // down exactly once.
        countDownLatch = new CountDownLatch(files.size());
        progressBar.setVisibility(View.VISIBLE);
        // The waiting thread starts before any upload, so it is already blocked when the first
        // upload finishes.
        submitMessageFeedback();
        com.aero.common.utils.ToastUtils.getToast(getContext(), "正在上传图片，请稍候");
        uploadT = new Thread(new Runnable() {
            @Override
            public void run() {
                Set<Map.Entry<String, String>> entries = files.entrySet();
                Iterator<Map.Entry<String, String>> iterator = entries.iterator();
                while (iterator.hasNext()){
                    Map.Entry<String, String> next = iterator.next();
                    try {
                        // Blocks until the previous upload's callback releases the permit. If an
                        // upload failure has interrupted this thread, acquire throws and the loop
                        // ends without starting further uploads.
                        semaphore.acquire();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;//被中断
                    }
                    uploadImage(next.getKey(),next.getValue());
                }
            }
        });
        uploadT.start();
    }


    /**
     * Posts one file as a multipart "file" field through xUtils, with a 30-second connect timeout.
     * On success it records the URL and frees the next upload; on any failure it frees the permit
     * and interrupts both worker threads.
     */
    private void uploadImage(String localFileUrl, final String contentType) {
        String urlString = Configuration.uploadFile;
        RequestParams requestParams = new RequestParams(urlString);
        requestParams.setMultipart(true);
        requestParams.setConnectTimeout(30000);
        requestParams.addBodyParameter("file", new File(localFileUrl), contentType);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The reply must contain an integer status, a message string and a data
                    // object. If any is missing, the JSONException branch aborts the batch without
                    // a toast.
                    if (200 == status) { //成功

                        String fullPath = data.optString("fullPath");

                        if (contentType.equals("image/jpg")) {
                            // The content type decides which builder gets the URL; submitFiles
                            // only ever passes "image/jpg".
                            picUrls.append(fullPath).append(",");
                        } else if (contentType.equals("audio/amr-wb")) {
                            voiceUrls.append(fullPath).append(",");
                        }
                        // The permit is released before the count-down, so the upload loop can
                        // move on while the waiting thread is woken.
                        semaphore.release();
                        countDownLatch.countDown();
                    } else {//失败
                        // The server's own message is shown unless it is empty or the status is
                        // 500; in those cases a generic upload-failure toast appears.
                        if(!TextUtils.isEmpty(message) && status != 500) {
                            com.aero.common.utils.ToastUtils.getToast(getContext(),message);
                        } else {
                            com.aero.common.utils.ToastUtils.getToast(getContext(),"图片上传失败，请稍候再试");
                        }
                        // The latch is never counted down on failure. Interrupting submitThread is
                        // what unblocks it, and interrupting uploadT stops further uploads.
                        semaphore.release();
                        if (submitThread != null) {
                            submitThread.interrupt();
                        }

                        uploadT.interrupt();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    semaphore.release();
                    if (submitThread != null) {
                        submitThread.interrupt();
                    }
                    uploadT.interrupt();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Transport errors abort the batch exactly like a rejected upload.
                semaphore.release();
                com.aero.common.utils.ToastUtils.getToast(getContext(),"图片上传失败，请稍候再试");
                if (submitThread != null) {
                    submitThread.interrupt();
                }
                uploadT.interrupt();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onCancelled");
            }

            @Override
            public void onFinished() {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onFinished");
            }
        });
    }


    ///////////////////////////////////////////////////////////////////////////
    // 设置请求结果为图片
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets requester process a returning settings screen first, starting the camera if every
        // permission is now granted.
        if (requester != null) {
            requester.onActivityResult(
                    requestCode, resultCode, data, new PermissionsRequester.PermissionsListener() {
                        @Override
                        public void allPermissionIsOk() {
                            startCamera();
                        }
                    });
        }
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RQ_GET_CLIENT:
                    // Assumes the result intent carries a BigClientInfo.ListBean under
                    // "picked_data"; the address list is refreshed only if a location fix already
                    // exists.
                    bigClientInfo = (BigClientInfo.ListBean) data.getSerializableExtra("picked_data");
                    tv_client_name.setText(bigClientInfo.getKaName());
                    if (zhLocationBean != null) {
                        getKAVisitAddressList(bigClientInfo.getKaId(), String.format("%.6f", zhLocationBean.lon), String.format("%.6f", zhLocationBean.lat));
                    }
                    break;
                case PHOTO_PICTURE:
                    if (data != null) {
                        Uri uri = data.getData();
                        String path_uri = uri.toString();
                        LogUtil.d(TAG, path_uri);
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        // Queries the picked URI for its DATA column to obtain a file path that
                        // the watermark step can read.
                        Cursor cursor = getContext().getContentResolver().query(
                                uri, filePathColumn, null, null, null);
                        String picturePath = null;
                        if (cursor != null) {
                            try {
                                // Only the first row is read; if there is no row or no cursor,
                                // picturePath stays null and the toast below is shown.
                                if (cursor.moveToNext()) {
                                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                    picturePath = cursor.getString(columnIndex);
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                        if (picturePath == null) {
                            ToastUtils.showShort("读取图片失败");
                            break;
                        }
                        try {
                            // The watermarked copy goes to the external cache under the current
                            // time in milliseconds, so the gallery original is left untouched.
                            File externalCacheDir = getContext().getExternalCacheDir();
                            File file = new File(externalCacheDir, System.currentTimeMillis() + ".jpg");
                            TSRepairPhotosInfo tsRepairPhotosInfo = new TSRepairPhotosInfo();
                            tsRepairPhotosInfo.setPhotoPath(picturePath);
                            tsRepairPhotosInfo.setTimestamp(System.currentTimeMillis());
                            tsRepairPhotosInfo.setLocation(tv_phone_location.getText().toString());
                            if (zhLocationBean != null) {
                                tsRepairPhotosInfo.setLatitude(zhLocationBean.lat);
                                tsRepairPhotosInfo.setLongitude(zhLocationBean.lon);
                            }
                            // The watermark combines the photo with the current time, the shown
                            // address text and, once a fix exists, latitude and longitude. A null
                            // bitmap is reported as a read failure.
                            Bitmap bitmap = DrawPicUtil.drawWaterMarkV2(tsRepairPhotosInfo);
                            if (bitmap == null) {
                                ToastUtils.showShort("读取图片失败");
                                break;
                            }
                            // The stream is closed in finally even if compress throws. An
                            // IOException while opening or writing skips addPhoto and shows a
                            // save-failure toast.
                            FileOutputStream os = new FileOutputStream(file);
                            try {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                            } finally {
                                os.close();
                            }

                            adapter.addPhoto(new PhotoBean(PhotoBean.TYPE_PHOTO, file.getPath()));
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("图片保存失败，请重试");
                        }
                    }
                    break;
                case PHOTO_GRAPH:
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "data:" + data);
                    // 照片已写入 currentPhotoPath
                    if (currentPhotoPath != null) {
                        LogUtil.d(TAG, currentPhotoPath);
                        try {
                            File externalCacheDir = getContext().getExternalCacheDir();
                            File file = new File(externalCacheDir, System.currentTimeMillis() + ".jpg");
                            TSRepairPhotosInfo tsRepairPhotosInfo = new TSRepairPhotosInfo();
                            tsRepairPhotosInfo.setPhotoPath(currentPhotoPath);
                            tsRepairPhotosInfo.setTimestamp(System.currentTimeMillis());
                            tsRepairPhotosInfo.setLocation(tv_phone_location.getText().toString());
                            if (zhLocationBean != null) {
                                tsRepairPhotosInfo.setLatitude(zhLocationBean.lat);
                                tsRepairPhotosInfo.setLongitude(zhLocationBean.lon);
                            }
                            Bitmap bitmap = DrawPicUtil.drawWaterMarkV2(tsRepairPhotosInfo);
                            if (bitmap == null) {
                                ToastUtils.showShort("读取图片失败");
                                break;
                            }
                            FileOutputStream os = new FileOutputStream(file);
                            try {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                            } finally {
                                os.close();
                            }

                            adapter.addPhoto(new PhotoBean(PhotoBean.TYPE_PHOTO, file.getPath()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }



    ///////////////////////////////////////////////////////////////////////////
    // 静态内部类
    ///////////////////////////////////////////////////////////////////////////

    private static class BlurHandler extends Handler {
        /**
         * A weak reference, so pending messages do not keep a destroyed fragment alive; messages
         * that arrive after it is collected are dropped.
         */
        private final WeakReference<AddClientVisitFragment> mTarget;

        public BlurHandler(AddClientVisitFragment controller) {
            mTarget = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            final AddClientVisitFragment controller = mTarget.get();
            if (controller == null) {
                return;
            }
            switch (msg.what) {
                // Runs after the submit thread was interrupted, putting the form back into a state
                // where the user can submit again.
                case HIDE_PROGRESS:
                    LogUtil.i(TAG, "等待被中断！");
                    controller.hideProgress();
                    controller.enableSubmit();
                    controller.reset();
                    break;
                // Every upload succeeded and picUrls holds all URLs, so the record is sent on the
                // main thread.
                case SUBMIT_SUCCESS:
                    LogUtil.i(TAG, "提交所有文件成功了！");
                    isFilesSubmitSuccess = true;
                    controller.submitFB();
                    break;
                default:
                    break;
            }
        }
    }
}
