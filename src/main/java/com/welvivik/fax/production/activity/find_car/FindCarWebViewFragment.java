/*
 * WebViewFragment subclass that adds no behaviour, since its onCreate only calls the superclass.
 */
package com.welvivik.fax.production.activity.find_car;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.fax.production.activity.browser.WebViewFragment;

public class FindCarWebViewFragment extends WebViewFragment{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
