package com.obretor.download;

import com.obretor.common.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台下载一个文件到 {@link CommonUtils#getFilePath} 给出的位置
 */
final class FileDownloadTask {

    interface Callback {
        void onDownloaded(File file);

        void onFailed(Exception e);
    }

    private final String url;
    private final String name;
    private final String ext;
    private final Callback callback;

    FileDownloadTask(String url, String name, String ext, Callback callback) {
        this.url = url;
        this.name = name;
        this.ext = ext;
        this.callback = callback;
    }

    void execute() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File target = new File(CommonUtils.getFilePath(null, url, name, ext));
                try {
                    download(url, target);
                    callback.onDownloaded(target);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    target.delete();
                    callback.onFailed(e);
                }
            }
        });
    }

    static void download(String url, File target) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
        } finally {
            conn.disconnect();
        }
    }
}
