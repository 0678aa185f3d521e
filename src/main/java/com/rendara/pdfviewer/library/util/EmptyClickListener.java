/*
 * A View.OnClickListener that ignores every click.
 */
package com.rendara.pdfviewer.library.util;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {}
}
