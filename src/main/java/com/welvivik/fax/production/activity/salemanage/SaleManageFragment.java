/*
 * Web view screen for salesman management that shows either a list of salesmen for the user's
 * company or the detail page of one account, chosen by the "accountId" argument. onCreate reads
 * the argument before onInitData builds the address, and the global generalManager value picks
 * between "qk-" prefixed and plain page paths. The page talks back through a JS bridge agent:
 * new-window requests open another web view screen or the scan-code screen, and an
 * "addNavBarRightButton" action places an image or text button in the titlebar that calls back
 * into the page's JavaScript.
 */
package com.welvivik.fax.production.activity.salemanage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.welvivik.fax.production.Constants;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.activity.browser.WebViewActivity;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.hybrid.actionhandler.OpenNewWindowActionHandler;

import org.json.JSONObject;

public class SaleManageFragment extends WebViewFragment {

    /**
     * Empty means list mode; Bundle.getString with a default never yields null here, so the equals
     * checks in onInitData always have a string to compare.
     */
    private String accountId = "";

    private String url ="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            accountId = getArguments().getString("accountId", "");
    }
    @Override
    protected void onInitData(Bundle savedInstanceState) {

        String token = MyApplication.getApplication().getUserInfo().getToken();
        // Only the company name is URI-encoded before it goes into the query string.
        String agent = Uri.encode(MyApplication.getApplication().getUserInfo().getAccountCompany());

        // generalManager equal to 6 selects the "qk-" prefixed pages; any other value uses the
        // plain ones.
        if (MyApplication.generalManager == 6) {
            // A non-empty accountId opens that salesman's detail page; otherwise the list page is
            // filtered by the encoded company name.
            if (!accountId.equals("")) {
                url = String.format("%s/qk-producer-salesmanList/salesmanInfo.html?token=%s&accountId=%s", "http://jfx.example/driver4", token, accountId);
            } else {
                url = String.format("%s/qk-producer-salesmanList/salesmanList.html?token=%s&agent=%s", "http://jfx.example/driver4", token, agent);
            }
        } else {
            if (!accountId.equals("")) {
                url = String.format("%s/producer-salesmanList/salesmanInfo.html?token=%s&accountId=%s", "http://jfx.example/driver4", token, accountId);
            } else {
                url = String.format("%s/producer-salesmanList/salesmanList.html?token=%s&agent=%s", "http://jfx.example/driver4", token, agent);
            }
        }
        loadURL(url);
    }

    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        SimpleInjectJsMobileAgent agent = new SimpleInjectJsMobileAgent();
        agent.setOpenNewWindowActionHandler(new OpenNewWindowActionHandler() {
            @Override
            public void onOpenNewWindow(String url, String title, String tag) {
                // A title equal to Constants.RECEIVE_DELIVER goes to the scan-code opener; any
                // other title, empty ones included, opens a new WebViewActivity with "url" and
                // "title" extras.
                if (!TextUtils.isEmpty(title) && Constants.RECEIVE_DELIVER.equals(title)) {
                    Constants.openScanCodeGunAct(getActivity(), WebViewActivity.class, url, title, null);
                } else {
                    startActivity(new Intent(getContext(), WebViewActivity.class).putExtra("url", url).putExtra("title", title));
                }
            }
        });
        agent.addActionHandler(new AddNavBarRightButton());
        return agent;
    }

    /**
     * Bridge handler registered under the action name "addNavBarRightButton"; the page sends a
     * JSON object with text, imageType and actionCallBackName.
     */
    class AddNavBarRightButton extends BaseActionHandler {
        public AddNavBarRightButton() {
            super("addNavBarRightButton");
        }

        @Override
        protected void handlAction(@NonNull String action, @Nullable JSONObject jsonObject, @Nullable XJsCallback callBack, @NonNull String params) {
            String buttonPlace = jsonObject.optString("buttonPlace");
            final String text = jsonObject.optString("text");
            final String imageType = jsonObject.optString("imageType");
            final String actionCallBackName = jsonObject.optString("actionCallBackName");
            // The titlebar is changed inside runOnUI rather than directly in the handler.
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap calls the page function named by actionCallBackName with no
                            // arguments; for example "onAdd" becomes "onAdd()".
                            getWebView().invokeJsScript(String.format("%s()", actionCallBackName));
                        }
                    };
                    // The literal string "null" counts as no image, so the text branch is used
                    // instead.
                    if (!TextUtils.isEmpty(imageType) && !TextUtils.equals(imageType, "null")) {

                        // Only "share", "addSalesman" and "add" set a button; any other non-empty
                        // imageType sets none, and the text is ignored as well.
                        if (TextUtils.equals(imageType, "share")) {
                            getTitlebar().setRightImageButton(R.drawable.ic_share, clickListener);
                        }

                        if (TextUtils.equals(imageType, "addSalesman")) {
                            getTitlebar().setRightImageButton(R.drawable.sale_manage_add, clickListener);
                        }

                        if (TextUtils.equals(imageType, "add")) {
                            getTitlebar().setRightImageButton(R.drawable.icon_add, clickListener);
                        }
                    } else {
                        // With neither a usable image nor text, the titlebar is left unchanged.
                        if (!TextUtils.isEmpty(text)) {
                            getTitlebar().showRightText(text, clickListener);
                        }
                    }
                }
            });
        }
    }
}
