/*
 * Copies an asset to a file path on a new background thread and reports the outcome through a
 * CopyAsset.Listener on the thread of the given Handler. copy starts a thread that calls
 * FileUtil.copyAsset, then posts either success or failure to the handler. The listener defaults
 * to a no-op instance, so the posted callbacks never dereference null.
 */
package com.rendara.pdfviewer.library.asset;

import android.content.Context;
import android.os.Handler;

import com.rendara.pdfviewer.library.util.FileUtil;

import java.io.IOException;

public class CopyAssetThreadImpl implements CopyAsset {

    Context context;

    CopyAsset.Listener listener = new CopyAssetThreadImpl.NullListener();

    Handler uiThread;

    /**
     * Keeps the default no-op listener, so results are still posted but have no effect.
     */
    public CopyAssetThreadImpl(Context context, Handler uiThread) {
        this.context = context;
        this.uiThread = uiThread;
    }

    public CopyAssetThreadImpl(Context context, Handler uiThread, CopyAsset.Listener listener) {
        this.context = context;
        this.uiThread = uiThread;
        // A null listener keeps the no-op default rather than replacing it.
        if(listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void copy(final String assetName, final String destinationPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtil.copyAsset(context, assetName, destinationPath);
                    notifySuccess(assetName, destinationPath);
                } catch (IOException e) {
                    notifyError(e);
                }
            }
        }).start();
    }

    private void notifySuccess(final String assetName, final String destinationPath) {
        // Without a Handler there is no thread to deliver on, so the result is dropped silently.
        if(uiThread == null) {
            return;
        }
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                listener.success(assetName, destinationPath);
            }
        });
    }

    private void notifyError(final IOException e) {
        // Mirrors notifySuccess: with no Handler the failure is dropped without reaching the
        // listener.
        if(uiThread == null) {
            return;
        }
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                listener.failure(e);
            }
        });
    }

    protected class NullListener implements CopyAsset.Listener {

        @Override
        public void success(String assetName, String path) {

        }

        @Override
        public void failure(Exception e) {

        }
    };
}
