package com.example.updatelibrary;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.updatelibrary.utils.AppInstallUtils;
import com.welvivik.fax.production.R;

import java.io.File;

import okhttp3.Call;

/**
 * 新版本提示框：显示版本与更新说明，“立即更新”下载安装包（断点续传）并调起安装；
 * 强制更新时不能取消。Intent 附带 appInfo（AppInfo）。
 */
public class UpdateDialogActivity extends Activity {

    public static final String KEY_APP_INFO = "appInfo";

    private AppInfo appInfo;
    private TextView tvProgress;
    private ProgressBar progressBar;
    private Button btnUpdate;
    private Button btnCancel;
    private Call downloadCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog);
        setFinishOnTouchOutside(false);
        appInfo = (AppInfo) getIntent().getSerializableExtra(KEY_APP_INFO);
        if (appInfo == null) {
            finish();
            return;
        }
        TextView tvTitle = (TextView) findViewById(R.id.tv_update_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_update_content);
        tvProgress = (TextView) findViewById(R.id.tv_update_progress);
        progressBar = (ProgressBar) findViewById(R.id.pb_update);
        btnUpdate = (Button) findViewById(R.id.btn_update);
        btnCancel = (Button) findViewById(R.id.btn_update_cancel);

        tvTitle.setText("发现新版本" + (TextUtils.isEmpty(appInfo.getVersionName()) ? "" : " V" + appInfo.getVersionName()));
        tvContent.setText(TextUtils.isEmpty(appInfo.getDescription()) ? "修复已知问题，提升使用体验。" : appInfo.getDescription());
        progressBar.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);
        btnCancel.setVisibility(appInfo.isForceUpdate() ? View.GONE : View.VISIBLE);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private File apkFile() {
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        File updateDir = new File(dir, "update");
        if (!updateDir.exists()) {
            updateDir.mkdirs();
        }
        return new File(updateDir, getPackageName() + "_" + appInfo.getVersionCode() + ".apk");
    }

    private void startDownload() {
        btnUpdate.setEnabled(false);
        btnUpdate.setText("正在下载");
        progressBar.setVisibility(View.VISIBLE);
        tvProgress.setVisibility(View.VISIBLE);
        tvProgress.setText("0%");
        downloadCall = FileBreakpointLoadManager.download(appInfo.getDownloadUrl(), apkFile(),
                new FileBreakpointLoadManager.OnDownloadListener() {
                    @Override
                    public void onProgress(final long finished, final long total) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (total > 0) {
                                    int percent = (int) (finished * 100 / total);
                                    progressBar.setProgress(percent);
                                    tvProgress.setText(percent + "%");
                                } else {
                                    tvProgress.setText(finished / 1024 + "KB");
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final File apkFile) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnUpdate.setEnabled(true);
                                btnUpdate.setText("立即安装");
                                btnUpdate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppInstallUtils.install(UpdateDialogActivity.this, apkFile);
                                    }
                                });
                                AppInstallUtils.install(UpdateDialogActivity.this, apkFile);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnUpdate.setEnabled(true);
                                btnUpdate.setText("继续下载");
                                Toast.makeText(UpdateDialogActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && appInfo != null && appInfo.isForceUpdate()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (downloadCall != null) {
            downloadCall.cancel();
        }
        super.onDestroy();
    }
}
