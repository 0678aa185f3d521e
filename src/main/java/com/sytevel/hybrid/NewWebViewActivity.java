package com.sytevel.hybrid;

import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ui.TitlebarActivity;

/**
 * 承载 NewWebViewFragment 的页面（JS openNewWindow 打开），Intent 附带 url、title、tag。
 * 返回键交给页面处理（先在网页历史中后退）。
 */
public class NewWebViewActivity extends TitlebarActivity {

    private NewWebViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fragment = new NewWebViewFragment();
            showFragment(fragment, false, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment != null && fragment.isAdded()) {
            return fragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
