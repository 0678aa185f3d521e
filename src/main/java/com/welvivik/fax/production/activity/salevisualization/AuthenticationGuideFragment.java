/*
 * Loads a fixed identification guide page; no token or user data is added to the address.
 */
package com.welvivik.fax.production.activity.salevisualization;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.activity.browser.WebViewFragment;

/**
 * 认证指南
 */

public class AuthenticationGuideFragment extends WebViewFragment {

    private String url ="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitData(Bundle arguments) {
        // The superclass's argument handling runs first, then the fixed address is stored in url
        // and loaded.
        super.onInitData(arguments);
        url="http://portal.example/qq_react2/carNumberSearch/#/identificationGuide";
        loadURL(url);
    }
}
