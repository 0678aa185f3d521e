/*
 * Shares a web link (title, description, and a thumbnail from a drawable resource id or an image
 * URL) to the WEIXIN and WEIXIN_CIRCLE targets through the Umeng ShareAction API, or saves a
 * screenshot as a JPEG. Constructors without shareType build a share board and keep it in
 * mShareAction; open() shows it, and a tap on a platform builds a fresh UMWeb and ShareAction and
 * shares it. Constructors with shareType act at once and leave mShareAction null, so open() does
 * nothing for them. onConfigurationChanged closes and drops the board. CustomShareListener2
 * reports share progress only as debug log lines.
 */
package com.welvivik.foundation.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.welvivik.foundation.log.LogUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.UmengTool;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileOutputStream;

public class ShareHelper {
    /**
     * Board built by the two board-style constructors. It is null for the shareType constructors
     * and after onConfigurationChanged, and open() checks for that.
     */
    private ShareAction mShareAction;
    public static String TAG = "ShareHelper";

    public ShareHelper(Activity activity, String title, String description, String mShareUrl, int iconRes, CustomShareListener2 customShareListener2) {
        mShareAction = initShareAction(activity, title, description, mShareUrl, iconRes, customShareListener2);
    }

    public ShareHelper(Activity activity, String title, String description, String mShareUrl, String iconURL, CustomShareListener2 customShareListener2) {
        mShareAction = initShareAction(activity, title, description, mShareUrl, iconURL, customShareListener2);
    }

    /**
     * Shares or screenshots immediately with a null view and subHeight 0. With shareType 2 this
     * makes screenShot capture the window decor view, so the null view is never touched.
     */
    public ShareHelper(Activity activity, String title, String description, String mShareUrl, int iconRes, int shareType, CustomShareListener2 customShareListener2) {
        initShareAction(activity, null, title, description, mShareUrl, iconRes, shareType, 0, customShareListener2);
    }

    public ShareHelper(Activity activity, String title, String description, String mShareUrl, String iconURL, int shareType, CustomShareListener2 customShareListener2) {
        initShareAction(activity, null, title, description, mShareUrl, iconURL ,shareType, 0, customShareListener2);
    }

    public ShareHelper(Activity activity, View view, String title, String description, String mShareUrl, String iconURL, int shareType, int subHeight, CustomShareListener2 customShareListener2) {
        initShareAction(activity, view, title, description, mShareUrl, iconURL ,shareType, subHeight, customShareListener2);
    }

    public ShareHelper(Activity activity, View view, String title, String description, String mShareUrl, int iconRes, int shareType, int subHeight, CustomShareListener2 customShareListener2) {
        initShareAction(activity, view, title, description, mShareUrl, iconRes, shareType, subHeight, customShareListener2);
    }

    /**
     * Config.DEBUG is a static global, so the setting applies to every share in the process.
     */
    public static void setDebug(boolean debug) {
        Config.DEBUG = debug;
    }

    public void check(Activity activity) {
        UmengTool.checkWx(activity);
    }

