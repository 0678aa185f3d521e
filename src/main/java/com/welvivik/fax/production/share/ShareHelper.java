/*
 * Shares a web page to the WEIXIN platforms through Umeng, either from a share board or straight
 * to one platform, and can instead save a screenshot of a view to the gallery. The first two
 * constructors build a board-backed Umeng ShareAction in mShareAction, which open shows. The other
 * constructors act at once and keep nothing. CustomShareListener2 only logs the SDK callbacks. The
 * hosting activity forwards onActivityResult and onConfigurationChanged to this class.
 */
package com.welvivik.fax.production.share;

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

    public static String TAG = "ShareHelper";
    /**
     * Set only by the first two constructors. It is null after the other constructors and after
     * onConfigurationChanged, and open then does nothing.
     */
    private com.umeng.socialize.ShareAction mShareAction;

    public ShareHelper(final Activity activity, final String title, final String description, final String mShareUrl, final String iconURL, CustomShareListener2 listener)  {
        mShareAction = initShareAction(activity, title, description, mShareUrl, iconURL, listener);
    }

    public ShareHelper(final Activity activity, final String title, final String description, final String mShareUrl, final int iconRes, CustomShareListener2 listener)  {
        mShareAction = initShareAction(activity, title, description, mShareUrl, iconRes, listener);
    }

    /**
     * Shares immediately from the constructor. shareType 0 means WEIXIN and 1 means WEIXIN_CIRCLE.
     * shareType 2 takes a full-window screenshot, because containerView is null and subHeight is
     * 0.
     */
    public ShareHelper(Activity activity, String title, String description, String mShareUrl, int iconRes, int shareTye, CustomShareListener2 listener)  {
        initShareAction(activity,null, title, description, mShareUrl, iconRes, shareTye, 0, listener);
    }

    public ShareHelper(Activity activity, String title, String description, String mShareUrl, String iconURL, int shareTye, CustomShareListener2 listener)  {
        initShareAction(activity,null, title, description, mShareUrl, iconURL, shareTye, 0, listener);
    }

    /**
     * containerView and subHeight matter only when shareType is 2; a null view falls back to the
     * window's decor view.
     */
    public ShareHelper(Activity activity, View containerView, String title, String description, String mShareUrl, String iconURL, int shareType, int subHeight, CustomShareListener2 listener)  {
        initShareAction(activity, containerView, title, description, mShareUrl, iconURL, shareType, subHeight, listener);
    }

    public ShareHelper(Activity activity, View containerView, String title, String description, String mShareUrl, int iconRes, int shareType, int subHeight, CustomShareListener2 listener)  {
        initShareAction(activity, containerView, title, description, mShareUrl, iconRes, shareType, subHeight, listener);
    }

    public static void setDebug(boolean isDebug)  {
    }

    public void check(Activity activity)  {
        UmengTool.checkWx(activity);
    }

    public com.umeng.socialize.ShareAction initShareAction(final Activity activity, final String title, final String description, final String mShareUrl, final int iconRes, final CustomShareListener2 listener)  {
        // Only the two WEIXIN platforms appear on the board. Each tap builds the web media at that
        // moment and sends it with a new ShareAction, so the board object itself never shares.
        com.umeng.socialize.ShareAction shareAction = new com.umeng.socialize.ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                UMWeb web = new UMWeb(mShareUrl);
                // For WEIXIN_CIRCLE the description is joined to the title after a newline and no
                // separate description is set. For example, title A and description B give the
                // single title A, newline, B. Other platforms get both fields separately.
                if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    web.setTitle(title + "\n" + description);
                }else{
                    web.setTitle(title);
                    web.setDescription(description);
                }

                web.setThumb(new UMImage(activity, iconRes));
                new com.umeng.socialize.ShareAction(activity).withMedia(web).setPlatform(share_media).setCallback(listener).share();


            }
        });
        return shareAction;
    }

    public com.umeng.socialize.ShareAction initShareAction(final Activity activity, final String title, final String description, final String mShareUrl, final String iconURL, final CustomShareListener2 listener)  {
        // Same board as the resource-id version, but every platform gets the title and description
        // separately, and the thumbnail comes from iconURL.
        com.umeng.socialize.ShareAction shareAction = new com.umeng.socialize.ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                UMWeb web = new UMWeb(mShareUrl);
                web.setTitle(title);
                web.setDescription(description);
                web.setThumb(new UMImage(activity, iconURL));
                new com.umeng.socialize.ShareAction(activity).withMedia(web).setPlatform(share_media).setCallback(listener).share();


            }
        });
        return shareAction;
    }

    public void initShareAction(Activity activity,View containerView,final String title, final String description, final String mShareUrl,final int iconRes, int shareType, int subHeight, CustomShareListener2 listener)  {
        // These codes differ from ShareAction.shareExecute: here 0 is WEIXIN and 1 is
        // WEIXIN_CIRCLE. Code 2 saves a screenshot and ignores the link fields and the listener;
        // any other value does nothing.
        switch (shareType) {
            case 0:
            case 1:
                UMWeb web = new UMWeb(mShareUrl);
                web.setTitle(title);
                web.setDescription(description);
                web.setThumb(new UMImage(activity, iconRes));
                new com.umeng.socialize.ShareAction(activity).withMedia(web).setPlatform(shareType==0? SHARE_MEDIA.WEIXIN:SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener).share();
                break;
            case 2:
                //保存截图
                screenShot(activity,containerView,subHeight);
                break;
        }
    }

    public void initShareAction(Activity activity,View containerView,final String title, final String description, final String mShareUrl,final String iconRes, int shareType, int subHeight, CustomShareListener2 listener)  {
        // Same dispatch as the resource-id overload; the thumbnail comes from a string source.
        switch (shareType) {
            case 0:
            case 1:
                UMWeb web = new UMWeb(mShareUrl);
                web.setTitle(title);
                web.setDescription(description);
                web.setThumb(new UMImage(activity, iconRes));
                new com.umeng.socialize.ShareAction(activity).withMedia(web).setPlatform(shareType==0? SHARE_MEDIA.WEIXIN:SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener).share();
                break;
            case 2:
                //保存截图
                screenShot(activity,containerView,subHeight);
                break;
        }
    }

    public void open()  {
        if (mShareAction == null) {
            return;
        }
        mShareAction.open();
    }

    /**
     * Static so the activity can forward its onActivityResult to the Umeng SDK instance for that
     * activity.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)  {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes any open board and drops it. After this, open does nothing until a new helper is
     * built.
     */
    public void onConfigurationChanged(Configuration newConfig)  {
        if (mShareAction == null) {
            return;
        }
        mShareAction.close();
        mShareAction = null;
    }

    public static void initContext(Context context)  {
        // UMShareAPI.get sets up the SDK instance for this context, and the returned object is
        // discarded.
        UMShareAPI.get(context);
    }

    /**
     * Only logs; it shows nothing to the user and holds no state.
     */
    public static class CustomShareListener2 implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA platform) {

            print("#onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            print("onResult");
            // Matches WEIXIN_FAVORITE by enum name. For other platforms, success is logged unless
            // the platform is one of the twelve excluded below, such as SMS or EMAIL.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
               print("收藏成功");
            } else {
                if (platform!= SHARE_MEDIA.MORE && platform!= SHARE_MEDIA.SMS&& platform!= SHARE_MEDIA.EMAIL&& platform!= SHARE_MEDIA.FLICKR&& platform!= SHARE_MEDIA.FOURSQUARE&& platform!= SHARE_MEDIA.TUMBLR&& platform!= SHARE_MEDIA.POCKET&& platform!= SHARE_MEDIA.PINTEREST&& platform!= SHARE_MEDIA.INSTAGRAM&& platform!= SHARE_MEDIA.GOOGLEPLUS&& platform!= SHARE_MEDIA.YNOTE&& platform!= SHARE_MEDIA.EVERNOTE){
                   print("分享成功");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            print("onError");
            // Uses the same twelve-platform exclusion as onResult, so an error on those platforms
            // logs only onError.
            if (platform!= SHARE_MEDIA.MORE && platform!= SHARE_MEDIA.SMS&& platform!= SHARE_MEDIA.EMAIL&& platform!= SHARE_MEDIA.FLICKR&& platform!= SHARE_MEDIA.FOURSQUARE&& platform!= SHARE_MEDIA.TUMBLR&& platform!= SHARE_MEDIA.POCKET&& platform!= SHARE_MEDIA.PINTEREST&& platform!= SHARE_MEDIA.INSTAGRAM&& platform!= SHARE_MEDIA.GOOGLEPLUS&& platform!= SHARE_MEDIA.YNOTE&& platform!= SHARE_MEDIA.EVERNOTE){
                print("分享失败");
                if (t != null) {
                    print("throw:" + t.getMessage());
                }}
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            print("onCancel分享取消");
        }
    }

    private static void print(String msg)  {
        LogUtil.d(TAG,msg);
    }


    /**
     * Captures a view's drawing cache as a bitmap, writes it as a JPEG under DCIM/Camera on
     * external storage and asks the media scanner to index it.
     */
    private void screenShot(Activity activity, View containerView, int subHeight) {
        if (containerView == null) containerView = activity.getWindow().getDecorView();
        // view tracks whichever view's cache gets built, so the final destroyDrawingCache frees
        // that same cache.
        View view = containerView;
        Bitmap bitmap;
        // The crop starts at row 0, so the removed strip is at the bottom. For example, a 1920 px
        // view with subHeight 56 at density 3.0 loses 168 px, leaving 1752. When subHeight is 0 or
        // less, containerView is ignored and the whole decor view is captured.
        if(subHeight>0){
            containerView.setDrawingCacheEnabled(true);
            containerView.buildDrawingCache();
            int width = containerView.getWidth();
            int height = containerView.getHeight()- (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP,subHeight,activity.getResources().getDisplayMetrics());//截取高度去除toobar
            bitmap = Bitmap.createBitmap(containerView.getDrawingCache(), 0, 0, width, height);
        }else{
            //获取当前window的视图
            view = activity.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
        }

        if (bitmap != null) {
            //图片名
            String bitName = System.currentTimeMillis()+".jpg";
            //文件夹路径
            String path = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/";
            File mkPath=new File(path);
            String filePath = Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/"+bitName;
            File file = new File(filePath);
            try {
                // If the folder cannot be created, the FileOutputStream constructor throws and the
                // catch only prints the trace, so no success toast appears.
                if (!mkPath.exists()) {
                    mkPath.mkdirs();
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // Quality 100 is the highest JPEG setting. close sits in finally so the stream
                    // is released even if compress or flush throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                //保存图片后发送广播通知更新数据库
                Uri uri = Uri.parse("file://" + filePath);
                // The scan broadcast lets gallery apps find the new file without waiting for a
                // full media rescan.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        view.destroyDrawingCache();
    }
}
