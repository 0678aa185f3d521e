/*
 * Shows a material's share page in a WebView and lets the user forward it to WeChat as a web link
 * or as a screenshot image. onInitData reads the PMDetail, resolves token, accId and agentId, and
 * builds the page URL, which onResume then loads. It also adds a title bar share button and a
 * bottom overlay button. The link path runs through showShareWindow and shareToWeChatWithWebPage,
 * while the image path captures the WebView, saves a JPEG and opens showPic. Both paths reuse one
 * PopupWindow and the same shareListener, which reports each forward to the server when sharing
 * starts.
 */
package com.welvivik.fax.production.activity.materialforward;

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
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类型描述：webView展示图片(物料申请转发界面)
 */
public class ForwardingMaterialDetailFragment extends WebViewFragment {
    private PopupWindow sharePopupWindow;
    private String token;
    private String accId;
    private String agentId;
    private PMDetail pmDetail;
    private String url;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On Lollipop and later, the whole-document draw mode lets captureWebViewLollipop render
        // the full page height rather than only the visible part. Android requires this call
        // before any WebView is created, which is why it sits in onCreate.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
    }

    @Override
    protected void onInitData(Bundle bundle) {
        // With a null bundle no field is set and neither share button is added.
        if (bundle != null) {
            pmDetail = (PMDetail) bundle.getSerializable("PMDETAIL");
            // Returning here leaves url and the buttons unset, so the page loaded on resume and
            // the share controls depend on this check passing.
            if (MyApplication.getApplication().getUserInfo() == null) {
                com.welvivik.fax.production.utils.ToastUtils.showShort("token失效，请重新登录！");
                return;
            }
            // accId comes from the saved loginUser preference when present, while agentId comes
            // from the application's current user. The two may differ.
            SharedPreferences preferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
            String userStr = preferences.getString("loginUser", "");
            UserInfo userInfo = MyApplication.getApplication().getUserInfo();
            if (!TextUtils.isEmpty(userStr)) {
                Gson gson = new Gson();
                userInfo = gson.fromJson(userStr, UserInfo.class);
            }
            accId = userInfo.getAccId();
            // The token always comes from the application's current user, even when accId was
            // taken from the saved preference.
            token = MyApplication.getApplication().getUserInfo().getToken();
            UserInfo agentUserInfo = ((MyApplication) getActivity().getApplication()).getUserInfo();
            agentId = agentUserInfo.getAccId();
            // Modes 9, 21 and 22 use the qk- page path with role fixed at 1. Other modes use the
            // plain path and pass generalManager itself as role, e.g. mode 5 gives role=5. Any
            // pmForm other than "1" shows the material's own pmUrl instead.
            if (MyApplication.generalManager == 9 || MyApplication.generalManager == 21 || MyApplication.generalManager == 22) {
                if (pmDetail.getPmForm().equals("1")) {
                    url = String.format("%s/qk-producer-SharePhoto-agent/sharePhotoDetail.html?token=%s&pmId=%s&accId=%s&role=%s&appType=4&agentId=%s",
                            "https://share.example/qqWeChatOfficialRelease3/web/", token, pmDetail.getPmId(), accId, 1, agentId);
                } else {
                    url = pmDetail.getPmUrl();
                }
            } else {
                if (pmDetail.getPmForm().equals("1")) {
                    url = String.format("%s/producer-SharePhoto-agent/sharePhotoDetail.html?token=%s&pmId=%s&accId=%s&role=%s&appType=4&agentId=%s",
                            "https://share.example/qqWeChatOfficialRelease3/web/", token, pmDetail.getPmId(), accId, MyApplication.generalManager, agentId);
                } else {
                    url = pmDetail.getPmUrl();
                }
            }
            // The share button goes through rightButtom, which recognises it by the
            // titlebar_right_image id and opens the link share popup.
            getTitlebar().setRightImageButton(R.drawable.ic_share, rightButtom);
            // The image share overlay is added only when the root view is a FrameLayout, because
            // it relies on FrameLayout gravity to sit at the bottom centre.
            if (rootView instanceof FrameLayout) {
                FrameLayout frameLayoutRootView = (FrameLayout) rootView;
                TextView textView = new TextView(getContext());
                textView.setText("转图片分享");
                textView.setTextSize(16);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.mipmap.save_and_share);
                textView.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Converts 5 dp to pixels for the current screen, e.g. a density of 2.0 gives a 10
                // px bottom margin.
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, rootView.getResources().getDisplayMetrics());
                lp.bottomMargin = margin;
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                frameLayoutRootView.addView(textView, lp);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Below Lollipop the page is captured through capturePicture; from
                        // Lollipop on it is drawn straight from the view. Both return null for an
                        // empty size, and then nothing is saved.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            Bitmap pictureWebView = captureWebViewKitKat(getWebView());
                            if (pictureWebView != null) {
                                savePicture(pictureWebView);
                            }
                        } else {
                            Bitmap bitmap = captureWebViewLollipop(getWebView());
                            if (bitmap != null)
                                savePicture(bitmap);
                        }
                    }
                });
            }
        }
    }

    /**
     * 保存位图到本地
     *
     * @param bitmap
     */
    private void savePicture(Bitmap bitmap) {
        // The image goes to DCIM/Camera under a fixed name, so each save replaces the last.
        // Nothing happens if DCIM is absent. If the file cannot be opened, the error is logged
        // and a failure toast appears.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (file != null && file.exists()) {
            FileOutputStream fos = null;
            try {
                File dir = new File(file, "Camera");
                dir.mkdirs();
                File picFile = new File(dir, "large_pic.jpeg");
                fos = new FileOutputStream(picFile);
                // JPEG quality 80. If compress returns false, no toast, media scan or popup
                // follows.
                boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                if (result) {
                    com.welvivik.fax.production.utils.ToastUtils.showShort("图片生成成功，去分享吧");
                    Context context = getContext();
                    if (context != null) {
                        // The media scanner broadcast makes the new file visible to gallery apps,
                        // and the share apps can then pick it up.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(picFile));
                        context.sendBroadcast(intent);
                    }
                    showPic(picFile);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                com.welvivik.fax.production.utils.ToastUtils.showShort("图片生成失败");
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reuses the one PopupWindow and rebinds both buttons to share this picFile as an image.
     * showShareWindow binds the same buttons to link sharing, so whichever of the two ran last
     * decides what the buttons send.
     */
    private void showPic(final File picFile) {
        if (sharePopupWindow == null) {
            View view = View.inflate(getActivity(), R.layout.activity_popupwindow_share, null);
            sharePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sharePopupWindow.setBackgroundDrawable(new ColorDrawable());
            sharePopupWindow.setAnimationStyle(R.style.animation);
        }
        View view = sharePopupWindow.getContentView();
        View view_weixin = view.findViewById(R.id.view_weixin);
        View view_friend = view.findViewById(R.id.view_friend);
        view_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // view_weixin shares to WeChat Moments (WEIXIN_CIRCLE) and view_friend shares to a
                // WeChat chat (WEIXIN), the same mapping the link path uses.
                shareToWeChat(picFile, SHARE_MEDIA.WEIXIN_CIRCLE);
                if (sharePopupWindow != null) {
                    sharePopupWindow.dismiss();
                }
            }
        });
        view_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat(picFile, SHARE_MEDIA.WEIXIN);
                if (sharePopupWindow != null) {
                    sharePopupWindow.dismiss();
                }
            }
        });
        View rootView = View.inflate(getActivity(), R.layout.activity_main, null);
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePopupWindow.showAtLocation(rootView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    private void shareToWeChat(File picFile, SHARE_MEDIA share_media) {
        // Sends the saved file as an image. Results go to shareListener, so image shares are also
        // reported to the server in onStart.
        UMImage image = new UMImage(getContext(), picFile);
        new ShareAction(getActivity()).withMedia(image).setPlatform(share_media).setCallback(shareListener).share();
    }

    /**
     * 按内容高度截取整个webView
     */
    private Bitmap captureWebViewLollipop(WebView webView) {
        // The bitmap height is the content height times the zoom, rounded to the nearest pixel.
        // For example, content 1000 at scale 2.0 gives 2000.5, which becomes 2000 px. The width is
        // the view's current width.
        float scale = webView.getScale();//webView缩放比例
        int width = webView.getWidth();
        int height = (int) (webView.getContentHeight() * scale + 0.5);//webView高度
        // A view that is not yet laid out or has no content gives a zero size, and createBitmap
        // would reject that, so null is returned.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        return bitmap;
    }

    private static Bitmap captureWebViewKitKat(WebView webView) {
        Picture picture = webView.capturePicture();
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (width > 0 && height > 0) {
            // RGB_565 uses 2 bytes per pixel with no alpha, half of ARGB_8888, which keeps a tall
            // page capture smaller.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            picture.draw(canvas);
            return bitmap;
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is reloaded and then url is loaded again on every resume, including after
        // returning from a WeChat share.
        getWebView().reload();
        loadURL(url);
    }

    /**
     * One listener serves the title bar share button and, in link mode, the popup's two buttons,
     * branching on the clicked view's id.
     */
    View.OnClickListener rightButtom = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_right_image:
                    showShareWindow();
                    break;
                case R.id.view_weixin:
                    //分享到微信朋友圈
                    shareToWeChatWithWebPage(pmDetail, SHARE_MEDIA.WEIXIN_CIRCLE);
                    if (sharePopupWindow != null) {
                        sharePopupWindow.dismiss();
                    }
                    break;
                case R.id.view_friend:
                    shareToWeChatWithWebPage(pmDetail, SHARE_MEDIA.WEIXIN);
                    if (sharePopupWindow != null) {
                        sharePopupWindow.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * 分享pop
     */
    private void showShareWindow() {
        if (sharePopupWindow == null) {
            //这里需要弹出pop供用户选择，pop重复使用，同一个页面不需要多次new出来
            View view = View.inflate(getActivity(), R.layout.activity_popupwindow_share, null);
            sharePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sharePopupWindow.setBackgroundDrawable(new ColorDrawable());
            sharePopupWindow.setAnimationStyle(R.style.animation);
        }
        // Rebinding here switches the shared popup buttons back to link sharing after showPic may
        // have bound them to an image.
        View view = sharePopupWindow.getContentView();
        View view_weixin = view.findViewById(R.id.view_weixin);
        View view_friend = view.findViewById(R.id.view_friend);
        view_weixin.setOnClickListener(rightButtom);
        view_friend.setOnClickListener(rightButtom);
        //          获取需要在其中弹出的View
        View rootView = View.inflate(getActivity(), R.layout.activity_main, null);
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePopupWindow.showAtLocation(rootView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }


    /**
     * message1 holds the report failure of the current share and is cleared when a share starts.
     */
    private UMShareListener shareListener = new UMShareListener() {
        private String message1 = "";
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Clearing at start keeps a failure message from an earlier share from being shown for
            // this one.
            message1 = "";
            // A WeChat chat share is reported as type 2 and any other platform, such as Moments,
            // as type 1. The report is sent when sharing starts, before the outcome is known.
            int shareType = 1;
            if (share_media.toString().equals("WEIXIN")) {
                shareType = 2;
            } else {
                shareType = 1;
            }
            AppAction appAction = MyApplication.getApplication().getAppAction();
            appAction.setForwardingGraphDetail(token, pmDetail.getPmId(), "" + shareType, new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    ToastUtils.showToast(getActivity(), data);
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    message1 = message;
                }
            });
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // onResult shows message1 only if the server's failure callback has already run by
            // this point.
            if (!message1.equals("")) {
                ToastUtils.showToast(getActivity(), message1);
            }
            if (sharePopupWindow != null) {
                sharePopupWindow.dismiss();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (sharePopupWindow != null) {
                sharePopupWindow.dismiss();
            }
            // An error message containing the phrase for an app that is not installed is replaced
            // with a prompt to install WeChat; any other error message is shown as it is.
            if (t.getMessage().contains("没有安装应用")) {
                ToastUtils.getToast(getActivity(), "您尚未安装微信客户端");
            } else {
                ToastUtils.getToast(getActivity(), t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (sharePopupWindow != null) {
                sharePopupWindow.dismiss();
            }

        }
    };

    /**
     * 分享图文
     */
    public void shareToWeChatWithWebPage(PMDetail pmDetail, SHARE_MEDIA share_media) {
        // Builds the same URL as onInitData from the same mode and pmForm rules, so the two must
        // change together for the shared link to match the page shown. The title, description and
        // thumbnail come from the PMDetail's share fields, and the result is reported through
        // shareListener like an image share.
        String weixinUrl = "";
        if (MyApplication.generalManager == 9 || MyApplication.generalManager == 21 || MyApplication.generalManager == 22) {
            if (pmDetail.getPmForm().equals("1")) {
                weixinUrl = String.format("%s/qk-producer-SharePhoto-agent/sharePhotoDetail.html?token=%s&pmId=%s&accId=%s&role=%s&appType=4&agentId=%s",
                        "https://share.example/qqWeChatOfficialRelease3/web/", token, pmDetail.getPmId(), accId, 1, agentId);
            } else {
                weixinUrl = pmDetail.getPmUrl();
            }
        } else {
            if (pmDetail.getPmForm().equals("1")) {
                weixinUrl = String.format("%s/producer-SharePhoto-agent/sharePhotoDetail.html?token=%s&pmId=%s&accId=%s&role=%s&appType=4&agentId=%s",
                        "https://share.example/qqWeChatOfficialRelease3/web/", token, pmDetail.getPmId(), accId, MyApplication.generalManager, agentId);
            } else {
                weixinUrl = pmDetail.getPmUrl();
            }
        }
        UMWeb web = new UMWeb(weixinUrl);
        web.setTitle(pmDetail.getPmShareTitle());//标题
        web.setDescription(pmDetail.getPmShareDesc());//描述
        web.setThumb(new UMImage(getActivity(), pmDetail.getPmSharePic()));
        new ShareAction(getActivity()).withMedia(web).setPlatform(share_media).setCallback(shareListener).share();
    }
}
