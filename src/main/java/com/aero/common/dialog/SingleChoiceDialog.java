package com.aero.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Pick one text from a list. Arguments: "title" and the string list "list". The tapped row's
 * index and text go to the {@link SingleChoiceListener}, then the dialog closes.
 */
public class SingleChoiceDialog extends DialogFragment {

    public interface SingleChoiceListener {
        void onClick(DialogInterface dialog, int which, String text);
    }

    private SingleChoiceListener listener;

    public void setSingleChoiceListener(SingleChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args == null ? null : args.getString("title");
        ArrayList<String> list = args == null ? null : args.getStringArrayList("list");
        final String[] items = list == null ? new String[0] : list.toArray(new String[0]);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(dialog, which, items[which]);
                        }
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
