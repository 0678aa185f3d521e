/*
 * Title-bar screen that hosts OrderAnswerFragment. The fragment is added with the intent's extras
 * on first creation and looked up by its class-name tag after recreation. Tapping the title, which
 * carries an arrow icon, runs showActionSheet() in the fragment's web page. Key presses go to the
 * fragment while it is added.
 */
package com.welvivik.fax.production.activity.orderinfo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.welvivik.fax.production.R;
import com.common.ui.TitlebarActivity;

public class OrderAnswerActivity extends TitlebarActivity {
    private OrderAnswerFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fragment = new OrderAnswerFragment();
            showFragment(fragment, false, getIntent() != null ? getIntent().getExtras() : null);
        } else {
            // After a restore the fragment manager re-adds the fragment, so only the reference is
            // fetched here. If the lookup misses, fragment stays null and tapping the title does
            // nothing.
            fragment = (OrderAnswerFragment) getSupportFragmentManager().findFragmentByTag(OrderAnswerFragment.class.getSimpleName());
        }

         Drawable nav_up = getResources().getDrawable(R.drawable.history_wordorder_arrow_01);
         // setCompoundDrawables draws using the drawable's bounds, so without setBounds the arrow
         // would not appear.
         nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
         getTitleBarView().getTextview_title().setCompoundDrawables(null, null,   nav_up, null);
        getTitleBarView().getTextview_title().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                   if (fragment != null)
                       fragment.getWebView().invokeJsScript(String.format("showActionSheet()"));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 有父子fragment的时候，子fragment先处理事件，然后父fragment再处理事件
        if (fragment != null && fragment.isAdded())
            return fragment.onKeyDown(keyCode, event);
        // Reached when there is no fragment or it is no longer added.
        return super.onKeyDown(keyCode, event);
    }
}
