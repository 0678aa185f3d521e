/*
 * Shows a message in a modal dialog whose text, title and button are all coloured by a code passed
 * in, and reports the button press to an optional listener before closing. newInstance stores the
 * message and code in the fragment arguments, and onCreateView reads them once while building the
 * view. show adds the fragment itself through a transaction, so a state-loss error is logged
 * instead of thrown. The listener may be attached before or after show, because the button handler
 * reads it only when clicked.
 */
package com.welvivik.fax.production.activity.inventory;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.fax.production.R;

public class CustomDialog extends DialogFragment {

    /**
     * Built on the first onCreateView and returned unchanged on later calls, so the inflation,
     * listener setup and colouring run only once per instance.
     */
    private View rootView;
    private TextView tv_sure;
    private TextView text_content;
    private TextView text_title;

    private static final String CONTENT = "content";
    private static final String COLOR_TYPE = "colorType";
    private int colorType;//1:红色   2：绿色

    /**
     * Keeps the message and colour code in the arguments, so they are available again when
     * onCreateView reads them.
     */
    public static CustomDialog newInstance(String content,int colorType) {
        Bundle args = new Bundle();
        args.putString(CONTENT, content);
        args.putInt(COLOR_TYPE, colorType);
        CustomDialog fragment = new CustomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog title bar; theme 0 leaves the default dialog theme in place.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }


    /**
     * Adds the fragment with its own transaction instead of using the base show, and puts it on
     * the back stack.
     */
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag).addToBackStack(null);
            // Commits even after the host has saved its state; an IllegalStateException is still
            // caught below, so a failed show is only logged.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_inventory_dialog, container);
            // The back key and outside touches do not close the dialog, so the button handler or a
            // direct dismiss call must close it.
            setCancelable(false);
            tv_sure = (TextView) rootView.findViewById(R.id.tv_sure);
            text_content = (TextView) rootView.findViewById(R.id.text_content);
            text_title = (TextView) rootView.findViewById(R.id.text_title);
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is optional; without one the button only dismisses the dialog.
                    if (onDialogClicklistener != null) {
                        onDialogClicklistener.onDialogClick();
                    }
                    CustomDialog.this.dismiss();
                }
            });
            Bundle arguments= getArguments();
            if (arguments != null) {
                String content = arguments.getString(CONTENT);
                // A missing key gives 0 here, which setTextViewColor treats as black.
                colorType = arguments.getInt(COLOR_TYPE);
                if (!TextUtils.isEmpty(content)) {
                    text_content.setText(content);
                }
                setTextViewColor();
            }
        }
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 设置 textview 的颜色
     */
    public void setTextViewColor() {
        // Needs the three views found in onCreateView; code 1 gives red, 2 green, and any other
        // value, including 0, black.
        if (colorType == 1) {
            tv_sure.setTextColor(Color.RED);
            text_content.setTextColor(Color.RED);
            text_title.setTextColor(Color.RED);
        } else if (colorType == 2) {
            tv_sure.setTextColor(Color.GREEN);
            text_content.setTextColor(Color.GREEN);
            text_title.setTextColor(Color.GREEN);
        } else {
            tv_sure.setTextColor(Color.BLACK);
            text_content.setTextColor(Color.BLACK);
            text_title.setTextColor(Color.BLACK);
        }

    }

    public interface OnDialogClicklistener {
        public void onDialogClick();
    }

    public OnDialogClicklistener getOnDialogClicklistener() {
        return onDialogClicklistener;
    }

    public void setOnDialogClicklistener(OnDialogClicklistener onDialogClicklistener) {
        this.onDialogClicklistener = onDialogClicklistener;
    }

    /**
     * Read on each button click, so it can be replaced at any time before the click.
     */
    public OnDialogClicklistener onDialogClicklistener;
}
