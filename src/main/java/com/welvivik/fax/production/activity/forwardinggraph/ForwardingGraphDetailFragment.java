/*
 * Shows one shared-photo detail page in the inherited web view and lets the user share it in two
 * ways: as a link card through the Umeng share SDK, or as a JPEG snapshot of the whole rendered
 * page saved under DCIM. onInitData reads the PMDetail and the user identity, builds the page URL,
 * and adds the title-bar share button and a floating snapshot button; onResume then loads that
 * URL. Both share paths use one lazily created PopupWindow and end in shareListener, whose onStart
 * reports the forward to the server.
 */
package com.welvivik.fax.production.activity.forwardinggraph;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.activity.forwardinggraph.base.PMDetail;
import com.welvivik.fax.production.utils.UserInfoUtils;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.sytevel.Configuration;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ForwardingGraphDetailFragment extends WebViewFragment {


    /**
     * Restored from the "PMDETAIL" bundle entry, the same key ForwardingGraphFragment uses when it
     * launches the detail activity.
     */
    private PMDetail pmDetail;
    private String token;
    private String url;
    /**
     * Taken from the loginUser preference JSON when that is present, otherwise from the in-memory
     * user; agentId always comes from the in-memory user, so the two can differ.
     */
    private String accId;
    private String agentId;
    /**
     * One popup serves both the link-share and image-share flows; each of showShareWindow and
     * showPic rebinds the option listeners, so whichever ran last decides what the buttons share.
     */
    private PopupWindow sharePopupWindow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enableSlowWholeDocumentDraw has to run before any WebView is created so that draw() in
        // captureWebViewLollipop paints the whole document rather than only the visible part; it
        // exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // All setup here, including the url that onResume loads, runs only when a non-null bundle
        // is passed in.
        if (savedInstanceState != null) {
            pmDetail = (PMDetail) savedInstanceState.getSerializable("PMDETAIL");

            // Without an in-memory user there is no token, so the method shows a toast and stops
            // before building the URL or adding any buttons.
            if (MyApplication.getApplication().getUserInfo() == null) {
                com.welvivik.fax.production.utils.ToastUtils.showShort("token失效，请重新登录！");
                return;
            }
            SharedPreferences mPerferences = (SharedPreferences) getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
            String userinfoJson = mPerferences.getString("loginUser", "");
            UserInfo userInfo = null;
            if (!TextUtils.isEmpty(userinfoJson)) {
                userInfo = new Gson().fromJson(userinfoJson, UserInfo.class);
            }
            accId = userInfo != null ? userInfo.getAccId() : MyApplication.getApplication().getUserInfo().getAccId();
            token = MyApplication.getApplication().getUserInfo().getToken();
            UserInfo alluserInfo = ((MyApplication) getActivity()
                    .getApplication()).getUserInfo();
            this.agentId = alluserInfo.getAccId();
            // generalManager 6 and 7 use the qk- page path with role mapped to "1" and "2"; any
            // other value goes into role unchanged, e.g. 3 gives role=3. In both branches pmForm
            // "1" builds the page from pmId, and any other pmForm loads pmUrl as given.
            if( MyApplication.generalManager == 6 ||  MyApplication.generalManager == 7) {

                if( pmDetail.getPmForm().equals("1")) {
                    String role = "1";
                    if( MyApplication.generalManager == 6) {
                        role = "1";
                    }else if(MyApplication.generalManager == 7) {
                        role = "2";
                    }
                    // The in-app page gets token, pmId, accId, role and agentId as query
                    // parameters, with appType fixed at 4.
                    url = String.format("%s/qk-producer-SharePhoto/sharePhotoDetail.html?token=%s&pmId=%s&accId=%s&role=%s&appType=4&agentId=%s", "http://app.example/driver4", token, pmDetail.getPmId(),
                            accId,role,agentId);
                }else{
                    url = pmDetail.getPmUrl();
                }

            }else {

                if( pmDetail.getPmForm().equals("1")) {
                    url = String.format("%s/producer-SharePhoto/sharePhotoDetail.html?token=%s&pmId=%s&accId=%s&role=%s&appType=4&agentId=%s", "http://app.example/driver4", token, pmDetail.getPmId(),
                            accId,MyApplication.generalManager,agentId);
                }else{
                    url = pmDetail.getPmUrl();
                }
            }


            // The title-bar button is handled by rightButtom, which opens the link-share popup.
            getTitlebar().setRightImageButton(R.drawable.ic_share, rightButtom);
            // The snapshot button is added only when the root view is a FrameLayout, where it can
            // float at the bottom centre over the web view.
            if (rootView instanceof FrameLayout) {
                FrameLayout frameLayoutRootView = (FrameLayout) rootView;
                TextView textView = new TextView(getContext());
                textView.setText("转图片分享");
                textView.setTextSize(16);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.mipmap.save_and_share);
                textView.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 5dp is converted to pixels for the screen density, e.g. 15 px at density 3.
                lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, rootView.getResources().getDisplayMetrics());
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                frameLayoutRootView.addView(textView, lp);
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int currentApiVersion = android.os.Build.VERSION.SDK_INT;

                        // Below API 21 the page is captured through capturePicture; from 21 on the
                        // view is drawn directly, which relies on the whole-document flag set in
                        // onCreate. A null bitmap, from zero size, skips saving.
                        if (currentApiVersion < Build.VERSION_CODES.LOLLIPOP) {

                            //版本小于5.0
                            Bitmap screenShoot = captureWebViewKitKat(getWebView());
                            if (screenShoot != null) {
                                savePicture(screenShoot);
                            }
                        } else {
                            //版本大于等于5.0
                            Bitmap screenShoot = captureWebViewLollipop(getWebView());
                            if (screenShoot != null) {
                                savePicture(screenShoot);
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Writes the bitmap as a JPEG at quality 80 to DCIM/Camera/large_pic.jpeg, replacing any
     * earlier snapshot because the name is fixed. If the DCIM directory is missing, the method
     * returns without a message. On success it asks the media scanner to index the file so
     * galleries list it, then opens the image-share popup for that file.
     */
    private void savePicture(Bitmap bitmap) {
        File pictureParent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (pictureParent != null) {
            if (pictureParent.exists()) {

                FileOutputStream outputStream = null;
                try {
                    File dirFile = new File(pictureParent, "Camera");
                    dirFile.mkdirs();
                    File targetFile = new File(dirFile,
                            "large_pic.jpeg");
                    outputStream = new FileOutputStream(targetFile);
                    // compress returns false when encoding fails, and then neither the toast nor
                    // the popup appears.
                    boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                    if (result) {
                        com.welvivik.fax.production.utils.ToastUtils.showShort("图片生成成功，去分享吧");
                        Context context = getContext();
                        if (context != null) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(targetFile));
                            context.sendBroadcast(intent);
                        }
                        showPic(targetFile);
                    }
                } catch (FileNotFoundException e) {
                    // Only a failure to open the file reaches the user as a toast.
                    e.printStackTrace();
                    com.welvivik.fax.production.utils.ToastUtils.showShort("图片保存失败");
                } finally {
                    // Flushing and closing in finally releases the file handle whether compression
                    // succeeded or not; an IOException there is only logged.
                    if (outputStream != null) {
                        try {
                            outputStream.flush();
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }


            }
        }
    }

    //弹出图片分享界面
    private void showPic(final File targetFile) {
        // The popup is created on first use as focusable, and a non-null background drawable lets
        // touches outside it dismiss it.
        if (null == sharePopupWindow) {
            View contentView = View.inflate(getActivity(),
                    R.layout.activity_popupwindow_share, null);
            sharePopupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sharePopupWindow.setBackgroundDrawable(new ColorDrawable());
            sharePopupWindow.setAnimationStyle(R.style.animation);
        }
        View contentView = sharePopupWindow.getContentView();
        View view_weixin = contentView.findViewById(R.id.view_weixin);
        View view_friend = contentView.findViewById(R.id.view_friend);
        // Account type "14" hides the option that shares to WEIXIN.
        if (UserInfoUtils.getAccountType().equals("14")) {

            view_friend.setVisibility(View.GONE);
        }
        // The listeners are rebound on every call so they capture this targetFile; view_weixin
        // shares to WEIXIN_CIRCLE and view_friend to WEIXIN, matching the link flow.
        view_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat(targetFile, SHARE_MEDIA.WEIXIN_CIRCLE);

                if (sharePopupWindow != null) {
                    sharePopupWindow.dismiss();
                }
            }
        });

        view_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat(targetFile, SHARE_MEDIA.WEIXIN);

                if (sharePopupWindow != null) {
                    sharePopupWindow.dismiss();
                }
            }
        });

        View parent = View.inflate(getActivity(), R.layout.activity_main, null);
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Bottom-centre gravity with zero offsets places the popup along the bottom edge of the
        // screen.
        sharePopupWindow.showAtLocation(parent,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    //分享图片到微信
    private void shareToWeChat(File file, SHARE_MEDIA platform) {
        // The file is wrapped as a UMImage and sent through the same shareListener as link shares,
        // so image shares also trigger the forward report in onStart.
        UMImage image = new UMImage(getContext(), file);

        new ShareAction(getActivity()).withMedia(image).setPlatform(platform).setCallback(shareListener).share();
    }

    //捕获webview截屏（android 5.0及以上）
    private Bitmap captureWebViewLollipop(WebView webView) {
        // Height is the content height times the zoom, rounded: contentHeight 1200 at scale 1.5
        // gives 1800.5, which is cast to 1800. Width is the view's current width.
        float scale = webView.getScale(); //获取缩放倍数
        int width = webView.getWidth();
        int height = (int) (webView.getContentHeight() * scale + 0.5);
        // A view that is not laid out yet, or has empty content, gives zero and returns null,
        // which callers treat as nothing to save.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 1080x1800 page needs about 7.8 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        return bitmap;
    }

    //捕获webview截屏（android 5.0以下）
    private static Bitmap captureWebViewKitKat(WebView webView) {
        // capturePicture records the whole content, so its size, not the view's, sets the bitmap;
        // RGB_565 halves the memory of ARGB_8888 and has no alpha.
        Picture picture = webView.capturePicture();
        int width = picture.getWidth();
        int height = picture.getHeight();

        if (width > 0 && height > 0) {
            Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(ret);
            picture.draw(canvas);
            return ret;
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the current page and then loads url again, so the page is fetched
        // every time the fragment returns to the foreground.
        getWebView().reload();
        loadURL(url);
    }


    /**
     * One listener serves the title-bar button and both popup options of the link flow;
     * showShareWindow attaches it to the popup views.
     */
    View.OnClickListener rightButtom = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_right_image://点击分享按钮，弹出分享界面
                    showShareWindow();
                    break;
                // view_friend shares the page link to WEIXIN and view_weixin to WEIXIN_CIRCLE;
                // each then closes the popup.
                case R.id.view_friend://分享给朋友
                    shareToWeChatWithWebPage(pmDetail, SHARE_MEDIA.WEIXIN);

                    if (sharePopupWindow != null) {
                        sharePopupWindow.dismiss();
                    }

                    break;
                case R.id.view_weixin://分享到朋友圈
                    shareToWeChatWithWebPage(pmDetail, SHARE_MEDIA.WEIXIN_CIRCLE);
                    if (sharePopupWindow != null) {
                        sharePopupWindow.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Description：分享PopupWindow
     */
    private void showShareWindow() {
        // Shares the lazily created popup with showPic; attaching rightButtom below replaces any
        // image-share listeners that showPic left.
        if (null == sharePopupWindow) {
            View contentView = View.inflate(getActivity(),
                    R.layout.activity_popupwindow_share, null);
            sharePopupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sharePopupWindow.setBackgroundDrawable(new ColorDrawable());
            sharePopupWindow.setAnimationStyle(R.style.animation);
        }
        View contentView = sharePopupWindow.getContentView();
        View view_weixin = contentView.findViewById(R.id.view_weixin);
        View view_friend = contentView.findViewById(R.id.view_friend);

        if (UserInfoUtils.getAccountType().equals("14")) {
            view_friend.setVisibility(View.GONE);

        }
        view_weixin.setOnClickListener(rightButtom);
        view_friend.setOnClickListener(rightButtom);
        View parent = View.inflate(getActivity(), R.layout.activity_main, null);
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePopupWindow.showAtLocation(parent,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * 分享页面到微信
     */
    public void shareToWeChatWithWebPage(PMDetail pmDetail, SHARE_MEDIA platForm) {
        // Builds the link with the same generalManager, role and pmForm rules as onInitData, but
        // on the share host instead of the in-app host. token, accId and agentId come from the
        // fields set in onInitData.
        String shareUrl;
        if( MyApplication.generalManager == 6 ||  MyApplication.generalManager == 7) {

            if( pmDetail.getPmForm().equals("1")) {
                String role = "1";
                if( MyApplication.generalManager == 6) {
                    role = "1";
                }else if(MyApplication.generalManager == 7) {
                    role = "2";
                }
                shareUrl = String.format("%s/qk-producer-SharePhoto/sharePhotoDetail.html?token=%s&pmId=%s&accId=%s&role=%s&appType=4&agentId=%s", "https://share.example/qqWeChatOfficialRelease3/web/", token, pmDetail.getPmId(),
                        accId,role,agentId);
            }else{
                shareUrl = pmDetail.getPmUrl();
            }

        }else {

            if( pmDetail.getPmForm().equals("1")) {
                shareUrl = String.format("%s/producer-SharePhoto/sharePhotoDetail.html?token=%s&pmId=%s&accId=%s&role=%s&appType=4&agentId=%s", "https://share.example/qqWeChatOfficialRelease3/web/", token, pmDetail.getPmId(),
                        accId,MyApplication.generalManager,agentId);
            }else{
                shareUrl = pmDetail.getPmUrl();
            }
        }

        // Title, description and thumbnail come straight from the PMDetail; UMImage loads the
        // thumbnail from pmSharePic.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(pmDetail.getPmShareTitle()); //标题
        web.setDescription(pmDetail.getPmShareDesc()); //描述
        web.setThumb(new UMImage(getActivity(), pmDetail.getPmSharePic()));
        new ShareAction(getActivity())
                .withMedia(web)
                .setPlatform(platForm)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Callback for every share started in this fragment, link or image. onStart records the
     * forward on the server; a failure message from that call is kept in message1 and shown when
     * the share result arrives.
     */
    private UMShareListener shareListener = new UMShareListener() {

        // Empty until setForwardingGraphDetail reports a failure; onResult toasts it when it is
        // non-empty.
        private String message1="";

        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // typeStatus is 2 when the platform's name is WEIXIN and 1 for any other, e.g.
            // WEIXIN_CIRCLE; it is sent to setForwardingGraphDetail as a string.
            int typeStatus = 1;
            if( platform.toString().equals("WEIXIN")) {
                typeStatus = 2;
            }else{
               typeStatus = 1;
            }
            // Account type "14" uses requestForward instead, which sends type "1" whatever the
            // platform.
            if (UserInfoUtils.getAccountType().equals("14")) {
                requestForward();

            }else{
                AppAction appAction = MyApplication.getApplication().getAppAction();
                appAction.setForwardingGraphDetail(token, pmDetail.getPmId(), typeStatus+"",new ActionCallbackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                       // The server's success text is shown as a toast.
                       ToastUtils.showToast(getActivity(), data);
                    }

                    @Override
                    public void onFailure(int errorEvent, String message) {
                        message1 = message;
                    }
                });

            }
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if( ! message1.equals("")) {
                ToastUtils.showToast(getActivity(),message1);
            }
            if (sharePopupWindow != null) {
                sharePopupWindow.dismiss();
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The popup is closed on error, cancel and result alike.
            if (sharePopupWindow != null) {
                sharePopupWindow.dismiss();
            }
            // An error whose message contains the not-installed text gets a fixed install hint;
            // other errors show their own message.
            if (t.getMessage().contains("没有安装应用")) {
                ToastUtils.getToast(getActivity(),"您尚未安装微信客户端");
            } else {
                ToastUtils.getToast(getActivity(),t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (sharePopupWindow != null) {
                sharePopupWindow.dismiss();
            }
        }
    };




    /**
     * Posts token, pmId and type "1" as a JSON object to Configuration.FORWARD. The token is read
     * from the in-memory user here, not from the field. The success handler does nothing, and
     * failures go to the base CommonCallback.onFailure.
     */
    private void requestForward() {

        String token = MyApplication.getApplication().getUserInfo().getToken();

        Map<String,String> params = new HashMap<>();

        params.put("token", token);
        params.put("pmId", pmDetail.getPmId());
        params.put("type", "1");

        Gson gson = new Gson();
         String mJsonBody = gson.toJson(params);
         TypeToken<String> type = new TypeToken<String>() {};
        RequestBuilder.with(getActivity())
                .URL(Configuration.FORWARD)
                .body(mJsonBody)
                .onSuccess(new CommonCallback<String>(type) {
                    @Override
                    public void onSuccess(String bean, CommonMessage commonMessage, String allResponseString) {

                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, CommonMessage commonMessage, String httpResponse) {
                        return super.onFailure(httpCode, e, commonMessage, httpResponse);
                    }
                })
                //执行请求
                .excute();
    }

}
