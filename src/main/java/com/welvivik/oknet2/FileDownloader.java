package com.welvivik.oknet2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：把 url 的内容写入目标文件，回调在下载线程中执行。
 */
public class FileDownloader {

    /**
     * 下载进度与结果回调
     */
    public abstract static class DownloadFileProgressListener2 implements Callback {

        private File targetFile;

        void setTargetFile(File targetFile) {
            this.targetFile = targetFile;
        }

        /**
         * @param totalSize  总字节数（未知时为 -1）
         * @param finishSize 已写入字节数
         * @param completed  是否完成
         */
        public abstract void onProgress(long totalSize, long finishSize, boolean completed);

        protected abstract void onSuccess(Call call, File file);

        @Override
        public abstract void onFailure(Call call, IOException e);

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (!response.isSuccessful()) {
                response.close();
                onFailure(call, new IOException("HTTP " + response.code()));
                return;
            }
            ResponseBody body = response.body();
            if (body == null) {
                response.close();
                onFailure(call, new IOException("empty body"));
                return;
            }
            long total = body.contentLength();
            long finished = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(targetFile)) {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    finished += len;
                    onProgress(total, finished, false);
                }
                out.flush();
            } catch (IOException e) {
                onFailure(call, e);
                return;
            } finally {
                response.close();
            }
            onProgress(total, finished, true);
            onSuccess(call, targetFile);
        }
    }

    public static OkNetCall downloadFile(String url, File file, DownloadFileProgressListener2 listener) {
        listener.setTargetFile(file);
        Request request = new Request.Builder().url(url).get().build();
        Call call = OknetConfig.getOkHttpClient().newCall(request);
        call.enqueue(listener);
        return new OkNetCall(call);
    }
}
