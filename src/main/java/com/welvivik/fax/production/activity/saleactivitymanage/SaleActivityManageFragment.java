/*
 * Shows the market activity management web page for the current user at a position. Coordinates
 * come from the arguments, or from a location lookup when either is missing, and loadUrl then
 * builds the URL from them and the user info. The JS bridge is extended so pages can add a
 * title-bar right button and open new windows. One window title is routed to a scan-code screen
 * and all others to a plain WebViewActivity. A date picker action handler is also defined that
 * sends the picked date back to the page.
 */
package com.welvivik.fax.production.activity.saleactivitymanage;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.Constants;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.widget.CustomDatePickerDialog;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.hybrid.actionhandler.OpenNewWindowActionHandler;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;

import java.util.Calendar;

import org.json.JSONObject;

public class SaleActivityManageFragment extends WebViewFragment {

    private static final String TAG = "SaleActivityManageFragment";
    /**
     * These stay empty until the arguments or a location fix supply them, and loadUrl inserts them
     * as the Latitude and Longitude parameters unchanged.
     */
    private String dLat = "";
    private String dLon = "";

    @Override
    protected void onInitData(Bundle arguments) {
        if (arguments != null) {
            dLon = arguments.getString("lon");
            dLat = arguments.getString("lat");
            // Both values must be non-empty to skip the lookup. If only one is given, a lookup
            // still runs, and its result overwrites both.
            if (TextUtils.isEmpty(dLon) || TextUtils.isEmpty(dLat)) {
                getLocation();
            } else {
                loadUrl();
            }
        } else {
            getLocation();
        }
    }

