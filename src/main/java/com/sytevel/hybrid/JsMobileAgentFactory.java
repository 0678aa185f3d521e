/*
 * Maps an action string received from the JavaScript bridge to a new handler object bound to the
 * given page fragment. The single static method is a plain case-sensitive string switch: each
 * known action yields a fresh handler instance and any other string yields null. Nothing is cached
 * here; NewWebViewFragment keeps the returned handlers in its own list and calls this only when
 * none of its cached handlers claims the action, so each call creates a new object.
 */
package com.sytevel.hybrid;

import android.support.annotation.NonNull;

import com.sytevel.hybrid.actions.CloseWindowActionHandler;
import com.sytevel.hybrid.actions.EventNotificationActionHandler;
import com.sytevel.hybrid.actions.GetHostActionHandler;
import com.sytevel.hybrid.actions.GetUserInfoActionHandler;
import com.sytevel.hybrid.actions.GoPageActionHandler;
import com.sytevel.hybrid.actions.HideNavBarActionHandler;
import com.sytevel.hybrid.actions.HideProgressActionHandler;
import com.sytevel.hybrid.actions.ImgSwiperActionHandler;
import com.sytevel.hybrid.actions.JumpToHistoryActionHandler;
import com.sytevel.hybrid.actions.LocationActionHandler;
import com.sytevel.hybrid.actions.LogoutActionHandler;
import com.sytevel.hybrid.actions.OpenNewWindowActionHandler;
import com.sytevel.hybrid.actions.ReloadRightButtonActionHandler;
import com.sytevel.hybrid.actions.ScreenshotActionHandler;
import com.sytevel.hybrid.actions.SelectAndUploadImgActionHandler;
import com.sytevel.hybrid.actions.ShowNavBarActionHandler;
import com.sytevel.hybrid.actions.ShowProgressActionHandler;
import com.sytevel.hybrid.actions.TimePickerActionHandler;
import com.sytevel.hybrid.actions.UmengEventActionHandler;
import com.sytevel.hybrid.actions.WeChatShareActionHandler;
import com.sytevel.hybrid.actions.ZhonghuanEventActionHandler;

/**
 * 功能说明： 根据jsbridge需要的方法, 创建 Handler<br />
 */
public class JsMobileAgentFactory {
    /**
     * Private constructor: the class is only used through its static method.
     */
    private JsMobileAgentFactory() {
    }

    /**
     * Returns a new handler constructed with webviewFragment for a recognised actionFlag, for
     * example "goPage" gives a GoPageActionHandler; the caller must check the result for null, as
     * NewWebViewFragment does before handling and caching it.
     */
    @NonNull
    public static SimpleActionHandler createActionHandler(String actionFlag, NewWebViewFragment webviewFragment) {
        // Matching is exact and case-sensitive, so "Close" falls to default; a null actionFlag
        // makes the string switch throw NullPointerException.
        switch (actionFlag) {
            case "close":
                return new CloseWindowActionHandler(webviewFragment);
            case "share":
                return new WeChatShareActionHandler(webviewFragment);
            case "openNewWindow":
                return new OpenNewWindowActionHandler(webviewFragment);
            case "goPage":
                return new GoPageActionHandler(webviewFragment);
            case "umengEvent":
                return new UmengEventActionHandler(webviewFragment);
            case "onStatisticsEvent":
                return new ZhonghuanEventActionHandler(webviewFragment);
            case "logout":
                return new LogoutActionHandler(webviewFragment);
            case "reloadNavBarRightButtons":
                return new ReloadRightButtonActionHandler(webviewFragment);
            case "screenshot2PhotoAlbum":
                return new ScreenshotActionHandler(webviewFragment);
            case "showTimePicker":
                return new TimePickerActionHandler(webviewFragment);
            case "image":
                return new SelectAndUploadImgActionHandler(webviewFragment);
            case "hideNavigationBar":
                return new HideNavBarActionHandler(webviewFragment);
            case "showNavigationBar":
                return new ShowNavBarActionHandler(webviewFragment);
            case "jumpToHistory":
                return new JumpToHistoryActionHandler(webviewFragment);
            case "getUserInfo":
                return new GetUserInfoActionHandler(webviewFragment);
            case "location":
                return new LocationActionHandler(webviewFragment);
            case "getHost":
                return new GetHostActionHandler(webviewFragment);
            case "imgSwiper":
                return new ImgSwiperActionHandler(webviewFragment);
            case "showProgress":
                return new ShowProgressActionHandler(webviewFragment);
            case "hideProgress":
                return new HideProgressActionHandler(webviewFragment);
            case "eventNotification":
                return new EventNotificationActionHandler(webviewFragment);
            default:
        }
        // Reached for any action string not listed above; the caller then only logs the action and
        // sends nothing back to the page.
        return null;
    }
}
