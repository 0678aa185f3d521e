package com.common.ui;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * Base of pages shown by a {@link TitlebarActivity}; gives them the activity's title bar.
 */
public class TitlebarFragment extends Fragment {

    /** The host's title bar, or null when not hosted by a TitlebarActivity. */
    public TitleBarView getTitlebar() {
        TitlebarActivity activity = getTitlebarActivity();
        return activity == null ? null : activity.getTitleBarView();
    }

    /** The host activity, or null when it is not a TitlebarActivity. */
    public TitlebarActivity getTitlebarActivity() {
        return getActivity() instanceof TitlebarActivity ? (TitlebarActivity) getActivity() : null;
    }

    /**
     * Key press passed on by the host activity; true when the page used it (e.g. web back).
     * Plain pages do not use keys.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Key release passed on by the host activity; true when the page used it. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /** Simple class name of this page, e.g. "TcqrFragment". */
    public String getThisClassName() {
        return getClass().getSimpleName();
    }
}
