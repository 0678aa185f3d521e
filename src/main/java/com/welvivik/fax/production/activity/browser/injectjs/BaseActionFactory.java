/*
 * Maps action names from page script to handler objects and assembles the
 * SimpleInjectJsMobileAgent that a web page talks to. createInstance is a single chain of string
 * comparisons: it returns a new handler for each known name and throws for any other.
 * onConfigMobildAgentObject creates one agent and sets its fixed handlers for new windows, Umeng
 * events, sharing, closing, results and navigation-bar visibility. It then registers one fresh
 * handler from createInstance for each action name except ACTIVITY. Every call builds new handler
 * objects bound to the given fragment and context, so no handler object is shared between agents.
 */
package com.welvivik.fax.production.activity.browser.injectjs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welvivik.fax.production.Constants;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.share.UmengAgent;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.actionhandler.CloseActionHandler;
import com.welvivik.hybrid.actionhandler.OpenNewWindowActionHandler;
import com.welvivik.hybrid.actionhandler.UmengEventHandler;

public class BaseActionFactory {
    /**
     * These strings are the action names the page sends and the keys createInstance compares
     * against. Matching uses equals, so case matters: "JumpToHistory" and "jumpToHistory" differ.
     * ACTIVITY has no branch in createInstance, so passing it there throws.
     */
    public static String ACTIVITY = "activity";
    public static String CALL_DATETIME_PICKER = "call_datetime_picker";
    public static String CALL_DATE_YM_PICKER = "call_date_ym_picker";
    public static String CALL_DATETIME = "call_datetime_picker_hours";
    public static String ADDNAVBARRIGHTBUTTON = "addNavBarRightButton";
    public static String ADDNAVBARLEFTBUTTON = "addNavBarLeftButton";
    public static String JUMPTOHISTORY = "JumpToHistory";
    public static String CLEARTITLEVIEW = "clearTitleView";
    public static String LOGOUT = "logout";
    public static String PICTUREZOOM = "pictureZoom";
    public static String SCANQRCODE = "scanQRCode";
    public static String scanLRcode = "scanLRcode";
    public static String GETLOCATION = "getLocation";
    public static String GETREVERSE = "GetReverse";
    public static String alertTips = "alertTips";//提示框
    public static String toastTips = "toastTips";
    public static String videoDisplay = "videoDisplay";
    public static String selectVideoAndUpload = "selectVideoAndUpload";
    public static String selectImageAndVideoUpload = "selectImageAndVideoUpload";
    public static String selectVideoAndDownload = "selectVideoAndDownload";
    public static String selectFileAndUpload = "selectFileAndUpload";
    public static String openFirstPage = "openFirstPage";
    public static String setHaderName = "setHaderName";

    /**
     * Compares type with each constant using equals. A null or unknown name falls through to the
     * final else and throws a RuntimeException with the name in its message. For example,
     * "toastTips" returns a new ToastTips, while "ToastTips" throws. Each call returns a new
     * object, never a cached one.
     */
    public static BaseActionHandler createInstance(String type, WebViewFragment webviewFragment, Context context) {
        if (ADDNAVBARRIGHTBUTTON.equals(type)) {
            return new AddNavBarRightButton(webviewFragment);
        } else if (ADDNAVBARLEFTBUTTON.equals(type)) {
            return new AddNavBarLeftButton(webviewFragment);
        } else if (CALL_DATETIME_PICKER.equals(type)) {
            return new CallDatetimePicker(webviewFragment, context);
        } else if (CALL_DATE_YM_PICKER.equals(type)) {
            return new CallYearMonthPicker(webviewFragment, context);//只有年月的时间选择框
        } else if (CALL_DATETIME.equals(type)) {
            return new CallDatetimePickerWithTime(webviewFragment, context);//有日期和小时
        } else if (JUMPTOHISTORY.equals(type)) {
            return new JumpToHistory(webviewFragment);
        } else if (setHaderName.equals(type)) {
            return new SetWebviewTitleActionHandler(webviewFragment, context);
        } else if (CLEARTITLEVIEW.equals(type)) {
            return new ClearTitleView(webviewFragment);
        } else if (LOGOUT.equals(type)) {
            return new LogOut(webviewFragment);
        } else if (PICTUREZOOM.equals(type)) {
            return new PictureZoom(webviewFragment);
        } else if (SCANQRCODE.equals(type)) {
            return new ScanQRCode(webviewFragment);
        } else if (scanLRcode.equals(type)) {
            return new ScanLRCode(webviewFragment);
        } else if (GETLOCATION.equals(type)) {
            return new GetLocation(webviewFragment);
        } else if (GETREVERSE.equals(type)) {
            return new GetReverse(webviewFragment);
        } else if (alertTips.equals(type)) {
            return new AlertTips(webviewFragment, context);
        } else if (toastTips.equals(type)) {
            return new ToastTips(webviewFragment, context);
        } else if (selectVideoAndUpload.equals(type)) {
            return new SelectVideoAndUploadActionHandler(webviewFragment);
        } else if (selectImageAndVideoUpload.equals(type)) {
            return new SelectImageAndVideoUploadActionHandler(webviewFragment);
        } else if (selectVideoAndDownload.equals(type)) {
            return new SelectVideoAndDownloadActionHandler(webviewFragment);
        } else if (selectFileAndUpload.equals(type)) {
            return new SelectFileAndUploadActionHandler(webviewFragment);
        } else if (openFirstPage.equals(type)) {
            return new OpenFirstPage(webviewFragment);
        } else if (videoDisplay.equals(type)) {
            return new VideoDisplay(webviewFragment);
        } else {
            // Callers must pass only names that have a branch above. A constant added without a
            // matching branch here will make that name throw.
            throw new RuntimeException("type[" + type + "]类型不可识别,没有匹配到可实例化的对象!");
        }
    }

