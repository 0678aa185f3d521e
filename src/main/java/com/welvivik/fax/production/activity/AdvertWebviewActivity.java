/*
 * Shows an AdvertWebviewFragment in this screen and leaves by posting an event before closing.
 * onCreate builds the fragment, gives it the launching intent's extras as its arguments, swaps it
 * into the container and then wires the title bar. The title bar's back area and the hardware back
 * key both end in gotoMain. gotoMain posts a WebviewEvent tagged "splash" on the event bus and
 * then finishes the activity.
 */
package com.welvivik.fax.production.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;
import com.welvivik.fax.production.event.WebviewEvent;
import com.welvivik.fax.production.fragment.AdvertWebviewFragment;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.mvp.presenter.LoginPresenterImpl;
import com.sytevel.model.UserInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdvertWebviewActivity extends AppBaseActivity {

    private final static String TAG = "AdvertWebviewActivity";
    private LoginPresenterImpl loginPresenter;
    private TextView tvTitle;
    private TextView tvRightTitle;
    private ImageView ivRightIcon;
    private LinearLayout llLeftBack;
    private LinearLayout llRightBtn;

    private AdvertWebviewFragment advertWebviewFragment;
    private UserInfo userInfo;
    private String title;
    private String url;
    private AtomicBoolean loginState = new AtomicBoolean(false);

    /**
     * These flags shape the fragment transaction in onCreate. initVariables fills them from the
     * "playAnimations" and "addToBack" extras, so they stay false unless it has run before
     * onCreate builds the transaction.
     */
    private boolean isPlayAnimations = false;
    private boolean isAddToBackStack = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_webview);
        advertWebviewFragment = new AdvertWebviewFragment();
        userInfo = myApplication.getUserInfo();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The extras are forwarded whole, so every key the launcher set, such as "url" and
            // "title", reaches the fragment as its arguments. With no extras the fragment gets no
            // arguments at all.
            advertWebviewFragment.setArguments(getIntent().getExtras());
        }
        if (isPlayAnimations) {
            fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out,
                    R.anim.push_left_in, R.anim.push_right_out);
        }
        // replace rather than add, so the container holds only this fragment, under the tag
        // "AdvertWebviewFragment".
        fragmentTransaction.replace(R.id.container1, advertWebviewFragment,
                "AdvertWebviewFragment");
        if (isAddToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        // The commit goes through even if the activity's state has already been saved, but this
        // transaction is then lost if that saved state is restored later.
        fragmentTransaction.commitAllowingStateLoss();
        // This runs after setContentView because the title bar views are looked up in that layout.
        initTitleBar();
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    private void initTitleBar() {
        tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        llLeftBack = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        llRightBtn = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        tvRightTitle = (TextView) findViewById(R.id.title_bar_right_text);
        ivRightIcon = (ImageView) findViewById(R.id.title_bar_right_image);
        llLeftBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoMain();
            }
        });

    }

    /**
     * Call this only after initTitleBar has run; until then tvTitle is null.
     */
    public void setTvTitle(String str) {
        tvTitle.setText(str);
    }


    @Override
    protected void initVariables() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        isPlayAnimations = getIntent().getBooleanExtra("playAnimations", false);
        isAddToBackStack = getIntent().getBooleanExtra("addToBack", false);

    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // The back key is consumed only while the fragment is attached. Otherwise the default
        // handling runs, which normally closes the activity without posting the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (advertWebviewFragment != null && advertWebviewFragment.isAdded()) {
                gotoMain();
                return true;
            }


        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * The event is posted before finish, so subscribers hear about the exit while this activity is
     * still alive.
     */
    public void gotoMain() {
        WebviewEvent webviewEvent = new WebviewEvent();
        webviewEvent.setTag("splash");
        EventBusManager.post(webviewEvent);
        finish();
    }

}
