package com.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.aero.common.view.MyMessageDialog;
import com.welvivik.fax.production.R;

/**
 * Base of the screens that show one page under the shared {@link TitleBarView}: the content is a
 * title bar over a fragment container, filled with {@link #showFragment}. The title bar's back
 * button acts as Back and its close button finishes the screen until a page sets its own
 * listeners.
 */
public class TitlebarActivity extends AppCompatActivity {

    private TitleBarView titleBarView;

    /** Back/other keys close a dialog shown by showDialog only through its own buttons. */
    private final DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_activity_titlebar);
        titleBarView = (TitleBarView) findViewById(R.id.titlebar_view);
        titleBarView.setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBarView.setOnCloseButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** The page shown in the container, or null. */
    private TitlebarFragment currentPage() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.titlebar_container);
        if (fragment instanceof TitlebarFragment && fragment.isAdded()) {
            return (TitlebarFragment) fragment;
        }
        return null;
    }

    /** Keys go to the shown page first (Back in a web page goes back in the page). */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        TitlebarFragment page = currentPage();
        if (page != null && page.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        TitlebarFragment page = currentPage();
        if (page != null && page.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public TitleBarView getTitleBarView() {
        return titleBarView;
    }

    public void setTitleVisibility(int visibility) {
        if (titleBarView != null) {
            titleBarView.setVisibility(visibility);
        }
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /** Shows fragment in the container; a page put on the back stack slides in. */
    public void showFragment(Fragment fragment, boolean isAddToBackStack) {
        showFragment(fragment, isAddToBackStack, isAddToBackStack);
    }

    /**
     * Shows fragment in the container (bundle becomes its arguments); a page put on the back
     * stack slides in.
     */
    public void showFragment(Fragment fragment, boolean isAddToBackStack, Bundle bundle) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        showFragment(fragment, isAddToBackStack, isAddToBackStack);
    }

    /** Shows fragment in the container, optionally on the back stack and with slide animations. */
    public void showFragment(Fragment fragment, boolean isAddToBackStack, boolean isPlayAnimations) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isPlayAnimations) {
            transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out,
                    R.anim.push_left_in, R.anim.push_right_out);
        }
        transaction.replace(R.id.titlebar_container, fragment, fragment.getClass().getSimpleName());
        if (isAddToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Shows a message dialog that only its buttons close; set its listener on the result. */
    public MyMessageDialog showDialog(String title, String content, String confirm, String cancel, boolean isShowCancel) {
        MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(keylistener);
        myDialog.setMessage(title, content, confirm, cancel, isShowCancel);
        myDialog.show();
        return myDialog;
    }
}
