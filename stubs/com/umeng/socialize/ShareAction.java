// Stand-in for the Umeng share SDK's ShareAction (not served). Nothing leaves the device: share() records the share
// in ShareAction.getShareRecords() and answers the callback (onStart, then onResult, on the main thread); open()
// shows the share board as a list dialog.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    /** One share made through the stand-in. */
    public static class ShareRecord {
        public final SHARE_MEDIA platform;
        public final String mediaType;
        public final String title;
        public final String description;
        public final String url;
        public final String thumb;

        ShareRecord(SHARE_MEDIA platform, BaseMediaObject media) {
            this.platform = platform;
            this.mediaType = media == null ? null : media.getClass().getSimpleName();
            this.title = media == null ? null : media.getTitle();
            this.description = media == null ? null : media.getDescription();
            this.url = media == null ? null : media.toUrl();
            this.thumb = media == null || media.getThumbImage() == null ? null : media.getThumbImage().toUrl();
        }

        @Override
        public String toString() {
            return platform + " " + mediaType + " title=" + title + " url=" + url;
        }
    }

    private static final List<ShareRecord> RECORDS = Collections.synchronizedList(new ArrayList<>());

    private final Activity activity;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private AlertDialog board;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** Hook for the run: every share made so far, oldest first. */
    public static List<ShareRecord> getShareRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    public static void clearShareRecords() {
        RECORDS.clear();
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list == null ? new SHARE_MEDIA[0] : list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        if (target == null) {
            if (listener != null) {
                post(() -> listener.onError(null, new IllegalStateException("未选择分享平台")));
            }
            return;
        }
        RECORDS.add(new ShareRecord(target, media));
        if (listener != null) {
            post(() -> {
                listener.onStart(target);
                listener.onResult(target);
            });
        }
    }

    /** Shows the board with the display list; a pick goes to the board callback, else shares to that platform. */
    public void open() {
        if (displayList.length == 0) {
            return;
        }
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].getShowWord();
        }
        board = new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, (dialog, which) -> {
            SHARE_MEDIA picked = displayList[which];
            if (boardListener != null) {
                boardListener.onclick(new SnsPlatform(picked), picked);
            } else {
                setPlatform(picked).share();
            }
        }).create();
        board.show();
    }

    public void close() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
