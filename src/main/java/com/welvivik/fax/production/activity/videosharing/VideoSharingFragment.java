/*
 * Shows the video-sharing web page for the logged-in user and reacts to finished system downloads.
 * onCreate registers a receiver for DownloadManager's download-complete broadcast. For each
 * broadcast the receiver passes the download ID to query, which reads that download's status and
 * local URI, asks the media scanner to index the file and toasts the result. onDestroy unregisters
 * the receiver. onInitData builds the page address from the cached user's token.
 */
package com.welvivik.fax.production.activity.videosharing;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.welvivik.fax.production.utils.ToastUtils;

public class VideoSharingFragment extends WebViewFragment {

    /**
     * Created and registered in onCreate only when a context is available; unregistered in
     * onDestroy.
     */
    private BroadcastReceiver rec;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        if (context != null) {
            rec = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Falls back to -1 when the broadcast carries no ID. query then finds no row,
                    // so only the first toast appears.
                    long ID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);//下载任务ID
                    Toast.makeText(context, "任务:" + ID + " 下载完成!", Toast.LENGTH_LONG).show();
                    query(ID);
                }
            };
            //下载完成的广播
            IntentFilter fil = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            //注册广播
            context.registerReceiver(rec, fil);
        }
    }


    private void query(long ID) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(ID);
        Context context = getContext();
        if (context != null) {
            Cursor cur = null;
            try {
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (manager != null) {
                    cur = manager.query(query);
                    // moveToFirst returns false when no download matches the ID, so nothing more
                    // is shown.
                    if (cur != null && cur.moveToFirst()) {
                        int status = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS));//下载状态
                        String loc_uri = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));//本地存路径下载
                        // The media scan is sent whenever a local URI exists, whatever the status,
                        // so the file can appear in the system gallery.
                        if (!TextUtils.isEmpty(loc_uri)) {
                            //添加下载视频到系统相册
                            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            scanIntent.setData(Uri.parse(loc_uri));
                            context.sendBroadcast(scanIntent);
                        }
                        String statusmsg;
                        // Turns DownloadManager's status constants into display text; any other
                        // value shows as unknown.
                        switch (status) {
                            case DownloadManager.STATUS_PAUSED://已暂停
                                statusmsg = "已暂停";
                                break;
                            case DownloadManager.STATUS_PENDING://等待中
                                statusmsg = "等待中";
                                break;
                            case DownloadManager.STATUS_RUNNING://正在下载
                                statusmsg = "下载中";
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL://下载完成
                                statusmsg = "下载完成";
                                break;
                            case DownloadManager.STATUS_FAILED://已失败
                                statusmsg = "下载失败";
                                break;
                            default:
                                statusmsg = "未知状态";
                        }
                        // If the local URI is null, the toast prints "null" as the path.
                        Toast.makeText(context, statusmsg + "！路径：" + loc_uri, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the cursor is printed and swallowed. The finally block
                // still closes the cursor if it was opened.
                e.printStackTrace();
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Context context = getContext();
        if (context != null) {
            context.unregisterReceiver(rec);
        }
    }

    @Override
    protected void onInitData(Bundle bundle) {

        // Without cached user info the page is not loaded; only a login-expired toast is shown.
        if (MyApplication.getApplication().getUserInfo() == null) {
            ToastUtils.showShort("登录过期，请重新登录!");
            return;
        }
        String token = MyApplication.getApplication().getUserInfo().getToken();
        // The token goes into the token query parameter of videoShare.html under the fixed base
        // address.
        String url = String.format("%s/producer-videoShare/videoShare.html?token=%s", "http://production.example/driver4", token);
        loadURL(url);
    }


}
