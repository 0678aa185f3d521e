package com.welvivik.fax.production.activity.training_xuan_guan;

import com.welvivik.fax.production.activity.PdfActivity;

/**
 * 宣贯培训资料 PDF 预览（网页 goPage TRAIN_MATERIAL_DETAIL_PDF_AGENT，重卡/一汽经销商端）。
 * 显示方式与 PdfActivity 相同：标题取 fileName，filePath 为网络地址时先下载再逐页显示。
 */
public class XGPdfActivity extends PdfActivity {
}