    private void loadUrl() {
        // Without user info there is no token, so nothing is loaded and no message is shown.
        if (MyApplication.getApplication().getUserInfo() == null) {
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();
        // The teamId query parameter carries getUserId and dealerId carries getTeamId, exactly as
        // assigned here.
        String teamId = MyApplication.getApplication().getUserInfo().getUserId();
        String dealerId = MyApplication.getApplication().getUserInfo().getTeamId();
        String url;
        // A generalManager of 8 selects the qk-prefixed page path; other values use the plain path
        // with the same query parameters.
        if (MyApplication.generalManager == 8) {
            url = String.format("%s/qk-producer-salesman-tmp/activity/manager_market_activity.html?token=%s&teamId=%s&Latitude=%s&Longitude=%s&dealerId=%s", "http://app.example/driver4", token, teamId, dLat, dLon
                    , dealerId);
        } else {
            url = String.format("%s/producer-salesman-tmp/activity/manager_market_activity.html?token=%s&teamId=%s&Latitude=%s&Longitude=%s&dealerId=%s", "http://app.example/driver4", token, teamId, dLat, dLon
                    , dealerId);
        }
        loadURL(url);
    }

    /**
     * 定位
     */
    private void getLocation() {
        // The lookup is asynchronous, and the page loads only from onSuccess. On failure a toast
        // is shown and loadUrl is never called.
        new ZhLocationUtils().startLocation(getActivity(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean bdLocation) {
                // The coordinates are formatted through the application before being stored,
                // replacing any partial values that came from the arguments.
                dLat = MyApplication.getApplication().getStringLocationFormat(bdLocation.lat);
                dLon = MyApplication.getApplication().getStringLocationFormat(bdLocation.lon);
                loadUrl();
            }

            @Override
            public void onFailure() {
                LogUtil.d("AppBaseActivityLocation", "定位失败");
                ToastUtils.showToast(getActivity(), "无法获取到定位信息“");
            }
        });
    }


    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        // Starts from the base agent configuration, then adds the right-button action and sets a
        // custom new-window handler.
        SimpleInjectJsMobileAgent jsMobileAgent = super.onConfigMobildAgentObject();
        jsMobileAgent.addActionHandler(new AddNavBarRightButton());
        jsMobileAgent.setOpenNewWindowActionHandler(new OpenNewWindowActionHandler() {
            @Override
            public void onOpenNewWindow(String url1, String title, String isNeedSign) {
                // Only a title equal to Constants.RECEIVE_DELIVER goes through openScanCodeGunAct.
                // An empty or any other title opens WebViewActivity with url and title extras.
                if (!TextUtils.isEmpty(title) && Constants.RECEIVE_DELIVER.equals(title)) {
                    Constants.openScanCodeGunAct(getActivity(), WebViewActivity.class, url1, title, null);
                } else {
                    startActivity(new Intent(getContext(), WebViewActivity.class)
                            .putExtra("url", url1)
                            .putExtra("title", title));
                }
            }
        });
        return jsMobileAgent;
    }

    /**
     * Handles the JS action call_datetime_picker. It opens a date dialog preset to today and, on
     * confirm, calls the page's callbackFromApp with the date string.
     */
    public class CallDatetimePicker extends BaseActionHandler {
        private Context context;

        public CallDatetimePicker(Context context) {
            super("call_datetime_picker");
            this.context = context;
        }

        @Override
        protected void handlAction(@NonNull String actionName, @Nullable JSONObject actionParas, @Nullable XJsCallback
                callback, @NonNull String strParas) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based and is passed to the dialog as is; the listener adds
            // one back before formatting.
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            CustomDatePickerDialog dialog = new CustomDatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The year is not padded, while month and day are. For example, month index 2
                    // and day 5 give year-03-05.
                    String activityTime = String.format("%s-%s-%s",
                            year, getFormatTime(month + 1), getFormatTime(dayOfMonth));
                    // The date is wrapped in single quotes inside the script; the digits and
                    // dashes built here never contain a quote.
                    getWebView().invokeJsScript(String.format("callbackFromApp('%s')", activityTime));
                }
            }, year, month, day);
            dialog.show();
        }

        /**
         * 返回00-99的两位月份或日期
         */
        private String getFormatTime(int time) {
            // Pads single digits with a leading zero, so 3 becomes "03" while 12 stays "12".
            if (time < 10) {
                return String.format("0%s", time);
            }
            return String.valueOf(time);
        }
    }

    /**
     * 添加导航栏右按钮,3参数：按钮文字，图标类型（优先显示图标），点击回调名称
     */
    class AddNavBarRightButton extends BaseActionHandler {
        /**
         * Registers under the action name addNavBarRightButton. The page supplies text, imageType
         * and actionCallBackName in its JSON parameters.
         */
        public AddNavBarRightButton() {
            super("addNavBarRightButton");
        }

        @Override
        protected void handlAction(@NonNull String actionName, @Nullable JSONObject actionParas, @Nullable XJsCallback
                callback, @NonNull String strParas) {

            // optString returns an empty string for missing keys, so absent fields fall through
            // the emptiness checks below.
            final String title = actionParas.optString("text");
            final String topRightImage = actionParas.optString("imageType");
            final String actionCallBackName = actionParas.optString("actionCallBackName");
            // The title bar changes go through runOnUI, so the view updates happen on the UI
            // thread.
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click calls the named page function with no arguments; for
                            // example, a callback name of onAdd runs onAdd().
                            getWebView().invokeJsScript(String.format("%s()", actionCallBackName));
                        }
                    };

                    // An image type takes priority over text. The literal "null" counts as
                    // missing, because optString turns a JSON null into that string.
                    if (TextUtils.isEmpty(topRightImage) || TextUtils.equals(topRightImage, "null")) {//如果没有定义图片属性，则显示文字属性
                        if (!TextUtils.isEmpty(title)) {
                            getTitlebar().showRightText(title, onClickListener);
                        }
                    } else {
                        // Only share, close and add map to icons; any other image type shows
                        // neither an icon nor text.
                        if (TextUtils.equals(topRightImage, "share")) {
                            getTitlebar().setRightImageButton(R.drawable.ic_share, onClickListener);
                        }
                        if (TextUtils.equals(topRightImage, "close")) {
                            getTitlebar().setRightImageButton(R.drawable.icon_close, onClickListener);
                        }
                        if (TextUtils.equals(topRightImage, "add")) {
                            getTitlebar().setRightImageButton(R.drawable.icon_add, onClickListener);
                        }
                    }
                }
            });
        }
    }
}