    /**
     * Wires every handler against one fragment and one context. context should be the hosting
     * Activity, because the close handler casts it and the new-window handler starts activities
     * from it.
     */
    public static SimpleInjectJsMobileAgent onConfigMobildAgentObject(String type,
                                                                      final WebViewFragment webviewFragment, final Context context) {

        SimpleInjectJsMobileAgent simpleInjectJsMobileAgent = new SimpleInjectJsMobileAgent();

        // 打开新窗口
        simpleInjectJsMobileAgent
                .setOpenNewWindowActionHandler(new OpenNewWindowActionHandler() {
                    @Override
                    public void onOpenNewWindow(String url, String title, String tag) {
                        // A title exactly equal to Constants.RECEIVE_DELIVER opens through
                        // Constants.openScanCodeGunAct. Any other title, including empty or null,
                        // starts WebViewActivity with "url" and "title" extras. That activity
                        // hands these extras to its fragment through showFragment, with addToBack
                        // left false.
                        if (TextUtils.isEmpty(title) == false && Constants.RECEIVE_DELIVER.equals(title)) {
                            Constants.openScanCodeGunAct(context, WebViewActivity.class, url, title, null);
                        } else {
                            context.startActivity(new Intent(context, WebViewActivity.class)
                                    .putExtra("url", url).putExtra("title", title));
                        }
                    }
                });

        // Umeng统计
        simpleInjectJsMobileAgent
                .setUmengEventHandler(new UmengEventHandler() {
                    @Override
                    public void onUmengEvent(String event_id, String event_name) {
                        UmengAgent.onEvent(context, null, event_id,
                                event_name);
                    }
                });

        // Sharing uses its own ShareAction rather than a createInstance name, so it has no
        // constant above.
        simpleInjectJsMobileAgent.setShareHandler(new ShareAction(webviewFragment, context));

        // Together with the calls from setHaderName onward, this registers each of the 22 names
        // createInstance knows exactly once.
        simpleInjectJsMobileAgent.addActionHandler(createInstance(ADDNAVBARRIGHTBUTTON, webviewFragment, context));

        // 关闭Webview所在的Activity
        simpleInjectJsMobileAgent
                .setCloseActionHandler(new CloseActionHandler() {
                    @Override
                    public void onActionClose() {
                        ((Activity) context).finish();
                    }
                });

        // SetResultHandler and the two navigation-bar handlers receive only the fragment, not the
        // context.
        simpleInjectJsMobileAgent.setResultActionHandler(new SetResultHandler(
                webviewFragment));

        simpleInjectJsMobileAgent
                .setHideNavigaTionBarHandler(new HideNavigationBarHandler(webviewFragment));

        simpleInjectJsMobileAgent
                .setShowNavigaTionBarHandler(new ShowNavigationBarHandler(webviewFragment));

        // Each createInstance call here builds a new handler. A name added to createInstance also
        // needs a line here, or this agent will not hold a handler for it.
        simpleInjectJsMobileAgent.addActionHandler(createInstance(setHaderName, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(CALL_DATETIME_PICKER, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(CALL_DATE_YM_PICKER, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(CALL_DATETIME, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(JUMPTOHISTORY, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(CLEARTITLEVIEW, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(ADDNAVBARLEFTBUTTON, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(LOGOUT, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(PICTUREZOOM, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(SCANQRCODE, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(scanLRcode, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(GETLOCATION, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(GETREVERSE, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(alertTips, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(toastTips, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(selectVideoAndUpload, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(selectImageAndVideoUpload, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(selectFileAndUpload, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(openFirstPage, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(selectVideoAndDownload, webviewFragment, context));
        simpleInjectJsMobileAgent.addActionHandler(createInstance(videoDisplay, webviewFragment, context));

        if (TextUtils.isEmpty(type)) {
        } else {
        }

        // Each call returns a separate agent, whose handlers hold the fragment and context passed
        // in.
        return simpleInjectJsMobileAgent;
    }
}
