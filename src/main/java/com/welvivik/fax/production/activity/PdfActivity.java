package com.welvivik.fax.production.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;
import com.rendara.pdfviewer.library.PDFViewPager;
import com.rendara.pdfviewer.library.adapter.PDFPagerAdapter;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * 培训资料 PDF 预览（网页 goPage TRAIN_MATERIAL_DETAIL_PDF）：标题为 fileName；filePath 是网络地址时
 * 先下载到应用缓存 cache/pdf，再用 com.rendara.pdfviewer 的 PDFViewPager / PDFPagerAdapter 逐页显示
 * （只预览，不签名）；filePath 是本地路径时直接显示。
 */
public class PdfActivity extends AppBaseActivity {
    private static final String TAG = "PdfActivity";

    private PDFViewPager pdfViewPager;
    private PDFPagerAdapter pdfPagerAdapter;
    private ProgressBar progressBar;
    private TextView tvTips;
    private Call call;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_pdf);
        super.onCreate(savedInstanceState);
        String fileName = getIntent().getStringExtra("fileName");
        String filePath = getIntent().getStringExtra("filePath");

        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        tvTitle.setText(fileName);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pdfViewPager = (PDFViewPager) findViewById(R.id.pdf_view_pager);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        initStateBar(R.color.index_status_bar_4171c3);

        if (TextUtils.isEmpty(filePath)) {
            showTips("文件地址为空");
            return;
        }
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            File target = new File(new File(getCacheDir(), "pdf"), DownloadFileAndOpenActivity.fileNameOf(filePath));
            progressBar.setVisibility(View.VISIBLE);
            call = DownloadFileAndOpenActivity.downloadFile(this, filePath, target,
                    new DownloadFileAndOpenActivity.DownloadListener() {
                        @Override
                        public void onProgress(int percent) {
                            tvTips.setVisibility(View.VISIBLE);
                            tvTips.setText("加载中..." + percent + "%");
                        }

                        @Override
                        public void onSuccess(File file) {
                            showPdf(file.getPath());
                        }

                        @Override
                        public void onFailure(String message) {
                            showTips("文件加载失败：" + message);
                        }
                    });
        } else {
            showPdf(filePath);
        }
    }

    private void showPdf(String path) {
        progressBar.setVisibility(View.GONE);
        try {
            pdfPagerAdapter = new PDFPagerAdapter(this, path, new ArrayList<Bitmap>());
            pdfViewPager.setAdapter(pdfPagerAdapter);
            tvTips.setVisibility(View.GONE);
        } catch (Exception e) {
            LogUtils.loge(TAG, LogUtils.getThreadName() + "open pdf failed: " + path, e);
            showTips("文件无法打开");
        }
    }

    private void showTips(String text) {
        progressBar.setVisibility(View.GONE);
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText(text);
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
        if (pdfPagerAdapter != null) {
            pdfPagerAdapter.close();
        }
        super.onDestroy();
    }
}
