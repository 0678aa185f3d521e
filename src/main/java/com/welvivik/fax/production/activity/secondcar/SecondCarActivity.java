/*
 * Hosts an H5 page in a WebView and connects it to native features: location, the title bar, the
 * photo picker and sharing. onCreate builds the views and registers JsInterfacAppNewFunction as
 * "CallAppFunction", then starts location lookup; the page URL, carrying the user token and the
 * city, is loaded only once that lookup succeeds or fails. After each page finishes, the bridge is
 * asked for navigation-bar info, which comes back in onGetTitleInfo and sets the title and the
 * right button whose actionName drives onClick. File inputs from the page arrive through
 * MyWebChromeClient, open a photo popup, and onActivityResult hands the chosen Uri, or null, back
 * to the pending ValueCallback.
 */
package com.welvivik.fax.production.activity.secondcar;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.BuildConfig;
import com.welvivik.fax.production.Constants;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.MainActivity;
import com.welvivik.location.ZhInverseCallback;
import com.welvivik.location.ZhInverseUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.InverseLocationBean;
import com.welvivik.location.bean.ZhLocationBean;
import com.bumptech.glide.Glide;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.permission.PermissionActivity;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

/**
 * Receives three kinds of callbacks: JS bridge calls, clicks from the toolbar and both popups, and
 * file-chooser requests from MyWebChromeClient, all handled by this one instance.
 */
public class SecondCarActivity extends AppBaseActivity implements JsInterfacAppNewFunction.JsInterfaceCallBack, View.OnClickListener, MyWebChromeClient.OpenFileChooserCallBack {

    private static final String TAG = "SecondCarActivity";

    private ProgressBar progressBar;
    private WebView webView;
    private JsInterfacAppNewFunction mJsInterfacAppFunction;

    private TextView tv_title;
    private ImageView iv_arrow;
    private ImageView iv_right;
    private TextView tv_right_title;
    private View view_right;