    /**
     * Nothing is shared here; the returned board only lists the two targets until open() shows it
     * and the user taps one.
     */
    public ShareAction initShareAction(Activity activity, String title, String description, String mShareUrl, int iconRes, CustomShareListener2 customShareListener2) {
        return new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = new UMWeb(mShareUrl);
                        // For the circle target the description is folded into the title on a
                        // second line. For example, title "Offer" and description "Half price"
                        // become "Offer\nHalf price", with no separate description; the friend
                        // target gets both fields separately.
                        if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            web.setTitle(title + "\n" + description);
                        } else { //设置标题
                            web.setTitle(title);
                            web.setDescription(description);
                        }
                        web.setThumb(new UMImage(activity, iconRes));  //缩略图
                        new ShareAction(activity).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(customShareListener2)
                                .share();
                    }
                });
    }

    /**
     * Same flow as the resource-id board, but the thumbnail is loaded from a URL, and title and
     * description are set separately for both targets.
     */
    public ShareAction initShareAction(Activity activity, String title, String description, String mShareUrl, String iconURL, CustomShareListener2 customShareListener2) {
        return new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = new UMWeb(mShareUrl);
                        web.setTitle(title);//标题
                        web.setDescription(description);//描述
                        web.setThumb(new UMImage(activity, iconURL));
                        new ShareAction(activity).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(customShareListener2)
                                .share();
                    }
                });
    }

    public void initShareAction(Activity activity, View view, String title, String description, String mShareUrl, int iconRes, int shareType, int subHeight, CustomShareListener2 customShareListener2) {
        // 0 and 1 share the same web card and differ only in the platform chosen by the ternary (1
        // gives WEIXIN_CIRCLE); 2 takes a screenshot, and any other value does nothing.
        switch (shareType) {
            case 0: //微信好友
            case 1: //微信朋友圈
                UMWeb web = new UMWeb(mShareUrl);
                web.setTitle(title);//标题
                web.setDescription(description);//描述
                web.setThumb(new UMImage(activity, iconRes));
                new ShareAction(activity).withMedia(web)
                        .setPlatform(shareType == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(customShareListener2)
                        .share();
                break;
            // subHeight is in dp and is only used to crop the screenshot.
            case 2: //截屏
                screenShot(activity, view, subHeight);
                break;
        }
    }

    public void initShareAction(Activity activity, View view, String title, String description, String mShareUrl, String iconURL, int shareType, int subHeight, CustomShareListener2 customShareListener2) {
        switch (shareType) {
            case 0: //微信好友
            case 1: //微信朋友圈
                UMWeb web = new UMWeb(mShareUrl);
                web.setTitle(title);//标题
                web.setDescription(description);//描述
                web.setThumb(new UMImage(activity, iconURL));
                new ShareAction(activity).withMedia(web)
                        .setPlatform(shareType == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(customShareListener2)
                        .share();
                break;
            case 2: //截屏
                screenShot(activity, view, subHeight);
                break;
        }
    }



    public void open() {
        if (mShareAction == null) {
            return;
        }
        mShareAction.open();
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the shown board and discards it; nothing rebuilds it, so later open() calls return
     * without effect.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (mShareAction == null) {
            return;
        }
        mShareAction.close();
        mShareAction = null;
    }

    /**
     * The returned UMShareAPI instance is discarded; only the get call with this context matters.
     */
    public static void initContext(Context context) {
        UMShareAPI.get(context);
    }

    /**
     * Each callback only writes a debug line through print; no result is passed back to the
     * caller.
     */
    public static class CustomShareListener2 implements UMShareListener {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            print("#onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            print("onResult");
            // WEIXIN_FAVORITE is matched by enum name text rather than by constant, and logs the
            // favourite message instead of the share result.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                print("收藏成功");
            } else {
                // Success is logged only for platforms outside this set; the listed ones log just
                // "onResult".
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    print("分享成功");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            print("onError");
            // Uses the same excluded set as onResult; the failure line and the throwable's message
            // are logged only for other platforms.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                print("分享失败");
                if (t != null) {

                    print("throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            print("onCancel分享取消");
        }
    }

    /**
     * TAG is public, static and non-final, so reassigning it changes the tag of every later log
     * line.
     */
    private static void print(String msg) {
        LogUtil.d(TAG, msg);
    }

    private void screenShot(Activity activity, View view, int subHeight) {
        Bitmap bit;
        // With a positive subHeight, the given view is captured and the bottom subHeight dp are
        // cropped off; otherwise the whole window decor view is captured uncropped.
        if (subHeight>0){
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();
            // dp is converted to pixels. For example, a 1920 px tall view with subHeight 50 at
            // density 3 loses 150 px, giving a 1770 px tall bitmap taken from the top-left corner.
            // If the crop reaches the full height, createBitmap rejects the non-positive height
            // and throws.
            viewHeight = viewHeight - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, subHeight, activity.getResources().getDisplayMetrics());
            bit = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, viewWidth, viewHeight);
        } else {
            // view is reassigned so that destroyDrawingCache at the end releases the cache that
            // was actually built.
            view =  activity.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            bit =Bitmap.createBitmap(view.getDrawingCache());
        }


        if (bit != null){
            // The name comes from the current time in milliseconds, so two captures in the same
            // millisecond write to the same file.
            String _fileName = System.currentTimeMillis() + ".jpg";
            String dirPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            File dirFile = new File(dirPath);
            String filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + _fileName;
            File file = new File(filePath);
            try {
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                FileOutputStream out = new FileOutputStream(file);
                // The finally block closes the stream even if compress or flush throws; JPEG
                // quality 100 means the least compression.
                try {
                    bit.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                // The scan broadcast makes the new file visible to gallery apps. The toast appears
                // only after a full write; any exception is printed and no toast is shown.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the save succeeded, so the drawing cache is always released after
        // capture.
        view.destroyDrawingCache();
    }
}
