package com.welvivik.fax.production.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载并打开文件（网页 goPage OPEN_File）：把 filePath 指向的文件下载到应用目录 files/download，
 * 完成后用 ACTION_VIEW 按 mimeType 交给系统中能打开它的应用（经 DownLoadProvider 的 content:// 地址）。
 * Extras：fileName（下载时的标题），filePath（文件地址），mimeType（可为空，为空时按扩展名推断）。
 */
public class DownloadFileAndOpenActivity extends AppBaseActivity {
    private static final String TAG = "DownloadFileAndOpen";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private TextView tvTitle;
    private ProgressBar progressBar;
    private TextView tvStatus;
    private Button btnOpen;
    private String mimeType;
    private File downloadedFile;
    private Call call;

    /**
     * 下载过程的回调，都在主线程调用。
     */
    public interface DownloadListener {
        void onProgress(int percent);

        void onSuccess(File file);

        void onFailure(String message);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_download_file);
        super.onCreate(savedInstanceState);
        tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.pb_download);
        tvStatus = (TextView) findViewById(R.id.tv_download_status);
        btnOpen = (Button) findViewById(R.id.btn_open_file);
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadedFile != null) {
                    openFile(downloadedFile);
                }
            }
        });
        btnOpen.setVisibility(View.GONE);

        Intent intent = getIntent();
        String fileName = intent.getStringExtra("fileName");
        String filePath = intent.getStringExtra("filePath");
        mimeType = intent.getStringExtra("mimeType");
        tvTitle.setText(fileName);
        initStateBar(R.color.index_status_bar_4171c3);

        if (TextUtils.isEmpty(filePath)) {
            tvStatus.setText("文件地址为空");
            return;
        }
        File dir = new File(getFilesDir(), "download");
        File target = new File(dir, fileNameOf(filePath));
        tvStatus.setText("下载中...");
        call = downloadFile(this, filePath, target, new DownloadListener() {
            @Override
            public void onProgress(int percent) {
                progressBar.setProgress(percent);
                tvStatus.setText("下载中..." + percent + "%");
            }

            @Override
            public void onSuccess(File file) {
                downloadedFile = file;
                progressBar.setProgress(100);
                tvTitle.setText(file.getName());
                tvStatus.setText("下载完成：" + file.getName());
                btnOpen.setVisibility(View.VISIBLE);
                openFile(file);
            }

            @Override
            public void onFailure(String message) {
                tvStatus.setText("下载失败");
                ToastUtils.showToast(getApplicationContext(), "下载失败：" + message);
            }
        });
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onDestroy() {
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    /**
     * 用 ACTION_VIEW 打开已下载的文件；没有能打开它的应用时提示。
     */
    private void openFile(File file) {
        String type = mimeType;
        if (TextUtils.isEmpty(type)) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        if (TextUtils.isEmpty(type)) {
            type = "*/*";
        }
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.loge(TAG, LogUtils.getThreadName() + "no activity for " + type);
            ToastUtils.showToast(getApplicationContext(), "没有可以打开该文件的应用");
        }
    }

    /**
     * 取地址最后一段（去掉查询参数）作为文件名。
     */
    static String fileNameOf(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        return name;
    }

    /**
     * 把 url 下载到 target（先写临时文件，完成后改名），进度和结果在 activity 的主线程回调。
     */
    static Call downloadFile(final android.app.Activity activity, String url, final File target, final DownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        Call call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String error;
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    error = "HTTP " + response.code();
                } else {
                    error = save(activity, body, target, listener);
                }
                response.close();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            listener.onSuccess(target);
                        } else {
                            listener.onFailure(error);
                        }
                    }
                });
            }
        });
        return call;
    }

    /**
     * 写入文件，返回 null 表示成功，否则返回错误信息。
     */
    private static String save(final android.app.Activity activity, ResponseBody body, File target, final DownloadListener listener) {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return "无法创建目录";
        }
        File tmp = new File(target.getPath() + ".tmp");
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    final int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent);
                            }
                        });
                    }
                }
            }
        } catch (IOException e) {
            tmp.delete();
            return String.valueOf(e.getMessage());
        }
        if (target.exists()) {
            target.delete();
        }
        if (!tmp.renameTo(target)) {
            return "无法保存文件";
        }
        return null;
    }
}
