/*
 * Shares a web link or an image from the given Activity through the Umeng social SDK. The link and
 * image methods build an Umeng media object and pass it to a private shareExecute. shareExecute
 * creates a fresh Umeng ShareAction, attaches the caller's listener, picks the platform from an
 * int code and calls share.
 */
package com.welvivik.fax.production.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * 分享功能
 */

public class ShareAction {
    private static volatile ShareAction instance = null;
    /**
     * Used as the context for every Umeng media object and share request that this instance makes.
     */
    private Activity mContext;
    private String strCallBack;

    public ShareAction(Activity context) {
        mContext = context;
    }


    /**
     * A resource id of 0 means no thumbnail; any other value is passed to UMImage as an image
     * resource.
     */
    public void shareLink(String url, String title, int copyImageType, String describe, int image, UMShareListener umShareListener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        if (image != 0)
            web.setThumb(new UMImage(mContext, image));
        web.setDescription(describe);
        shareExecute(web, copyImageType, umShareListener);
    }

    /**
     * 分享链接
     */
    public void shareLink(String url, String title, int copyImageType, String describe, String image, UMShareListener umShareListener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        // A null or empty string skips the thumbnail; otherwise the string is passed to UMImage as
        // its source.
        if (!TextUtils.isEmpty(image))
            web.setThumb(new UMImage(mContext, image));
        web.setDescription(describe);
        shareExecute(web, copyImageType, umShareListener);
    }

    /**
     * 分享图片url
     */
    public void shareImage(String url, int targetType, UMShareListener umShareListener) {
        // The string goes straight into UMImage; the File and Bitmap overloads below share the
        // same way.
        UMImage image = new UMImage(mContext, url);
        shareExecute(image, targetType, umShareListener);
    }

    /**
     * 分享图片file
     */
    public void shareImage(File file, int targetType, UMShareListener umShareListener) {
        UMImage image = new UMImage(mContext, file);
        shareExecute(image, targetType, umShareListener);
    }

    /**
     * bitmap
     */
    public void shareImage(Bitmap bitmap, int targetType, UMShareListener umShareListener) {
        UMImage image = new UMImage(mContext, bitmap);
        shareExecute(image, targetType, umShareListener);
    }

    /**
     * 微信小程序
     */
    public void shareMin(String url, String title, String minTitle, UMShareListener shareListener) {
        UMMin umMin = new UMMin(url);
        umMin.setThumb(null); //缩略图
        umMin.setTitle(title);
        umMin.setDescription(minTitle);
        umMin.setPath("pages/page10007/xxxxxx");
        umMin.setUserName("gh_xxxxxxxxxxxx");
    }

    /**
     * targetType 1 selects SHARE_MEDIA.WEIXIN and 2 selects WEIXIN_CIRCLE. Any other value leaves
     * the platform unset before share is called.
     */
    private void shareExecute(UMWeb web, int targetType, UMShareListener umShareListener) {
        com.umeng.socialize.ShareAction shareAction = new com.umeng.socialize.ShareAction(mContext);
        shareAction.setCallback(umShareListener);
        shareAction.withMedia(web);
        if (targetType == 1) {//微信好友
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
        } else if (targetType == 2) {//微信朋友圈
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        shareAction.share();
    }

    /**
     * Same platform mapping as the UMWeb overload; only the media type differs.
     */
    private void shareExecute(UMImage image, int targetType, UMShareListener umShareListener) {
        com.umeng.socialize.ShareAction shareAction = new com.umeng.socialize.ShareAction(mContext);
        shareAction.setCallback(umShareListener);
        shareAction.withMedia(image);
        if (targetType == 1) {//微信好友
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
        } else if (targetType == 2) {//微信朋友圈
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        shareAction.share();
    }

}