    private MyApplication myApplication;
    private UserInfo userInfo;
    private String fullUrl;
    private String cityName = "";//当前定位城市，作为 cityNmae 参数传给 H5 页面
    private PopupWindow picPopupWindow;
    private PopupWindow sharePopupWindow;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * These request codes tell camera results from gallery results in onActivityResult, so they
     * must differ from each other.
     */
    private static final int PHOTO_GRAPH = 6;//拍照
    private static final int PHOTO_PICTURE = 7;//相册
    /**
     * Set in startCamera and read in onActivityResult, so it must hold the camera's output file
     * between the two calls.
     */
    private File imagePath;
    /**
     * The page's file input waits on whichever of these two callbacks is set; each must be
     * answered once with a Uri or null and then cleared.
     */
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    /**
     * Filled only by shouldOverrideUrlLoading, so it stays empty until the page navigates through
     * a link; the first load through loadUrl does not pass through it.
     */
    private String shareUrl = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_scond_car);
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        // The user info is read once here; loadWebView later takes its token for the page URL.
        userInfo = myApplication.getUserInfo();
        // initView must come first because every location outcome ends in loadWebView, which needs
        // webView; initView itself loads no URL, so the page stays empty until location resolves.
        initView();
        getLocation();
    }

    /**
     * Setup is done directly in onCreate, so these base-class hooks are left empty.
     */
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    /**
     * 初始化控件
     */
    private void initView() {

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.wv_news);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        view_right = findViewById(R.id.view_right);

        iv_arrow.setOnClickListener(this);
        view_right.setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持JavaScript
        // LOAD_NO_CACHE makes every load fetch from the network instead of reusing cached content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // The bridge keeps the WebView so it can call back into page scripts; "CallAppFunction" is
        // the name the page uses to reach it.
        mJsInterfacAppFunction = new JsInterfacAppNewFunction(webView);
        mJsInterfacAppFunction.setJsCallBack(this);
        webView.addJavascriptInterface(mJsInterfacAppFunction, "CallAppFunction");
        initWebView();
    }

    /**
     * Runs two asynchronous steps: a position fix, then a reverse lookup to a city. Each of the
     * three possible outcomes ends by calling loadWebView, so the page loads once whether or not a
     * city is found.
     */
    private void getLocation() {
        ZhLocationUtils bdLocationUtils = new ZhLocationUtils();
        bdLocationUtils.startLocation(getApplication(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean bdLocation) {

                // The raw coordinates are formatted by the application helper, stored in dLat and
                // dLon, and passed to the reverse lookup.
                dLat = MyApplication.getApplication().getDoubleLocationFormat(bdLocation.lat);
                dLon = MyApplication.getApplication().getDoubleLocationFormat(bdLocation.lon);
                ZhInverseUtils.inverse(dLat, dLon, new ZhInverseCallback() {
                    @Override
                    public void onSuccess(final InverseLocationBean inverseLocationBean) {
                        // The city is applied on the UI thread because loadWebView touches the
                        // WebView, which must be used from the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // cityName must be set before loadWebView so it goes into the
                                // cityNmae query parameter.
                                cityName = inverseLocationBean.city.value;

                                // onDestroy sets webView to null, so a lookup that returns after
                                // the activity is gone skips loading.
                                if (webView != null) {
                                    loadWebView();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        runOnUiThread(() -> loadWebView()); // no city: the page still opens
                    }
                });
            }

            @Override
            public void onFailure() {
                LogUtil.d("AppBaseActivityLocation", "定位失败");
                // cityName keeps its empty default here, so the URL ends with an empty cityNmae
                // value.
                loadWebView(); // no fix: the page still opens, without a city
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.clearCache(true);
        if (webView != null) {
            // Nulling the field lets late location callbacks see a destroyed view and skip
            // loadWebView.
            webView.destroy();
            webView = null;
        }
    }

    private void initWebView() {
        // Back steps through the page history first and finishes the activity only when there is
        // no history or the page is about:blank. Both branches return true to consume the key;
        // other keys return false and get default handling.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回按钮的时候判断有没有上一页
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "KEYCODE_BACK");
                    if (webView != null && !"about:blank".equals(webView.getUrl()) && webView.canGoBack()) {
                        webView.goBack(); // goBack()表示返回WebView的上一页面
                        return true;
                    } else {
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.log(TAG, "onPageStarted：" + url);
                // The bar appears at each page start and is hidden again in onPageFinished.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.logd(TAG, LogUtils.getThreadName());
                LogUtils.log(TAG, "onPageFinished：" + url);

                // The right icon and title are hidden on every finished page and shown again only
                // if onGetTitleInfo reports a recognised action, so a page without one leaves them
                // hidden.
                iv_right.setVisibility(View.GONE);
                tv_right_title.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                // Asks the page for its navigation-bar info; the answer arrives asynchronously in
                // onGetTitleInfo.
                mJsInterfacAppFunction.getTitleOnPageFinish();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogUtils.logd(TAG, LogUtils.getThreadName() + "url:" + url);
                LogUtils.log(TAG, "shouldOverrideUrlLoading：" + url);

                // tel: links open the dialer instead of loading. The new-task flag lets
                // startActivity work even if the view's context is not an Activity.
                if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (view.getContext() != null) {
                        view.getContext().startActivity(intent);
                    }

                    return true;
                }
                // Every other link is loaded in this same WebView and remembered as the URL to
                // share. Returning true tells the WebView the app handled the navigation itself.
                shareUrl = url;
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new MyWebChromeClient(this));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_arrow:
                // Same rule as the back key: leave page history first, and close the activity only
                // when there is none.
                if (webView != null && !"about:blank".equals(webView.getUrl()) && webView.canGoBack()) {
                    webView.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    finish();
                }
                break;
            // Cancelling must answer the pending file callback with null, or the page's file input
            // keeps waiting.
            case R.id.btn_cancel://取消
                picPopupWindow.dismiss();
                resetWebViewPic();
                break;
            case R.id.btn_capture://拍照
                // The camera needs the CAMERA permission. On denial the pending callback is
                // released. The popup is dismissed at once, without waiting for the permission
                // result.
                PermissionActivity.startActivityForResult(this, isAuth -> {
                    if (isAuth) startCamera();
                    else resetWebViewPic();
                }, new String[]{Manifest.permission.CAMERA});
                picPopupWindow.dismiss();
                break;
            case R.id.btn_picture://相册
                // The gallery pick returns under PHOTO_PICTURE, and onActivityResult reads the
                // chosen Uri from the result intent.
                Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent2, PHOTO_PICTURE);
                picPopupWindow.dismiss();
                break;
            case R.id.view_friend:
                // view_friend shares to SHARE_MEDIA.WEIXIN and view_weixin to
                // SHARE_MEDIA.WEIXIN_CIRCLE, both with the last link URL in shareUrl.
                shareToWeChatWithWebPage(shareUrl, "示例二手车", 1, SHARE_MEDIA.WEIXIN);
                if (sharePopupWindow != null) {
                    sharePopupWindow.dismiss();
                }
                break;
            case R.id.view_weixin:
                shareToWeChatWithWebPage(shareUrl, "示例二手车", 0, SHARE_MEDIA.WEIXIN_CIRCLE);
                if (sharePopupWindow != null) {
                    sharePopupWindow.dismiss();
                }
                break;
            case R.id.view_right:
                // Behaviour follows the actionName from the last onGetTitleInfo. "personal()" is
                // passed back to the page, "share()" opens the share popup, and
                // "goToJieFangXing()" opens MainActivity. Any other value, including the initial
                // empty one, does nothing.
                if ("personal()".equals(actionName)) {
                    mJsInterfacAppFunction.excJsMethod(actionName);
                } else if ("share()".equals(actionName)) {
                    showShareWindow();
                } else if ("goToJieFangXing()".equals(actionName)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    // The tab index is 4 when Constants.shouldShowScanView() is true and 3
                    // otherwise; finish() then removes this screen from the back stack.
                    boolean b = Constants.shouldShowScanView();
                    if (b) {
                        intent.putExtra("currentTab", 4);
                    } else {
                        intent.putExtra("currentTab", 3);
                    }
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private void startCamera() {
        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A millisecond timestamp prefix gives each capture its own file name under
        // myApplication.file.
        imagePath = new File(myApplication.file, System.currentTimeMillis() + "_picture.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(getBaseContext(), "com.example.android.fileprovider", imagePath);
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagePath));
        }
        startActivityForResult(intent1, PHOTO_GRAPH);
    }

    /**
     * Builds the page URL from the host, the user token, fixed app parameters and the current
     * city, then loads it; the null check covers calls that arrive after onDestroy.
     */
    private void loadWebView() {
        if (webView == null) {
            return;
        }

        String host;
        if ("release".equals(BuildConfig.BUILD_TYPE)) {
            host = "http://h5.example:6180/truck-web/";
        } else {
            host = "http://h5.example:6180/truck-web/";
        }
        String token = userInfo.getToken();
        String appType = "2";
        String userType = "1";
        String platform = "2";
        try {
            // Encoding keeps characters such as '+' and '/' from breaking the query: the token
            // "a+b/c" becomes "a%2Bb%2Fc". If the exception is thrown, the raw token is used.
            token = URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // With token "abc" and city "X", the result is host +
        // "?token=abc&appType=2&userType=1&platform=2&cityNmae=X".
        fullUrl = String.format("%s?token=%s&appType=%s&userType=%s&platform=%s&cityNmae=%s", host, token, appType, userType, platform, cityName);

        LogUtils.logd(TAG, LogUtils.getThreadName() + "host:" + host);

        webView.loadUrl(fullUrl);
    }

    // 右侧按钮的动作名，取自 H5 返回的标题信息，例如：
    // {"navigationBar":{"titleText":"首页","titleTextColor":"白","backgroundColor":"蓝","rightButton":{"titleText":"我的","titleTextColor":"白","iconURL":"www.baidu.com","actionName":"personal()"}}}
    private String actionName = "";

    /**
     * Parses the bridge's JSON into SecondCarInfo with Gson. The JSON must contain navigationBar
     * with a rightButton, since both are read without null checks. Sets the title and stores
     * actionName for onClick.
     */
    @Override
    public void onGetTitleInfo(String result) {

        LogUtils.logd(TAG, LogUtils.getThreadName() + "result:" + result);

        Gson gson = new Gson();
        // A TypeToken of a non-generic class yields the same Type as SecondCarInfo.class.
        Type type = new TypeToken<SecondCarInfo>() {
        }.getType();
        SecondCarInfo info = gson.fromJson(result, type);

        LogUtils.logd(TAG, LogUtils.getThreadName() + "SecondCarInfo:" + info);

        tv_title.setText(info.getNavigationBar().getTitleText());
        // The action name is stored even when unrecognised; onClick then ignores it.
        actionName = info.getNavigationBar().getRightButton().getActionName();
        String iconURL = info.getNavigationBar().getRightButton().getIconURL();
        String titleText = info.getNavigationBar().getRightButton().getTitleText();

        // Only the three known actions reveal the right button; otherwise it stays hidden from
        // onPageFinished.
        if ("personal()".equals(actionName) || "share()".equals(actionName) || "goToJieFangXing()".equals(actionName)) {
            showData(iconURL, titleText);
        }
    }

    /**
     * iconURL 不为空时显示右侧图标，titleText 不为空时显示右侧标题
     *
     * @param iconURL   右侧按钮图标地址
     * @param titleText 右侧按钮标题
     */
    private void showData(String iconURL, String titleText) {

        // Glide loads the icon asynchronously into iv_right. Icon and title can both be shown, and
        // an empty value leaves its view as onPageFinished left it.
        if (!TextUtils.isEmpty(iconURL)) {
            iv_right.setVisibility(View.VISIBLE);
            Glide.with(this).load(iconURL).into(iv_right);
        }
        if (!TextUtils.isEmpty(titleText)) {
            tv_right_title.setVisibility(View.VISIBLE);
            tv_right_title.setText(titleText);
        }
    }

    /**
     * This and the following bridge callbacks only log their input and take no native action.
     */
    @Override
    public void onClickImage(String result) {

        LogUtils.logd(TAG, LogUtils.getThreadName() + "url:" + result);

    }

    @Override
    public void shareFromH5(String result) {

        LogUtils.logd(TAG, LogUtils.getThreadName() + "content:" + result);

    }

    @Override
    public void loginFromH5() {

        LogUtils.logd(TAG, LogUtils.getThreadName());

    }

    @Override
    public void closePageFromH5() {

        LogUtils.logd(TAG, LogUtils.getThreadName());

    }

    @Override
    public void payFromH5(String result) {

        LogUtils.logd(TAG, LogUtils.getThreadName() + "content:" + result);

    }

    @Override
    public void openURLFromH5(String result) {

        LogUtils.logd(TAG, LogUtils.getThreadName() + "url:" + result);

    }

    @Override
    public void openGarouterURLFromH5(String result) {

        LogUtils.logd(TAG, LogUtils.getThreadName() + "url:" + result);

    }

    /**
     * The share popup is built once, on first use, and then reused. Being focusable and having a
     * background drawable lets touches outside it dismiss it.
     */
    private void showShareWindow() {
        // 一个自定义的布局，作为显示的内容
        if (sharePopupWindow == null) {

            View contentView = View.inflate(this, R.layout.activity_popupwindow_share, null);

            View view_weixin = contentView.findViewById(R.id.view_weixin);
            View view_friend = contentView.findViewById(R.id.view_friend);

            view_weixin.setOnClickListener(this);
            view_friend.setOnClickListener(this);

            sharePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sharePopupWindow.setBackgroundDrawable(new ColorDrawable());
            sharePopupWindow.setAnimationStyle(R.style.animation);// 动画

        }

        View parent = getWindow().getDecorView();
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown full width along the bottom edge of the window.
        sharePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * @param url    跳转地址
     * @param title  标题
     * @param type   朋友圈还是微信
     * @param scanel 分享平台
     */
    public void shareToWeChatWithWebPage(String url, String title, int type, SHARE_MEDIA scanel) {
        // The page is shared with a fixed description and the launcher icon as thumbnail; the
        // outcome is reported to shareListener. If no link has been followed yet, url is empty.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription("123456789");//描述
        web.setThumb(new UMImage(this, R.drawable.ic_launcher_512));
        new ShareAction(this).withMedia(web).setPlatform(scanel).setCallback(shareListener).share();
    }

    /**
     * 回调监听
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (sharePopupWindow != null) {
                sharePopupWindow.dismiss();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (sharePopupWindow != null) {
                sharePopupWindow.dismiss();
            }
            // An error whose message contains the not-installed text gets a dedicated toast; any
            // other error shows its raw message.
            if (t.getMessage().contains("没有安装应用")) {
                ToastUtils.getToast(getApplicationContext(), "您尚未安装微信客户端");
            } else {

                ToastUtils.getToast(getApplicationContext(), t.getMessage());
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (sharePopupWindow != null) {
                sharePopupWindow.dismiss();
            }
        }
    };

    //选择图片
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMsg = uploadMsg;
        showPicWindow();
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback) {
        mUploadMsg5Plus = filePathCallback;
        showPicWindow();
    }

    /**
     * Built once, on first use, and reused. Its three buttons route back to onClick, where cancel,
     * camera and gallery each settle the pending callback.
     */
    private void showPicWindow() {
        // 一个自定义的布局，作为显示的内容
        if (picPopupWindow == null) {

            View contentView = View.inflate(this, R.layout.activity_popupwindow_photo, null);
            Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
            Button btnCapture = (Button) contentView.findViewById(R.id.btn_capture);
            Button btnPicture = (Button) contentView.findViewById(R.id.btn_picture);
            btnCancel.setOnClickListener(this);
            btnCapture.setOnClickListener(this);
            btnPicture.setOnClickListener(this);

            picPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            picPopupWindow.setAnimationStyle(R.style.animation);// 动画

        }

        View parent = getWindow().getDecorView();
        picPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        picPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);//底部
    }

    /**
     * On success the chosen Uri goes to the page through setWebViewPic. resetWebViewPic then
     * always runs and answers null to any callback still pending, for example when the camera file
     * is missing or the MediaStore insert fails, so the page is never left waiting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtils.logd(TAG, LogUtils.getThreadName() + "data:" + data);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "resultCode:" + resultCode);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "requestCode:" + requestCode);

        //以下代码处理webView上传图片
        if (resultCode == RESULT_OK) {//回调成功
            // With no pending callback there is nothing to deliver, so the result is ignored.
            if (mUploadMsg == null && mUploadMsg5Plus == null) {
                return;
            }

            if (requestCode == PHOTO_GRAPH) {//拍照
                // The captured file is registered in MediaStore to get a content Uri for the page.
                // A media-scan broadcast is sent, and a local broadcast with the literal action
                // "Intent.ACTION_GET_IMAGE" notifies in-app receivers.
                if (imagePath.exists()) {
                    ContentValues contentValues = new ContentValues(2);
                    contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                    contentValues.put(MediaStore.Images.ImageColumns.DATA, imagePath.toString());
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (uri != null) {
                        Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imagePath));
                        sendBroadcast(intent1);
                        Intent intent2 = new Intent("Intent.ACTION_GET_IMAGE");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);
                        setWebViewPic(uri);
                    }
                }
            }

            if (requestCode == PHOTO_PICTURE) {//相册
                // The gallery returns the picked image's Uri in the result intent's data.
                Uri uri = data.getData();
                setWebViewPic(uri);
            }
            resetWebViewPic();
        } else {
            resetWebViewPic();
        }

    }

    /**
     * The single-Uri callback takes priority; otherwise the Uri is wrapped in an array for the
     * newer callback. Clearing the field afterwards keeps the later resetWebViewPic from answering
     * a second time.
     */
    private void setWebViewPic(Uri uri) {
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(uri);
            mUploadMsg = null;
        } else {
            mUploadMsg5Plus.onReceiveValue(new Uri[]{uri});
            mUploadMsg5Plus = null;
        }
    }

    /**
     * Answers null to each callback still pending, which cancels the chooser on the page. When
     * nothing is pending it does nothing.
     */
    private void resetWebViewPic() {
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }
        if (mUploadMsg5Plus != null) {
            mUploadMsg5Plus.onReceiveValue(null);
            mUploadMsg5Plus = null;
        }
    }


}
